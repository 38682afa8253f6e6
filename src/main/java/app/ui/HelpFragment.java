/*
 * Shows the help page bundled in the app's assets in a web view. The view's background is set to
 * the dark window colour from resources.
 */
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

public class HelpFragment
    extends BaseContextFragment
{
    public HelpFragment() {
        super();
    }


    @Override
    @Nullable
    public final View onCreateView( @NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState ) {
        final View localView = inflater.inflate( R.layout.frame_help_screen, container, false );
        final WebView uiHelpLayout = localView.findViewById( R.id.uiHelpLayout );
        // currentContext falls back to the application context, so the colour lookup works even
        // when the fragment is not attached.
        final Context ctx = this.currentContext();

        uiHelpLayout.setBackgroundColor( ContextCompat.getColor( ctx, R.color.window_dark_background ) );
        uiHelpLayout.loadUrl( "file:///android_asset/help.html" );
        return localView;
    }
}
