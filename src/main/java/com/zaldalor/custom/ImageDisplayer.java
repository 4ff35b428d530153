package com.zaldalor.custom;

/**
 * The round profile picture displayer under the drawer's name; see ProfileImageDisplayer.
 */
public class ImageDisplayer extends ProfileImageDisplayer {
}
