/*
 * Plain holder for one tag's text and its selected flag. Both fields are package-visible, and the
 * adapters and TagViewHolder in this package read them directly.
 */
package com.cyvotor.pablo.presentation.publishprocess;

public class TagItem{
    String name="baseball!";
    boolean selected=false;
}
