/*
 * Base for list rows: subclasses give a stable id, a view type and a copy, and map checked and
 * locked flags onto their own state. clone() returns copy(), so it never throws
 * CloneNotSupportedException although the class is not Cloneable.
 */
package com.cyvotor.pablo.presentation.pixelation.item;

public abstract class ListItem {

    public abstract long getItemId();
    public abstract ListItem copy();
    public abstract int getViewType();
    public abstract void setCheckedState(boolean checked);
    public abstract void setLockedState(boolean locked);


    /**
     * Set by subclass constructors; PixelItemListItem returns kind as its view type and hashKey as
     * its id.
     */
    protected int kind;
    protected long hashKey;

    @Override
    public Object clone() {
        return copy();
    }
}
