package com.brameno.blootware_disable_enable;

import android.graphics.drawable.Drawable;

/**
 * equals is not overridden, so adapter lookups match rows by object identity.
 */
public class RecHolder {
    private String mText;
    private String mPacage;
    private Drawable mImage;
    private boolean misSelected;


    public RecHolder(String text, Drawable Image,String Pacage,boolean misSelected) {
        this.mText = text;
        this.mImage=Image;
        this.mPacage=Pacage;
        this.misSelected = misSelected;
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

    public boolean isMisSelected() {
        return misSelected;
    }

    /**
     * Called from the row checkbox, and the action task reads the value later.
     */
    public void setisMisSelected(boolean misSelected) {
        this.misSelected = misSelected;
    }

}
