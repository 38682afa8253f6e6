/*
 * Builds the settings screen from an XML resource, storing values in a named SharedPreferences
 * file. Each preference change is forwarded to the host activity when it implements
 * OnSharedPreferenceChangeListener. The listener is registered in onResume and removed in onPause,
 * so changes are relayed only while the fragment is resumed.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.dalritix.marsskywheel.R;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import prefs.PreferenceXmlInflater;

public class SettingsFragment
    extends PreferenceFragmentCompat
    implements SharedPreferences.OnSharedPreferenceChangeListener
{
    @Override
    public final void onPause() {
        // The finally block reaches super.onPause even when unregistering throws.
        try {
            final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
            preferences.unregisterOnSharedPreferenceChangeListener( this );
        } finally {
            super.onPause();
        }
    }

    /**
     * Registers on resume; onPause unregisters, keeping exactly one registration while active.
     */
    @Override
    public final void onResume() {
        super.onResume();

        final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
        preferences.registerOnSharedPreferenceChangeListener( this );
    }

    @Override
    public final void onCreatePreferences( final Bundle savedInstanceState, final String rootKey ) {

        PreferenceManager manager = getPreferenceManager();

        // The file name is set before any preference is inflated, so every preference reads and
        // writes that file rather than the default one.
        manager.setSharedPreferencesName( "MarsSkyWheelSettings" );
        // manager was already used above, so this check can only trip if that use did not throw first.
        if ( manager == null ) {
            throw new RuntimeException( "This should be called after super.onCreate." );
        }

        final Context context = requireContext();

        // The current screen, which may be null on first creation, is passed as the root that
        // inflate adds into.
        PreferenceScreen screen = getPreferenceScreen();

        // Each preference writes its default value, when it has none, as the inflater adds it.

        final PreferenceXmlInflater inflater = new PreferenceXmlInflater( context, manager );

        final Resources res = context.getResources();
        final XmlResourceParser xmlParser = res.getXml( R.xml.root_preferences );
        final PreferenceGroup nextScreen;


        // The parser is closed whether or not inflation throws.
        try {
            nextScreen = inflater.inflate( xmlParser, screen );
        } finally {
            xmlParser.close();
        }

        // The inflated group is cast to PreferenceScreen, so the XML root has to be a screen.
        screen = (PreferenceScreen) nextScreen;


        manager = getPreferenceManager();

        PreferenceGroup finalScreen = manager.getPreferenceScreen();
        // The inflated screen is installed only when it differs from the one the manager already
        // holds.
        if ( screen!=finalScreen ) {
            setPreferenceScreen( screen );
        }
    }

    @Override
    public final void onSharedPreferenceChanged( final SharedPreferences sharedPreferences, final String key )
    {
        final FragmentActivity activity = this.getActivity();

        SharedPreferences.OnSharedPreferenceChangeListener host = null;
        // The change is dropped when there is no host, or when the host does not implement the
        // listener.
        if ( activity instanceof SharedPreferences.OnSharedPreferenceChangeListener ) host = (SharedPreferences.OnSharedPreferenceChangeListener) activity;
        if ( null != host ) host.onSharedPreferenceChanged( sharedPreferences, key );
    }
}
