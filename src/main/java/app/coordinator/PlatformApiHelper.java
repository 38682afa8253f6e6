/*
 * Static pass-throughs that set individual inset types on a platform WindowInsets.Builder and save
 * styleable attribute data on a CoordinatorLayout. Builders come from newBuilder or
 * newBuilderFrom, each setter changes the builder passed to it, and the caller builds the result.
 * The builder and saveAttributeDataForStyleable exist from API 29, so callers must run there or
 * later.
 */
package app.coordinator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class PlatformApiHelper {

    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets tappableElementInsets) {
        
        builder.setTappableElementInsets(tappableElementInsets);
        
    }

    public static void setMandatoryGestureInsets(WindowInsets.Builder builder, Insets mandatorySystemGestureInsets) {
       
        builder.setMandatorySystemGestureInsets(mandatorySystemGestureInsets);
        
    }

    public static WindowInsets.Builder newBuilderFrom(WindowInsets insets) {
        // Starts from every inset type already in insets, so only the types set afterwards change.
        return new WindowInsets.Builder(insets);
    }

    public static WindowInsets.Builder newBuilder() {
        return new WindowInsets.Builder();
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets stableInnsets) {
       
        builder.setStableInsets(stableInnsets);
        
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets systemWindowInsets) {
        
        builder.setSystemWindowInsets(systemWindowInsets);
        
    }
        

    // 2130968915 is the attribute resource id passed as the default style attribute
    public static void saveStyleableAttributes(CoordinatorLayout coordinatorLayout, Context context, int[] attrs, AttributeSet attributeSet, TypedArray typedArray)
    {   
        // Passes 0 as the default style resource, alongside the fixed default style attribute.
        coordinatorLayout
        .saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, 2130968915, 0);
    }

    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets systemGestureInsets) {
        
        builder.setSystemGestureInsets(systemGestureInsets);
        
    }
}
