package com.drabevan.aat.takephoto.model;

/**
 * The result of taking a photo: the image.
 */
public class TResult {

    /**
     * Null until set; a result holds a single image, not a list.
     */
    private TImage image;

    public TImage getImage() {
        return image;
    }

    public void setImage(TImage image) {
        this.image = image;
    }
}
