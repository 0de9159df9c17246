/*
 * Immutable service tile whose icon, label and integer id are all final and fixed in the
 * constructor. The Drawable is held by reference, so a change to a shared Drawable shows on every
 * tile that uses it.
 */
package com.altetix.cedge.cedge.model;

import android.graphics.drawable.Drawable;

/**
 * A service tile: its icon, its label and its number.
 */
public class DigitalServiceItem {

    private final Drawable icon;

    private final String name;

    private final int id;

    public DigitalServiceItem(Drawable icon, String name, int id) {
        this.icon = icon;
        this.name = name;
        this.id = id;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
