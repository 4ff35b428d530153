package com.zaldalor.model;

/**
 * The plain share message of a program. The screens keep it but read none of its fields.
 */
public class ShareMessage {
}
