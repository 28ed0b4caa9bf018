/*
 * One drawer menu entry: title text and drawable resource id.
 */
package com.brameno.adapter;

public class MenuRec {
    public String Title;
    public int Images;
}
