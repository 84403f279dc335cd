// Stand-in for the image picker library's picked image, which is not served: see unnamed.ImagePicker.
package com.esafirm.imagepicker.model;

/** A picked image, known by its file path. */
public class Image {

    private final String path;

    public Image(String path) {
        this.path = path;
    }

    /** The image's file path. */
    public String getPath() {
        return path;
    }
}
