package com.drabevan.aat.takephoto.model;

/**
 * An image taken or picked, with the path of its compressed copy.
 */
public class TImage {

    /**
     * Null until the compressed copy's path is set.
     */
    private String compressPath;

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
