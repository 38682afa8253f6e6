/*
 * Reacts to selections in the three spinners of a LocationFragment, with one listener per spinner
 * chosen by spinnerIndex. When the new position differs from the mirror field kept on the owner,
 * it updates that mirror and rewrites the matching text field. Longitude and latitude text is
 * negated, and elevation text is converted between feet and metres and rounded. Text that is empty
 * or that the owner's formatter rejects as a number keeps its text, though the mirror still
 * changes. Reselecting the current item or losing the selection leads only to the empty handlers.
 */
package app.ui;

import astro.coords.Distance;
import astro.coords.SharedState;
import shape.ReferenceFrameHelper;
import app.util.Strings;
import measure.DistanceUnit;

import android.view.View;
import android.widget.AdapterView;

public final class CoordinateSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * Chooses the branch in both callbacks: 0 is longitude, 1 is latitude, any other value is
     * elevation; LocationFragment passes 0, 1 and 2.
     */
    public final int spinnerIndex;
    public final LocationFragment owner;
    public CoordinateSpinnerListener(LocationFragment owner, int spinnerIndex) {
        this.spinnerIndex = spinnerIndex;
        this.owner = owner;
    }

    private void onSpinnerIdle(AdapterView parent) {

    }

    private void onSpinnerClear(AdapterView parent) {

    }

    private void onSpinnerReset(AdapterView parent) {

    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        switch (this.spinnerIndex) {
            case 0:
                onSpinnerReset(parent);
                break;
            case 1:
                onSpinnerClear(parent);
                break;
            default:
                onSpinnerIdle(parent);
                break;
        }
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int pos, long id) {
        switch (this.spinnerIndex) {
            case 0://longitude selector
                // The comparison is made with the owner's mirror, not with the spinner. A
                // selection the form made itself, with the mirror set alongside, therefore leaves
                // the text untouched.
                if (pos != this.owner.longitudeSign) {//if different
                    // The mirror is updated before the text checks, so an empty or invalid field
                    // still records the new sign and is not converted on a later switch.
                    this.owner.longitudeSign = pos;
                    String lonString = this.owner.longitudeEdit.getText().toString();
                    if (!Strings.isNotEmpty(lonString))
                        break;//exit from switch

                    if (!this.owner.formatter.isNumber(lonString))
                        break;//exit from switch

                    double lon = this.owner.formatter.parse(lonString);
                    // Zero is left as typed; otherwise 12.5 is rewritten as the formatted -12.5,
                    // and switching back turns -12.5 into 12.5.
                    if (lon != 0.0) {
                        double newValue = -lon;//switch
                        this.owner.longitudeEdit.setText(this.owner.formatter.format(newValue));
                    }
                } else
                    this.onSpinnerIdle(parent);

                break;
            case 1://latitude selector
                if (pos != this.owner.latitudeSign) {//if different
                    this.owner.latitudeSign = pos;
                    String latString = this.owner.latitudeEdit.getText().toString();
                    if (!Strings.isNotEmpty(latString))
                        break;//exit from switch

                    if (!this.owner.formatter.isNumber(latString))
                        break;//exit from switch

                    double lat = this.owner.formatter.parse(latString);
                    double newValue = lat;
                    // The sign changes, so 20 N is shown as -20 S: the same latitude, which the
                    // save (hemisphere 1 negates) reads back unchanged.
                    if (lat < 0)
                        newValue = -lat;
                    else if (lat > 0)
                        newValue = -lat;//the other hemisphere

                    // Unlike longitude, the field is rewritten even for zero, which keeps its
                    // value but passes its text through the formatter.
                    this.owner.latitudeEdit.setText(this.owner.formatter.format(newValue));
                } else
                    this.onSpinnerIdle(parent);

                break;
            default://elevation selector
                // Must be read before the mirror is overwritten, because it names the unit the
                // text was typed in: 1 means feet, anything else metres.
                int previous = this.owner.elevationUnit;
                if (pos != previous) {//if different
                    this.owner.elevationUnit = pos;
                    String elevString = this.owner.elevationEdit.getText().toString();
                    if (!Strings.isNotEmpty(elevString))
                        break;//exit from switch

                    if (!this.owner.formatter.isNumber(elevString))
                        break;//exit from switch

                    double elevation = this.owner.formatter.parse(elevString);

                    Object model = SharedState.instance.ephemeris.model;
                    //the entered value is in the previously selected unit
                    DistanceUnit unit = previous == 1 ? DistanceUnit.FEET : DistanceUnit.METRES;
                    Distance value = ReferenceFrameHelper.distance(elevation, unit);

                    // Example: 100 typed in metres with feet now selected gives 328.08, shown as
                    // 328; 328 feet switched back to metres gives 99.97, shown as 100.
                    long newValue = this.owner.elevationUnit == 1 ? Math.round(value.getValue(DistanceUnit.FEET)) : Math.round(value.getValue(DistanceUnit.METRES));
                    // Decimals typed before the switch are lost to the rounding; formatWhole
                    // receives whole numbers only.
                    this.owner.elevationEdit.setText(this.owner.formatter.formatWhole((int) newValue));
                } else
                    this.onSpinnerIdle(parent);

                break;
        }
    }
}
