package com.melnovik.infield.ui.component;

/**
 * When we click on a compound drawable of a TextView
 */
public interface DrawableClickListener
{
    enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT, }
    /**
     * target says which of the four compound drawables of the TextView received the click.
     */
    void onClick(DrawablePosition target);
}
