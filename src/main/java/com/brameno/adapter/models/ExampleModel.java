/*
 * Row data for the app list, holding a label, icon, package name and an active drawable. The
 * fields are final and set once in the constructor, whose third argument is the package and fourth
 * the active drawable.
 */
package com.brameno.adapter.models;

import android.graphics.drawable.Drawable;

public class ExampleModel {
    private final String mText;
    private final Drawable mImage;
    private final Drawable mActive;
    private final String mPacage;



    public ExampleModel(String text, Drawable image, String  pacage, Drawable active) {
        mText = text;
        mImage = image;
        mPacage = pacage;
        mActive = active;

    }

    public Drawable getActive() {
        return mActive;
    }

    public String getText() {
        return mText;
    }

    public Drawable getImage() {
        return mImage;
    }

    public String getPacage() {
        return mPacage;
    }


}
