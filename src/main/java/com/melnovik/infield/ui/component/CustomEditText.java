/*
 * Lets an edit text react to taps on its compound drawables. onTouchEvent checks each finger lift
 * against the drawable areas. When a listener is set and a drawable is hit, it reports that
 * drawable's side and consumes the event. Without a listener, or when no drawable is hit, the edit
 * text handles the touch as usual.
 */
package com.melnovik.infield.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text that reports a tap on one of its compound drawables to a DrawableClickListener.
 */
public class CustomEditText extends AppCompatEditText {

    private DrawableClickListener clickListener;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is checked, so down and move events still reach the edit text.
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
            DrawableClickListener.DrawablePosition target = touchedDrawable(event.getX(), event.getY());
            if (target != null) {
                clickListener.onClick(target);
                // Returning true marks this lift as handled, so the edit text's own handling of it
                // is skipped.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private DrawableClickListener.DrawablePosition touchedDrawable(float x, float y) {
        // left, top, right, bottom
        Drawable[] drawables = getCompoundDrawables();
        // Sides are tested right, left, top, bottom, so where areas overlap in a corner the right
        // drawable wins. With width 300, right padding 16 and a 48 px icon, any x of 236 or more
        // hits it.
        if (drawables[2] != null && x >= getWidth() - getPaddingRight() - drawables[2].getBounds().width()) {
            return DrawableClickListener.DrawablePosition.RIGHT;
        }
        if (drawables[0] != null && x <= getPaddingLeft() + drawables[0].getBounds().width()) {
            return DrawableClickListener.DrawablePosition.LEFT;
        }
        // The top and bottom tests compare only y against the padding and the drawable height; x
        // is not checked.
        if (drawables[1] != null && y <= getPaddingTop() + drawables[1].getBounds().height()) {
            return DrawableClickListener.DrawablePosition.TOP;
        }
        if (drawables[3] != null && y >= getHeight() - getPaddingBottom() - drawables[3].getBounds().height()) {
            return DrawableClickListener.DrawablePosition.BOTTOM;
        }
        return null;
    }
}
