/*
 * Immutable page of the welcome banner whose title, description and int image value are all final
 * and set once in the constructor. There are getters only, so changing a page means creating a new
 * instance.
 */
package com.altetix.cedge.cedge.model;

/**
 * A page of the welcome banner: title, text and image.
 */
public class WelcomePageBannerModel {

    private final String title;

    private final String description;

    private final int image;

    public WelcomePageBannerModel(String title, String description, int image) {
        this.title = title;
        this.description = description;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getImage() {
        return image;
    }
}
