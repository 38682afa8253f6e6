/*
 * Shows the contact page in a web view, with image loading turned on. The page address is the
 * email form URL from resources. MailtoWebViewClient turns any mailto link the page follows into
 * an email intent instead of loading it.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalritix.marsskywheel.R;

public class ContactFragment
    extends BaseContextFragment
{
    public ContactFragment() {
        super();
    }

    @Override
    @Nullable
    public final View onCreateView( @NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState ) {
        final View localView = inflater.inflate( R.layout.screen_contact_page, container, false );
        final WebView root = localView.findViewById( R.id.uiContactLayout );
        final WebSettings settings = root.getSettings();
        settings.setLoadsImagesAutomatically(true);
        // The client keeps this fragment so it can get a Context through currentContext when a
        // mailto link is followed.
        root.setWebViewClient( new MailtoWebViewClient( this ) );
        root.loadUrl( getResources().getString(R.string.url_email_form) );
        return localView;
    }
}
