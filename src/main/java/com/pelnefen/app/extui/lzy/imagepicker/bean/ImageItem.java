package com.pelnefen.app.extui.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * A picked image or video file.
 */
public class ImageItem implements Serializable {
    public String path;
}
