/*
 * Holds one checklist row: label, icon, package name and a selection flag. The flag is its only
 * mutable field; the adapter's checkbox sets it and the activity reads it. There is no equals
 * override, so rows compare by identity.
 */
package com.brameno.blootware_disable_enable;

import android.graphics.drawable.Drawable;

public class RecHolder {
    private String mText;
    private String mPacage;
    private Drawable mImage;
    private boolean mSelected;


    public RecHolder(String text, Drawable Image,String Pacage,boolean selected) {
        this.mText = text;
        this.mImage=Image;
        this.mPacage=Pacage;
        this.mSelected = selected;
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

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

}
