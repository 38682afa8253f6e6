package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;

import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.dalritix.marsskywheel.R;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import prefs.PreferenceXmlInflater;

/**
 * Settings screen; preference changes are forwarded to the host activity.
 */
public class SettingsFragment
    extends PreferenceFragmentCompat
    implements SharedPreferences.OnSharedPreferenceChangeListener
{
    @Override
    public final void onPause() {
        // The finally block sets C even when unregistering throws.
        try {
            final SharedPreferences listener = getPreferenceManager().getSharedPreferences();
            final SharedPreferences.OnSharedPreferenceChangeListener settingsFragment = this;
            listener.unregisterOnSharedPreferenceChangeListener( settingsFragment );
        } finally {
            super.onPause();
        }
    }

    /**
     * Registers on resume; J unregisters, keeping exactly one registration while active.
     */
    @Override
    public final void onResume() {
        super.onResume();

        final SharedPreferences sp = getPreferenceManager().getSharedPreferences();
        final SharedPreferences.OnSharedPreferenceChangeListener SFRAGMENT = this;
        sp.registerOnSharedPreferenceChangeListener( SFRAGMENT );
    }

    @Override
    public final void onCreatePreferences( final Bundle savedInstanceState, final String rootKey ) {

        PreferenceManager vmm = getPreferenceManager();

        // The file name is set before the inflater runs so defaults go to this file.
        vmm.setSharedPreferencesName( "MarsSkyWheelSettings" );
        // vmm was already used above, so this check can only trip if that use did not throw first.
        if ( vmm == null ) {
            throw new RuntimeException( "This should be called after super.onCreate." );
        }

        final Context context = requireContext();

        PreferenceScreen localInflatedScreen = getPreferenceScreen();

        // Each preference writes its default value, when it has none, as the inflater adds it.

        final PreferenceXmlInflater inflater = new PreferenceXmlInflater( context, vmm );

        final Resources res = context.getResources();
        final XmlResourceParser xmlResourceParser = res.getXml( R.xml.root_preferences );
        final XmlResourceParser xmlParser = xmlResourceParser;
        final PreferenceGroup nextScreen;


        try {
            nextScreen = inflater.inflate( xmlParser, localInflatedScreen );
        } finally {
            xmlParser.close();
        }

        localInflatedScreen = (PreferenceScreen) nextScreen;


        vmm = getPreferenceManager();

        PreferenceGroup finalScreen = vmm.getPreferenceScreen();
        // The screen is swapped only when it changed, and the old one detached first.
        if ( localInflatedScreen!=finalScreen ) {
            setPreferenceScreen( localInflatedScreen );
        }
    }

    @Override
    public final void onSharedPreferenceChanged( final SharedPreferences sharedPreferences, final String s )
    {
        final FragmentActivity activity;
        activity = this.getActivity();

        SharedPreferences.OnSharedPreferenceChangeListener cast = null;
        // Only hosts implementing the listener interface receive the change.
        if ( activity instanceof SharedPreferences.OnSharedPreferenceChangeListener ) cast = (SharedPreferences.OnSharedPreferenceChangeListener) activity;
        if ( null != cast ) cast.onSharedPreferenceChanged( sharedPreferences, s );
    }
}
