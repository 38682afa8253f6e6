/*
 * Robolectric tests of the help, contact and privacy pages reached from the home screen's drawer.
 * openFromDrawer runs a drawer item's action, launches the intent it started as a
 * PrivacyPolicyActivity and idles the looper. The page's WebView is read back as the first child
 * of content_frame. One test compares each page's title and last loaded URL, and reads the bundled
 * asset itself. The other test feeds taps on the contact page's mailto link and on other links
 * straight to the WebView's client, and checks the e-mail intent, or its absence, that follows.
 */
package com.dalritix.marsskywheel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalritix.marsskywheel.MarsSkyWheelApplication;
import com.dalritix.marsskywheel.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The help, contact and privacy pages: each opens from the home drawer with its bundled page in a
 * WebView, and the contact page's mailto: link starts an e-mail with the app's subject.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    static void idle() {
        // Runs the tasks queued on the main looper, so posted work is done before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static HomeActivity home() {
        // The calendar preference is committed before the home screen is built, so the screen
        // reads it at creation.
        MarsSkyWheelApplication.getInstance().controller.settings.getPreferences().edit()
                .putString("pref_calendar_type", "D").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /** Taps the drawer item of a page on the home screen and opens the screen it starts. */
    static PrivacyPolicyActivity openFromDrawer(HomeActivity home, int item) {
        // Runs the item's handler as a tap on the drawer would; the activity it starts is picked
        // up through the shadow.
        home.navigationView.getMenu().performIdentifierAction(item, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        idle();
        return page;
    }

    static WebView webView(PrivacyPolicyActivity page) {
        return (WebView) ((ViewGroup) page.findViewById(R.id.content_frame)).getChildAt(0);
    }

    static String asset(String url) throws Exception {
        try (InputStream in = MarsSkyWheelApplication.getInstance().getAssets()
                .open(url.substring("file:///android_asset/".length()))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void eachPageOpensFromTheDrawerWithItsPageLoaded() throws Exception {
        // Map.of iterates in no fixed order, so each page must open correctly from the same home
        // screen whatever came before it.
        Map<Integer, String[]> pages = Map.of(
                R.id.nav_help, new String[]{"Help", "file:///android_asset/help.html"},
                R.id.nav_contact, new String[]{"Contact", "file:///android_asset/contact.html"},
                R.id.nav_privacy, new String[]{"Privacy policy", "file:///android_asset/privacy.html"});
        HomeActivity home = home();
        for (Map.Entry<Integer, String[]> entry : pages.entrySet()) {
            PrivacyPolicyActivity page = openFromDrawer(home, entry.getKey());
            String title = entry.getValue()[0];
            String url = entry.getValue()[1];
            assertEquals(title, page.getSupportActionBar().getTitle().toString());
            assertEquals(url, shadowOf(webView(page)).getLastLoadedUrl());
            assertTrue(url, asset(url).contains("<h1"));
        }
    }

    /** A link the user taps, as the WebView hands it to its client. */
    static WebResourceRequest tap(String url) {
        // A request with a gesture, for the main frame, using GET and with no headers, as a user's
        // tap produces it.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void aMailtoLinkStartsAnEmailWithTheSubject() throws Exception {
        PrivacyPolicyActivity page = openFromDrawer(home(), R.id.nav_contact);
        WebView web = webView(page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The first mailto href in the contact page's own HTML, so the test follows whatever
        // address the page lists.
        Matcher link = Pattern.compile("href=\"(mailto:[^\"]*)\"").matcher(asset(shadowOf(web).getLastLoadedUrl()));
        assertTrue(link.find());
        String subject = page.getString(R.string.picker_subject_email);

        assertTrue(client.shouldOverrideUrlLoading(web, tap(link.group(1))));
        Intent email = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        // A link without a subject gets "?subject=" and the app's subject string appended.
        assertEquals(link.group(1) + "?subject=" + subject, email.getData().toString());

        // A link with its own subject keeps it; the older callback does the same.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:?Subject=Hello"));
        assertEquals("mailto:?Subject=Hello", shadowOf(page).getNextStartedActivity().getData().toString());

        // Other links load in the page and start nothing.
        assertFalse(client.shouldOverrideUrlLoading(web, tap("file:///android_asset/help.html")));
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.org/"));
        assertNull(shadowOf(page).getNextStartedActivity());

        // On a device with no e-mail app the link does nothing, and the page stays.
        shadowOf(page.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, tap(link.group(1))));
        assertFalse(page.isFinishing());
    }
}
