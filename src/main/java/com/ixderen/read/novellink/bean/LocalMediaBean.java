package com.ixderen.read.novellink.bean;

/**
 * A picked picture: the path of its file.
 */
public class LocalMediaBean {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
