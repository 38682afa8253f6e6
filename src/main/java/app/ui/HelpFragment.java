package app.ui;

import android.content.Context;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalritix.marsskywheel.R;

/**
 * Shows the bundled help page in a WebView.
 */
public class HelpFragment
    extends BaseContextFragment
{
    public HelpFragment() {
        super();
    }


    @Override
    @Nullable
    public final View onCreateView( @NonNull final LayoutInflater local2, @Nullable final ViewGroup viewParent, @Nullable final Bundle savedInstanceState ) {
        final View localView = local2.inflate( R.layout.frame_help_screen, viewParent, false );
        final WebView uiHelpLayout = localView.findViewById( R.id.uiHelpLayout );
        final Context ctx = this.currentContext();

        final int backgroundColorResId = R.color.window_dark_background;

        final int backgroundColor;
        // The page is drawn on the dark window colour so the WebView does not show its own default
        // background before the page paints.
        backgroundColor = ContextCompat.getColor( ctx, backgroundColorResId );

        uiHelpLayout.setBackgroundColor( backgroundColor );
        String textString;
        // Loaded from the app's assets folder, so it needs no network.
        textString = "file:///android_asset/help.html";

        final String textUrl = textString;

        uiHelpLayout.loadUrl( textUrl );
        return localView;
    }
}
