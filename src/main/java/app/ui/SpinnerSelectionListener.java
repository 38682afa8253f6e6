/*
 * Reacts to the three spinners of PlaceEditDialog by rewriting the matching field to suit the new
 * selection. Type 0 negates the latitude text. Type 1 maps the longitude text with the same rule
 * buildPlace uses for sign 1. Any other type converts the altitude between metres and feet. Each
 * case first compares the selection with the dialog's mirror field and does nothing when they
 * match. It then updates the mirror before touching the text, so a repeated or restored selection
 * causes no conversion.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.emoji2.text.NumberFieldFormat;

import astro.coords.Distance;
import astro.coords.SharedState;
import shape.ReferenceFrameHelper;
import app.util.Strings;
import measure.DistanceUnit;

public final class SpinnerSelectionListener
    implements AdapterView.OnItemSelectedListener
{
    /**
     * 0 for the latitude sign, 1 for the longitude sign and anything else for the units, matching
     * the values attachSpinnerListeners passes.
     */
    public final int type;

    public final PlaceEditDialog owner;

    public SpinnerSelectionListener( final PlaceEditDialog owner, final int type )
    {
        this.type = type;
        this.owner = owner;
    }

    private final void ignoreFirstSelection( final AdapterView adapterView ) {}

    private final void ignoreSecondSelection( final AdapterView adapterView ) {}

    private final void ignoreThirdSelection( final AdapterView adapterView ) {}

    @Override
    public final void onItemSelected( final AdapterView adapterView, final View view, final int selection, final long arg3 )
    {
        switch (type) {
        case 0:
            // The mirror is updated before the text checks, so an empty or non-numeric field still
            // records the new sign and is left as typed.
            if ( selection != this.owner.latitudeSign ) {
            this.owner.latitudeSign = selection;
            final TextView latitudeField = this.owner.latitudeField;
            final String currentLatitude = latitudeField.getText().toString();
            if ( false == Strings.isNotEmpty(currentLatitude) ) {
            return;
        }
            final NumberFieldFormat formatter;

            if ( false == (formatter = this.owner.formatter).isNumber(currentLatitude) )
            return;
            final double currentValue = formatter.parse( currentLatitude );
            // Zero has no sign to flip and is left as it is. Otherwise 12.5 becomes -12.5, and the
            // next change turns it back into 12.5.
            if ( currentValue != 0.0 ) {
            final TextView latitudeView = this.owner.latitudeField;
            final double inverted = - currentValue;
            final String invertedText = formatter.format( inverted );
            latitudeView.setText( invertedText );
        }
        }
            return;

        case 1:
            if ( selection != this.owner.longitudeSign ) {
            this.owner.longitudeSign = selection;
            final TextView longitudeField = this.owner.longitudeField;
            final String currentLongitude = longitudeField.getText().toString();
            if ( false == Strings.isNotEmpty(currentLongitude) ) {
            return;
        }
            final NumberFieldFormat formatter;

            if ( false == (formatter = this.owner.formatter).isNumber(currentLongitude) )
            return;
            double currentValue = formatter.parse( currentLongitude );
            // -30 becomes 30, 30 becomes 330 and 0 stays 0. The mapping is the same in both
            // directions, so switching back turns 330 into 30 again.
            if ( currentValue < 0.0  ) {
            currentValue = - currentValue;
        }
            else {
            if ( currentValue > 0.0 ) {
                    currentValue = 360.0 - currentValue;
            }
        }
            final TextView longitudeView = this.owner.longitudeField;
            final String invertedText = formatter.format( currentValue );
            longitudeView.setText( invertedText );
        }
            return;

        default:
            // The old unit is read before the mirror is overwritten, because the text is still in
            // that unit.
            final int previousUnit = this.owner.altitudeUnit;
            if ( selection != previousUnit ) {
            this.owner.altitudeUnit = selection;
            final TextView altitudeField = this.owner.altitudeField;
            final String currentAltitude = altitudeField.getText().toString();
            if (false == Strings.isNotEmpty( currentAltitude )) {
            return;
        }
            final NumberFieldFormat formatter;

            if ( false == (formatter = this.owner.formatter).isNumber(currentAltitude) )
            return;
            final double altitude = formatter.parse( currentAltitude );
            final Object observationModel = SharedState.instance.ephemeris.model;

            // The text still holds the value in the previously selected unit.
            final DistanceUnit sourceUnit;

            if ( previousUnit == 1 ) {
            sourceUnit = DistanceUnit.FEET;
        }
            else {
            sourceUnit = DistanceUnit.METRES;
        }
            // The value is built in the old unit and read in the new one; 100 metres becomes 328
            // feet after rounding.
            final Distance convertedAltitude = ReferenceFrameHelper.distance( altitude, sourceUnit );
            final DistanceUnit destinationUnit;

            if ( this.owner.altitudeUnit == 1 ) {
            destinationUnit = DistanceUnit.FEET;
        }
            else {
            destinationUnit = DistanceUnit.METRES;
        }

            final double convertedAltitudeValue = convertedAltitude.getValue( destinationUnit );
            // Rounding to whole units matches setAltitude, so altitude shows as an integer after
            // every unit change.
            final int roundedAltitude = (int) Math.round( convertedAltitudeValue );
            final TextView altitudeView = this.owner.altitudeField;
            final String formattedAltitude = formatter.formatWhole( roundedAltitude );
            altitudeView.setText( formattedAltitude );
        }

            return;
        }
    }

    /**
     * Losing the selection changes neither the mirrors nor the fields.
     */
    @Override
    public final void onNothingSelected( final AdapterView adapterView )
    {
        int t = this.type;
    }
}
