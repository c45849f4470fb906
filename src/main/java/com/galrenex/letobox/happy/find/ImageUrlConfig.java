package com.galrenex.letobox.happy.find;

public class ImageUrlConfig {
    /** Size suffix of an image URL: width, height. */
    public static final String IMAGE_SIZE_FORMAT = "?imageView2/1/w/%d/h/%d";
}
