/*
 * Intercepts mailto links in a web view and sends them to an email app as an ACTION_SENDTO intent.
 * A default subject is added when the link has none. Both the older string callback and the newer
 * request callback pass mailto links to sendEmail. They return true so the web view does not try
 * to load those links, and other links are left to the web view.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.dalritix.marsskywheel.R;

public final class MailtoWebViewClient
    extends WebViewClient
{

    public final ContactFragment owner;

    public MailtoWebViewClient( @NonNull final ContactFragment owner ) {
        super();
        this.owner = owner;
    }

    public final void sendEmail( final @NonNull String mailtoString ) {
        final Context context = this.owner.currentContext();
        String uriString;
        // This is a case-insensitive substring test on the whole link. Any occurrence of
        // "subject", even inside the address, keeps the link unchanged.
        if ( mailtoString.toLowerCase().contains( "subject" ) ) {
            uriString = mailtoString;
        } else {
            // Adds "?" when none exists; a link that already has a query gets "&" before
            // "subject=", e.g. "mailto:a?cc=b" becomes "mailto:a?cc=b&subject=...".
            if ( !mailtoString.contains( "?" ) ) {
                uriString = mailtoString.concat( "?" );
            } else {
                uriString = mailtoString.concat( "&" );
            }

            uriString = uriString + "subject=" + context.getString( R.string.picker_subject_email );
        }

        Uri uri = Uri.parse( uriString );
        String action = Intent.ACTION_SENDTO;
        Intent mailIntent = new Intent( action, uri );
        // With no app that handles SENDTO, the link does nothing.
        try {
            context.startActivity( mailIntent );
        } catch ( ActivityNotFoundException e ) {
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading( WebView webView, String url ) {
        // The scheme is the text before the first colon, compared exactly with lowercase "mailto".
        String scheme = url.split( ":" )[ 0 ];
        if ( "mailto".equals( scheme ) )
        {
            this.sendEmail( url );
            return true;
        }
        return false;
    }

    @Override
    public final boolean shouldOverrideUrlLoading( @NonNull final WebView webView, @NonNull final WebResourceRequest request ) {
        Uri requestUri = request.getUrl();
        String scheme = requestUri.getScheme();
        boolean response = false;
        if ( "mailto".equals( scheme ) ) {
            String mailtoString=requestUri.toString();
            this.sendEmail( mailtoString );
            response = true;
        }
        else {
            // Other requests get the WebViewClient default, which lets the web view load them.
            response = super.shouldOverrideUrlLoading( webView, request );
        }

        return response;
    }

}
