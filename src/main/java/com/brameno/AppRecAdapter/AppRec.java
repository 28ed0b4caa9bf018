/*
 * Plain holder for one app row: display name, package name and icon.
 */
package com.brameno.AppRecAdapter;

import android.graphics.drawable.Drawable;

public class AppRec {

    public String App_Name;
    public String App_Pacage_Name;
    public Drawable App_Icon;
}
