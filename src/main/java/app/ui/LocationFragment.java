/*
 * Builds the location entry form and fills it from place, bodyType and checkedFlag, falling back
 * to a default site when place is null. onCreateView inflates the views, gives each spinner its
 * string-array adapter and fills the fields. It then attaches the spinner and radio listeners,
 * with the mirrors already matching the selections, so the initial fill converts no text.
 * longitudeSign, latitudeSign and elevationUnit mirror the spinners; the listeners compare against
 * them to decide when to rewrite a field, and they are saved and restored with the instance state.
 */
package app.ui;

import astro.coords.AngleValue;
import astro.coords.Distance;
import astro.coords.MarsEphemeris;
import astro.coords.SharedState;
import shape.ReferenceFrameHelper;
import app.coordinator.Matrix3;
import location.LocationData;
import calendar.CalendarType;
import app.util.Strings;
import measure.DistanceUnit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.emoji2.text.NumberFieldFormat;

import com.dalritix.marsskywheel.MarsSkyWheelApplication;
import com.dalritix.marsskywheel.R;

public class LocationFragment extends BaseContextFragment {//represents fragment containing location entry UI elements
    //default or loaded location
    public LocationData place;

    /**
     * Read only by updatePlaceFields, which maps 2 to unit spinner item 1 and any other value to
     * item 0.
     */
    public int unitMode = 1;//2 = imperial (feet), otherwise metric

    //default or loaded body model
    public CalendarType bodyType;
    public boolean checkedFlag;//initial state of the Darian check box

    public RadioGroup calendarGroup;
    public CheckBox darianCheckBox;

    //Interface components for entry of location
    public EditText nameEdit;
    public EditText longitudeEdit;
    public EditText latitudeEdit;
    public EditText elevationEdit;

    //Interface components for selection of units
    public Spinner longitudeSpinner;
    public Spinner latitudeSpinner;
    public Spinner unitSpinner;

    /**
     * The longitudeSign field tracks the longitude spinner and latitudeSign tracks the latitude
     * spinner; the listeners and updatePlaceFields rely on this pairing.
     */
    public int longitudeSign = 0;
    public int latitudeSign = 0;
    /**
     * Mirrors the unit spinner: 1 is feet, any other value metres, as CoordinateSpinnerListener
     * reads it.
     */
    public int elevationUnit = 0;

    /**
     * Also used by CoordinateSpinnerListener to test, parse and format field text, so both sides
     * read and write the same number format.
     */
    public final NumberFieldFormat formatter = new NumberFieldFormat(7);

    /**
     * Shows the message as a long toast on the application context, then moves focus to the given
     * view.
     */
    public static void showError(View focus, int messageId) {
        Toast toast = Toast.makeText(MarsSkyWheelApplication.getAppContext(), messageId, Toast.LENGTH_LONG);
        toast.show();
        focus.requestFocus();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.loc_frag, container, false);

        this.nameEdit = root.findViewById(R.id.loc_name);//text field
        this.longitudeEdit = root.findViewById(R.id.loc_longitude);//text field
        this.latitudeEdit = root.findViewById(R.id.loc_latitude);//text field
        this.elevationEdit = root.findViewById(R.id.loc_elevation);//text field

        this.longitudeSpinner = root.findViewById(R.id.loc_lon_unit);//dropdown selector
        this.latitudeSpinner = root.findViewById(R.id.loc_lat_unit);//dropdown selector
        this.unitSpinner = root.findViewById(R.id.loc_len_unit);//dropdown selector

        this.calendarGroup = root.findViewById(R.id.loc_group);//radio button group
        this.darianCheckBox = root.findViewById(R.id.loc_darian);//checkbox

        // Resources and spinner adapters use the application context rather than the fragment's.
        Context ctx = MarsSkyWheelApplication.getAppContext();
        {
            String[] items = ctx.getResources().getStringArray(R.array.longitude_unit);
            ArrayAdapter aa = new ArrayAdapter(ctx, R.layout.simple_spinner_item_text, items);
            aa.setDropDownViewResource(R.layout.simple_spinner_item);
            this.longitudeSpinner.setAdapter(aa);
        }
        {
            String[] items = ctx.getResources().getStringArray(R.array.latitude_unit);
            ArrayAdapter aa = new ArrayAdapter(ctx, R.layout.simple_spinner_item_text, items);
            aa.setDropDownViewResource(R.layout.simple_spinner_item);
            this.latitudeSpinner.setAdapter(aa);
        }
        {
            String[] items = ctx.getResources().getStringArray(R.array.distance_unit);
            ArrayAdapter aa = new ArrayAdapter(ctx, R.layout.simple_spinner_item_text, items);
            aa.setDropDownViewResource(R.layout.simple_spinner_item);
            this.unitSpinner.setAdapter(aa);
        }

        //Selection of default items and state of buttons from loaded values
        this.updatePlaceFields();
        this.updateBodyChoice();

        // Each listener gets the index that selects its branch in CoordinateSpinnerListener: 0
        // longitude, 1 latitude, 2 elevation.
        if (this.longitudeSpinner != null)
            this.longitudeSpinner.setOnItemSelectedListener(new CoordinateSpinnerListener(this, 0));
        if (this.latitudeSpinner != null)
            this.latitudeSpinner.setOnItemSelectedListener(new CoordinateSpinnerListener(this, 1));
        if (this.unitSpinner != null)
            this.unitSpinner.setOnItemSelectedListener(new CoordinateSpinnerListener(this, 2));

        this.calendarGroup.setOnCheckedChangeListener(new CalendarRadioListener(this));
        return root;
    }

    /**
     * The spinner mirrors are saved with the spinners, so a re-created form gets back the
     * selections it shows and its listeners convert none of the restored text.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The array order is longitude, latitude, elevation; onViewStateRestored reads it back by
        // the same positions.
        outState.putIntArray("selected", new int[] {this.longitudeSign, this.latitudeSign, this.elevationUnit});
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // On first creation the bundle is null, and a missing key also leaves the mirrors as
        // updatePlaceFields set them. Otherwise the saved values replace them, since this runs
        // after onCreateView.
        int[] selected = savedInstanceState == null ? null : savedInstanceState.getIntArray("selected");
        if (selected != null) {
            this.longitudeSign = selected[0];
            this.latitudeSign = selected[1];
            this.elevationUnit = selected[2];
        }
    }

    /**
     * Maps bodyType onto the radio group: MARS_SIMPLIFIED checks click_aux500b, and every other
     * value, null included, checks click_main. The check box takes checkedFlag and is enabled only
     * with click_main. It sets that itself because CalendarRadioListener is attached only after
     * onCreateView calls this.
     */
    public final void updateBodyChoice() {
        CalendarType type = this.bodyType;
        CalendarType primary = CalendarType.DARIAN;//Darian model
        CalendarType secondary = CalendarType.MARS_SIMPLIFIED;//simplified model
        CalendarType unidentified = primary;//any other value is treated as the Darian model
        if (type == primary || type == secondary)
            unidentified = type;

        if (this.calendarGroup != null)
            this.calendarGroup.check((unidentified == secondary) ? R.id.click_aux500b : R.id.click_main);
        if (this.darianCheckBox != null) {
            this.darianCheckBox.setChecked(this.checkedFlag);
            this.darianCheckBox.setEnabled(unidentified == primary);//only the Darian model uses the check box
        }
    }

    public final void updatePlaceFields() {
        LocationData place = this.place;
        // The default is built afresh on every call from the shared ephemeris and is not stored,
        // so place stays null.
        if (place == null) {
            MarsEphemeris eph = SharedState.instance.ephemeris;
            ReferenceFrameHelper cop = (ReferenceFrameHelper) eph.time;
            //default location: the Perseverance rover site
            AngleValue lat = ReferenceFrameHelper.degrees(18.4447);
            AngleValue lon = ReferenceFrameHelper.degrees(77.4508);
            Matrix3 frame = eph.getMarsShape();
            Matrix3 tp = new Matrix3(cop, (ReferenceFrameHelper) eph.model, (ReferenceFrameHelper) eph.marsFrame, frame);
            place = tp.createObserverInfo(null, "Perseverance Rover", lat, lon, ReferenceFrameHelper.distance(0.0, DistanceUnit.METRES));
        }
        if (this.nameEdit != null)
            this.nameEdit.setText(Strings.isEmpty(place.name) ? "" : place.name);
        Matrix3 coordinates = place.coordinates;
        if (this.latitudeEdit != null) {
            double latitude = coordinates.geographicLatitude().value.getDegrees();
            // Latitude keeps its sign in the text, so the spinner is always reset to item 0; -4.5
            // is shown as -4.5 with item 0.
            this.latitudeSpinner.setSelection(0);
            this.latitudeSign = 0;
            this.latitudeEdit.setText(this.formatter.format(latitude));
        }
        if (this.longitudeEdit != null) {
            double longitude = ((AngleValue) coordinates.getLongitude()).value.getDegrees();
            // Longitude is shown as a magnitude with the sign carried by the spinner: -137.4
            // becomes 137.4 with item 1, while 77.4508 stays with item 0.
            if (longitude < 0) {
                longitude = Math.abs(longitude);
                this.longitudeSpinner.setSelection(1);
                this.longitudeSign = 1;
            } else {
                this.longitudeSpinner.setSelection(0);
                this.longitudeSign = 0;
            }
            this.longitudeEdit.setText(this.formatter.format(longitude));
        }
        if (this.elevationEdit != null) {
            Distance elevation = coordinates.getDistance();
            double shown;
            // The unit here comes from unitMode, not from saved state; onViewStateRestored may
            // later replace the mirror without changing this text.
            if (this.unitMode == 2) {
                this.unitSpinner.setSelection(1);
                this.elevationUnit = 1;
                shown = elevation.getValue(DistanceUnit.FEET);
            } else {
                this.unitSpinner.setSelection(0);
                this.elevationUnit = 0;
                shown = elevation.getValue(DistanceUnit.METRES);
            }
            // Elevation is shown in whole units, for example 1234.6 metres as 1235.
            long v = Math.round(shown);
            this.elevationEdit.setText(this.formatter.formatWhole((int) v));
        }
    }
}
