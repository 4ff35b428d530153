package com.zaldalor.model;

import java.io.Serializable;

/**
 * The communication settings handed to BrandCommunicationFragment's arguments (always null today).
 */
public class CommunicationSetting implements Serializable {
}
