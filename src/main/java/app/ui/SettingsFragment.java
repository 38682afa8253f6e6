package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Handler;

import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.dalritix.marsskywheel.R;

import base.BaseActivity;
import prefs.PreferenceFragmentBase;
import prefs.PreferenceStore;
import prefs.PreferenceXmlInflater;

/**
 * Settings screen; preference changes are forwarded to the host activity.
 */
public class SettingsFragment
    extends PreferenceFragmentBase
    implements SharedPreferences.OnSharedPreferenceChangeListener
{
    @Override
    public final void J() {
        // The finally block sets C even when unregistering throws.
        try {
            final SharedPreferences listener = preferenceStore.getSharedPreferences();
            final SharedPreferences.OnSharedPreferenceChangeListener settingsFragment = this;
            listener.unregisterOnSharedPreferenceChangeListener( settingsFragment );
        } finally {
            this.C = true;
        }
    }

    /**
     * Registers on resume; J unregisters, keeping exactly one registration while active.
     */
    @Override
    public final void K() {
        this.C = true;

        final SharedPreferences sp = preferenceStore.getSharedPreferences();
        final SharedPreferences.OnSharedPreferenceChangeListener SFRAGMENT = this;
        sp.registerOnSharedPreferenceChangeListener( SFRAGMENT );
    }

    @Override
    public final void inflatePreferences() {

        PreferenceStore vmm = preferenceStore;

        // The file name is set before the inflater runs so defaults go to this file.
        vmm.sharedPreferencesName = "MarsSkyWheelSettings";
        vmm.sharedPreferences = null;
        // vmm was already used above, so this check can only trip if that use did not throw first.
        if ( vmm == null ) {
            throw new RuntimeException( "This should be called after super.onCreate." );
        }

        final Context context = S();

        PreferenceScreen localInflatedScreen = preferenceStore.preferenceScreen;

        // noCommit batches writes during inflation; the single apply below commits them.
        vmm.noCommit = true;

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
        localInflatedScreen.s(vmm);
        SharedPreferences.Editor editor = vmm.editor;
        if ( null != editor ) {
            editor.apply();
        }

        vmm.noCommit = false;

        vmm = preferenceStore;

        PreferenceGroup finalScreen = vmm.preferenceScreen;
        // The screen is swapped only when it changed, and the old one detached first.
        if ( localInflatedScreen!=finalScreen ) {
            if ( null != finalScreen ) {
                finalScreen.v();
            }

            vmm.preferenceScreen = localInflatedScreen;
            havePrefs = true;
            if ( initDone ) {
                final Handler handler = this.handler;
                // Only one pending message 1 is queued, so repeated calls do not bind twice.
                if ( !handler.hasMessages(1) ) {
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        }
    }

    @Override
    public final void onSharedPreferenceChanged( final SharedPreferences sharedPreferences, final String s )
    {
        final BaseActivity activity;
        activity = this.p();

        SharedPreferences.OnSharedPreferenceChangeListener cast = null;
        // Only hosts implementing the listener interface receive the change.
        if ( activity instanceof SharedPreferences.OnSharedPreferenceChangeListener ) cast = (SharedPreferences.OnSharedPreferenceChangeListener) activity;
        if ( null != cast ) cast.onSharedPreferenceChanged( sharedPreferences, s );
    }
}
