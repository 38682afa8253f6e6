/*
 * Holds the drawing settings that ShapeDrawable instances share and builds new drawables from
 * them. One constructor starts from a shape appearance model with fixed defaults. The other copies
 * another state, giving padding its own Rect while sharing other object fields by reference.
 * Drawables made by newDrawable hold this state itself and are flagged as created from constant
 * state.
 */
package shape;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.attrs.ThemeAttributes;

import com.google.android.material.shape.ShapeAppearanceModel;

public class ShapeDrawableState extends Drawable.ConstantState {
    public float elevation;
    public ColorStateList fillColor;
    public Paint.Style paintStyle;
    public Rect padding;
    public ShapeAppearanceModel shapeAppearance;
    public ThemeAttributes shadowAppearance;
    public ColorStateList strokeColor;
    public ColorStateList tint;
    public PorterDuff.Mode tintMode;
    public float scaleX;
    public float scaleY;
    public int alpha;
    public float translateX;
    public float translateY;
    public int gravity;
    public int flags;
    public int tag;

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final int getChangingConfigurations() {
        // Zero reports that no configuration change requires this state to be reloaded.
        return 0;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public Drawable newDrawable() {
        // Passes this state itself, not a copy, so every drawable created here shares it; the flag
        // is set after construction.
        ShapeDrawable shapeDrawable = new ShapeDrawable(this);
        shapeDrawable.fromConstantState = true;
        return shapeDrawable;
    }

    /**
     * Defaults are assigned first and then overwritten from the source, so every field ends up
     * equal to the source's. Padding is copied into a new Rect, so padding edits on one state do
     * not reach the other, while color lists and both appearances stay shared.
     */
    public ShapeDrawableState(ShapeDrawableState shapeDrawableState) {
        this.fillColor = null;
        this.strokeColor = null;
        this.tint = null;
        this.tintMode = PorterDuff.Mode.SRC_IN;
        this.padding = null;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.alpha = 255;
        this.translateX = 0.0f;
        this.translateY = 0.0f;
        this.gravity = 0;
        this.flags = 0;
        this.tag = 0;
        this.paintStyle = Paint.Style.FILL_AND_STROKE;

        this.shapeAppearance = shapeDrawableState.shapeAppearance;
        this.shadowAppearance = shapeDrawableState.shadowAppearance;
        this.elevation = shapeDrawableState.elevation;
        this.fillColor = shapeDrawableState.fillColor;
        this.strokeColor = shapeDrawableState.strokeColor;
        this.tintMode = shapeDrawableState.tintMode;
        this.tint = shapeDrawableState.tint;
        this.alpha = shapeDrawableState.alpha;
        this.scaleX = shapeDrawableState.scaleX;
        this.flags = shapeDrawableState.flags;
        this.scaleY = shapeDrawableState.scaleY;
        this.translateX = shapeDrawableState.translateX;
        this.translateY = shapeDrawableState.translateY;
        this.gravity = shapeDrawableState.gravity;
        this.tag = shapeDrawableState.tag;
        this.paintStyle = shapeDrawableState.paintStyle;
        if (shapeDrawableState.padding != null) {
            this.padding = new Rect(shapeDrawableState.padding);
        }
    }

    /**
     * Starts with alpha 255, unit scale, zero translation, SRC_IN tint mode and fill-and-stroke
     * paint, with no colors, padding or shadow appearance.
     */
    public ShapeDrawableState(ShapeAppearanceModel shapeAppearanceModel) {
        this.fillColor = null;
        this.strokeColor = null;
        this.tint = null;
        this.tintMode = PorterDuff.Mode.SRC_IN;
        this.padding = null;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.alpha = 255;
        this.translateX = 0.0f;
        this.translateY = 0.0f;
        this.gravity = 0;
        this.flags = 0;
        this.tag = 0;
        this.paintStyle = Paint.Style.FILL_AND_STROKE;

        this.shapeAppearance = shapeAppearanceModel;
        this.shadowAppearance = null;
    }
}
