/*
 * Inflates the help screen's layout again, rather than one of its own, and fills its WebView with
 * the privacy page. onCreateView does all the work each time the view is made.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dalritix.marsskywheel.R;

import app.ui.BaseContextFragment;

/**
 * Shows the bundled privacy policy page in a WebView, like the help page.
 */
public class PrivacyPolicyFragment
    extends BaseContextFragment
{
    public PrivacyPolicyFragment() {
        super();
    }

    @Override
    @Nullable
    public final View onCreateView( @NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState ) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        final View localView = inflater.inflate( R.layout.frame_help_screen, container, false );
        final WebView page = localView.findViewById( R.id.uiHelpLayout );
        page.setBackgroundColor( ContextCompat.getColor( currentContext(), R.color.window_dark_background ) );
        page.loadUrl( "file:///android_asset/privacy.html" );
        return localView;
    }
}
