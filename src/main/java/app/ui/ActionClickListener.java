/*
 * Handles the two buttons of the place edit dialog. Type 0 checks the name, latitude, longitude
 * and altitude fields in that order. When all of them pass, it builds the place and hands it to
 * the host activity. Any other type just closes the dialog. Checking stops at the first field that
 * fails: an empty name takes focus, and a bad number shows its error through
 * LocationFragment.showError. In both cases the dialog stays open so the value can be corrected.
 * Numbers are read with the dialog's own formatter, the same one that writes the fields and that
 * buildPlace parses them with.
 */
package app.ui;

import android.view.View;

import androidx.emoji2.text.NumberFieldFormat;

import com.dalritix.marsskywheel.R;
import com.dalritix.marsskywheel.ui.activity.PlacesActivity;

import androidx.fragment.app.FragmentActivity;
import location.LocationData;
import app.util.Strings;

public final class ActionClickListener
    implements View.OnClickListener
{
    /**
     * Selects the behaviour: 0 for submit and anything else for cancel. PlaceEditDialog wires them
     * with 0 and 1.
     */
    public final int type;

    /**
     * Dialog whose fields are read and then dismissed. Its views must already be inflated, because
     * onClick uses them without null checks.
     */
    public final PlaceEditDialog owner;

    public ActionClickListener( final PlaceEditDialog owner, final int type )
    {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick( final View v )
    {
        switch (type) {
        case 0:
            // An empty name keeps the dialog open and moves focus to the name field; no error text
            // is shown.
            if ( Strings.isEmpty(this.owner.nameField.getText().toString()) ) {
                this.owner.nameField.requestFocus();
            }
            else {
                final PlaceEditDialog thisPlaceEditDialog = this.owner;
                final NumberFieldFormat formatter = thisPlaceEditDialog.formatter;
                String valueText;

                valueText = thisPlaceEditDialog.latitudeField.getText().toString();

                if ( false == formatter.isNumber(valueText) ) {
                    LocationFragment.showError(thisPlaceEditDialog.latitudeField, R.string.error_latitude);
                }
                else {
                    final double latitude = formatter.parse( valueText );
                    // Latitude is accepted as typed in the range [-90, 90], so 90.5 is rejected.
                    // The sign spinner is applied later, in buildPlace.
                    if ( Math.abs(latitude) > 90 ) {
                        LocationFragment.showError(thisPlaceEditDialog.latitudeField, R.string.error_latitude);
                    }
                    else
                    {
                        valueText = thisPlaceEditDialog.longitudeField.getText().toString();
                        if ( false == formatter.isNumber(valueText) ) {
                            LocationFragment.showError(thisPlaceEditDialog.longitudeField, R.string.error_longitude);
                        }
                        else {
                            double longitude = formatter.parse( valueText );
                            // The longitude magnitude must stay strictly below 360: 359.9 passes,
                            // while 360 and -360 fail.
                            if (Math.abs( longitude ) >= 360.0) {
                                LocationFragment.showError(thisPlaceEditDialog.longitudeField, R.string.error_longitude);
                            }
                            else {
                                valueText = thisPlaceEditDialog.altitudeField.getText().toString();
                                if ( false == formatter.isNumber(valueText) ) {
                                    LocationFragment.showError(thisPlaceEditDialog.altitudeField, R.string.error_altitude);
                                }
                                else {
                                    double altitude = formatter.parse( valueText );
                                    // Altitude may be zero but not negative. The unit spinner
                                    // plays no part in this check.
                                    if ( altitude < 0.0 ) {
                                        LocationFragment.showError(thisPlaceEditDialog.altitudeField, R.string.error_altitude);
                                    }
                                    else {
                                        // The finally block dismisses the dialog whether building
                                        // or delivering the place succeeds or throws. An exception
                                        // still propagates after the dismissal.
                                        try {
                                            final LocationData location = thisPlaceEditDialog.buildPlace();

                                            FragmentActivity ownerContext = thisPlaceEditDialog.getActivity();
                                            PlaceEditCallback handler = null;
                                            // The place is delivered only when the host activity
                                            // implements PlaceEditCallback. Otherwise the edit is
                                            // dropped, but the dialog still closes.
                                            if ( ownerContext instanceof PlaceEditCallback ) {
                                                handler = (PlaceEditCallback) ownerContext;
                                            }
                                            if ( null != handler ) {
                                                ((PlacesActivity) handler).updatePlace( location );
                                            }
                                        }
                                        finally
                                        {
                                            thisPlaceEditDialog.dismiss();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return;

        default:
            // Cancel discards the typed values without checking them.
            this.owner.dismiss();
            return;
        }
    }
}
