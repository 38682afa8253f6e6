/*
 * Dialog for adding or editing a place. bindPlace stores the place and the unit system.
 * onCreateView finds the fields and fills the two sign spinners and the unit spinner. It then
 * writes the values through populateFields and wires SpinnerSelectionListener through
 * attachSpinnerListeners. On submit, ActionClickListener checks the fields and calls buildPlace.
 * The fields latitudeSign, longitudeSign and altitudeUnit mirror what the spinners show, so the
 * listeners can tell a real change from a repeated selection. buildPlace turns the text and the
 * mirrors back into angles and a distance. Across re-creation, the stored place id and the three
 * mirrors are saved and restored.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji2.text.NumberFieldFormat;

import com.dalritix.marsskywheel.MarsSkyWheelApplication;
import com.dalritix.marsskywheel.R;

import java.util.concurrent.locks.ReentrantLock;

import location.LocationData;
import app.location.Place;
import angles.AngleMeasure;
import astro.coords.AngleValue;
import astro.coords.Distance;
import astro.coords.MarsEphemeris;
import astro.coords.SharedState;
import app.coordinator.Matrix3;
import shape.ReferenceFrameHelper;
import measure.DistanceUnit;

public class PlaceEditDialog
    extends HostActivityFragment
{
    /**
     * Place being edited, or null when adding. Its place field chooses between the add and edit
     * labels and is passed on by buildPlace.
     */
    @Nullable
    public LocationData placeModel;

    @Nullable
    public Spinner latitudeSignSpinner;

    @Nullable
    public Spinner longitudeSignSpinner;

    @Nullable
    public Spinner unitsSpinner;

    @Nullable
    public EditText nameField;

    @Nullable
    public EditText latitudeField;

    @Nullable
    public EditText longitudeField;

    @Nullable
    public EditText altitudeField;

    @Nullable
    public Button submitButton;

    /**
     * Mirror of the latitude sign spinner. With 1, buildPlace negates the typed value; with 0, it
     * keeps it.
     */
    public int latitudeSign = 0;

    /**
     * Mirror of the longitude sign spinner. With 1, buildPlace turns a positive value x into 360 -
     * x and any other value x into -x.
     */
    public int longitudeSign = 0;

    /**
     * Mirror of the units spinner. With 1, altitude is read as feet; any other value means metres.
     */
    public int altitudeUnit = 0;

    /**
     * Set only by bindPlace and not saved with the instance state, so a re-created dialog keeps
     * the default 0. With 2, setAltitude shows feet; any other value shows metres.
     */
    public int unitSystem;

    @NonNull
    public final NumberFieldFormat formatter;

    public PlaceEditDialog()
    {
        super();
        setCancelable(false);
        // Formatter shared with ActionClickListener and SpinnerSelectionListener, so all three
        // parse and format the field text the same way.
        formatter = new NumberFieldFormat(7);
    }

    @Override
    @Nullable
    public final View onCreateView( @NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState )
    {
        final View root = inflater.inflate( R.layout.dialog_edit_place, container, false );

        this.nameField = root.findViewById( R.id.uiNameField );
        this.latitudeField = root.findViewById( R.id.uiLatitudeField );
        this.longitudeField = root.findViewById( R.id.uiLongitudeField );
        this.altitudeField = root.findViewById( R.id.uiAltitudeField );
        this.latitudeSignSpinner = root.findViewById( R.id.uiLatitudeSign );
        this.longitudeSignSpinner = root.findViewById( R.id.uiLongitudeSign );
        this.unitsSpinner = root.findViewById( R.id.uiUnits );
        this.submitButton = root.findViewById( R.id.uiSubmit );

        // Label follows whether placeModel has a stored place, as in bindPlace.
        final int submitTextId = ( this.placeModel == null || this.placeModel.place == null ) ? R.string.dialog_title_add_place : R.string.dialog_title_edit_place;
        final String submitText = this.getResources().getString( submitTextId );

        this.submitButton.setText( submitText );

        // hostActivity is null before attach. The copy taken under the lock then falls back to the
        // application context, which is only used to load resources.
        final ReentrantLock lock = this.stateLock;
        Context context;
        try {
            lock.lock();
            context = this.hostActivity;
        }
        finally {
            lock.unlock();
        }
        if ( context == null ) {
            context = MarsSkyWheelApplication.getAppContext();
        }
        final Resources res = context.getResources();

        // Spinner items come from string arrays. Positions 0 and 1 are what the mirrors and
        // listeners store, so each array's order must match those meanings.
        final String[] latitudeSigns = res.getStringArray( R.array.latitudeSigns );
        final ArrayAdapter latitudeSignsAdapter = new ArrayAdapter( context, R.layout.spinner_text_item, latitudeSigns );
        final int listItemViewResourceId = R.layout.spinner_text_item;

        final int dropdownViewResourceId = R.layout.spinner_dropdown_item;

        latitudeSignsAdapter.setDropDownViewResource( dropdownViewResourceId );
        final Spinner latitudeSigns_spinner = this.latitudeSignSpinner;
        final SpinnerAdapter latitudeSigns_adapter = latitudeSignsAdapter;
        latitudeSigns_spinner.setAdapter( latitudeSigns_adapter );

        final String[] longitudeSigns = res.getStringArray( R.array.longitudeSigns );
        ArrayAdapter longitudeSignsAdapter = new ArrayAdapter( context, listItemViewResourceId, longitudeSigns );

        longitudeSignsAdapter.setDropDownViewResource( dropdownViewResourceId );
        final Spinner longitudeSigns_spinner = this.longitudeSignSpinner;
        final SpinnerAdapter longitudeSigns_adapter = longitudeSignsAdapter;
        longitudeSigns_spinner.setAdapter( longitudeSigns_adapter );

        final String[] units = res.getStringArray( R.array.units );
        ArrayAdapter unitsAdapter = new ArrayAdapter( context, listItemViewResourceId, units );

        unitsAdapter.setDropDownViewResource( dropdownViewResourceId );
        final Spinner units_spinner = this.unitsSpinner;
        final SpinnerAdapter units_adapter = unitsAdapter;
        units_spinner.setAdapter( units_adapter );
        // populateFields sets each spinner together with its mirror. When the spinners later
        // report those selections, the listeners see no change and leave the text alone.
        this.populateFields();
        this.attachSpinnerListeners();

        final Button uiAcceptButton = this.submitButton;
        // Submit uses ActionClickListener type 0, and cancel uses type 1.
        final View.OnClickListener acceptListener = new ActionClickListener( this, 0 );
        uiAcceptButton.setOnClickListener( acceptListener );

        final View uiRejectButton = root.findViewById( R.id.uiCancel );
        final View.OnClickListener rejectListener = new ActionClickListener( this, 1 );

        uiRejectButton.setOnClickListener( rejectListener );
        return root;
    }

    /**
     * A re-created dialog edits the same stored place, and the spinner mirrors are saved with the
     * spinners, so its listeners convert none of the restored text.
     */
    @Override
    public final void onSaveInstanceState( @NonNull final Bundle outState )
    {
        super.onSaveInstanceState( outState );
        // Only a stored place has an id. A dialog re-created while adding a new place therefore
        // comes back with no placeModel.
        if ( null != this.placeModel && null != this.placeModel.place ) {
            outState.putLong( "place_id", this.placeModel.place.id );
        }
        // The order is latitude sign, longitude sign, altitude unit; onViewStateRestored reads the
        // same indices.
        outState.putIntArray( "selected", new int[] { this.latitudeSign, this.longitudeSign, this.altitudeUnit } );
    }

    @Override
    public final void onCreate( @Nullable final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // The place is looked up again by id in the places store, so the re-created dialog edits
        // the current stored copy.
        if ( null != savedInstanceState && savedInstanceState.containsKey( "place_id" ) ) {
            this.placeModel = MarsSkyWheelApplication.getInstance().controller.places.findPlace( savedInstanceState.getLong( "place_id" ) );
        }
    }

    @Override
    public final void onViewStateRestored( @Nullable final Bundle savedInstanceState )
    {
        super.onViewStateRestored( savedInstanceState );
        // This runs after onCreateView, so the restored mirrors replace the ones populateFields
        // wrote from the stored place and match the restored spinner selections.
        final int[] selected = ( null == savedInstanceState ) ? null : savedInstanceState.getIntArray( "selected" );
        if ( null != selected ) {
            this.latitudeSign = selected[0];
            this.longitudeSign = selected[1];
            this.altitudeUnit = selected[2];
        }
    }

    /**
     * Parses the name, longitude, latitude and altitude fields without validating them, then
     * applies the sign and unit mirrors. It creates the location through a Matrix3 built from the
     * shared ephemeris. ActionClickListener checks the fields before calling this.
     */
    public final LocationData buildPlace()
    {
        final LocationData model = this.placeModel;
        final Place canvasProps;

        if ( null == model ) {
            canvasProps = null;
        }
        else {
            canvasProps = model.place;
        }

        final CharSequence proposedSequence = this.nameField.getText();
        final String proposedName = proposedSequence.toString();
        final TextView longitudeField = this.longitudeField;
        final String longitudeValue = longitudeField.getText().toString();
        final NumberFieldFormat formatter = this.formatter;
        final double longitudeNumber = formatter.parse( longitudeValue );
        final double adjustedLongitude;

        // With sign 1: 30 becomes 330, -30 becomes 30 and 0 stays 0. With sign 0 the value is used
        // as typed. Either way it is normalised afterwards.
        if ( this.longitudeSign == 1 ) {
            if ( longitudeNumber <= 0.0 ) {
                adjustedLongitude = - longitudeNumber;
            }
            else {
                adjustedLongitude = 360.0 - longitudeNumber;
            }
        }
        else {
            adjustedLongitude = longitudeNumber;
        }
        final MarsEphemeris ephemeris = SharedState.instance.ephemeris;
        final ReferenceFrameHelper time = (ReferenceFrameHelper) ephemeris.time;
        final AngleValue longitude = ReferenceFrameHelper.degrees( adjustedLongitude ).normalized();
        final TextView latitudeField = this.latitudeField;
        final String latitudeValue = latitudeField.getText().toString();
        final double latitudeNumber = formatter.parse( latitudeValue );
        final double adjustedLatitude;

        // With sign 1 the typed latitude is negated, so 12.5 becomes -12.5 degrees. Unlike
        // longitude, it is not normalised.
        if ( this.latitudeSign == 1 ) adjustedLatitude = - latitudeNumber;
        else adjustedLatitude = latitudeNumber;

        final AngleValue latitude = ReferenceFrameHelper.degrees( adjustedLatitude );
        final TextView altitudeField = this.altitudeField;
        final String altitudeValue = altitudeField.getText().toString();
        final double altitudeNumber = formatter.parse( altitudeValue );

        final DistanceUnit unit;

        // Altitude unit 1 reads the number as feet; any other value reads it as metres.
        if ( this.altitudeUnit == 1 ) {
            unit = DistanceUnit.FEET;
        }
        else {
            unit = DistanceUnit.METRES;
        }
        final ReferenceFrameHelper model2 = (ReferenceFrameHelper) ephemeris.model;
        final Distance altitude = ReferenceFrameHelper.distance( altitudeNumber, unit );
        final Matrix3 frame_matrix = ephemeris.getMarsShape();
        final ReferenceFrameHelper marsSpace = (ReferenceFrameHelper) ephemeris.marsFrame;
        // The frame combines the ephemeris time, model and Mars frame objects with the Mars shape
        // matrix. canvasProps passes on the existing place, or null when adding.
        final Matrix3 frame = new Matrix3( time, model2, (marsSpace), frame_matrix );
        return frame.createObserverInfo( canvasProps, proposedName, latitude, longitude, altitude );
    }

    /**
     * Installs one SpinnerSelectionListener per spinner: 0 for the latitude sign, 1 for the
     * longitude sign and 2 for the units. Spinners not yet found are skipped, so this can run
     * before the view exists.
     */
    public final void attachSpinnerListeners()
    {
        if ( null != this.latitudeSignSpinner ) {
            this.latitudeSignSpinner.setOnItemSelectedListener( new SpinnerSelectionListener(this, 0) );
        }
        if ( null != this.longitudeSignSpinner ) {
            this.longitudeSignSpinner.setOnItemSelectedListener( new SpinnerSelectionListener(this, 1) );
        }
        if ( null != this.unitsSpinner ) {
            this.unitsSpinner.setOnItemSelectedListener( new SpinnerSelectionListener(this, 2) );
        }
    }

    /**
     * Writes placeModel into the fields, or an empty name and zeros when it is null. It returns
     * early while the view is not created, which lets bindPlace run before onCreateView.
     */
    public final void populateFields()
    {
        final TextView nameField;
        if ( null == (nameField=this.nameField)) {
            return;
        }
        final LocationData model = this.placeModel;

        if ( null != model ) {
            final String name = model.name;
            nameField.setText( name );
            this.setLongitude( this.placeModel.coordinates.getLongitude() );
            this.setLatitude( this.placeModel.coordinates.geographicLatitude() );
            this.setAltitude( this.placeModel.coordinates.getDistance() );
        }
        else {
            final String name = "";
            nameField.setText( name );
            this.setLongitude(null);
            this.setLatitude(null);
            this.setAltitude(null);
        }
    }

    /**
     * Selects feet when unitSystem is 2 and metres otherwise, updating both the spinner and
     * altitudeUnit. It then writes the altitude rounded to a whole number in that unit, so 1234.6
     * m shows as 1235 and a null altitude shows as 0.
     */
    public final void setAltitude( @Nullable final Distance altitude )
    {
        final double value;

        if ( this.unitSystem == 2 ) {
            this.unitsSpinner.setSelection(1);
            this.altitudeUnit = 1;

            if ( null != altitude ) {
                value = altitude.getValue( DistanceUnit.FEET );
            }
            else {
                value = 0.0;
            }
        }
        else {
            this.unitsSpinner.setSelection(0);
            this.altitudeUnit = 0;

            if ( null != altitude ) {
                value = altitude.getValue( DistanceUnit.METRES );
            }
            else {
                value = 0.0;
            }
        }
        final TextView altitudeField = this.altitudeField;
        final int roundedAltitude = (int) Math.round( value );
        final NumberFieldFormat formatter = this.formatter;
        final String formattedAltitude = formatter.formatWhole( roundedAltitude );
        altitudeField.setText( formattedAltitude );
    }

    /**
     * Splits the latitude into a magnitude for the text and a sign for the spinner. -23.4 degrees
     * shows 23.4 with sign 1, while 0 or null shows 0 with sign 0.
     */
    public final void setLatitude( @Nullable final AngleMeasure latitude )
    {
        final double latitudeNumber;
        if ( null != latitude ) {
            latitudeNumber = ( (AngleValue) latitude ).value.getDegrees();
        }
        else {
            latitudeNumber = 0.0;
        }
        final double adjustedLatitude;

        if ( latitudeNumber < 0.0 ) {
            adjustedLatitude = Math.abs( latitudeNumber );
            this.latitudeSignSpinner.setSelection(1);
            this.latitudeSign = 1;
        }
        else {
            adjustedLatitude = latitudeNumber;
            this.latitudeSignSpinner.setSelection(0);
            this.latitudeSign = 0;
        }

        final TextView tv = this.latitudeField;
        final NumberFieldFormat rfh = this.formatter;
        final String latitudeString = rfh.format( adjustedLatitude );
        tv.setText( latitudeString );
    }

    /**
     * Always selects sign 0 and writes the stored degrees unchanged, so buildPlace with sign 0
     * reads the same value back.
     */
    public final void setLongitude( @Nullable final AngleMeasure longitude )
    {
        final double longitudeNumber;
        if ( null != longitude ) {
            longitudeNumber = ( (AngleValue) longitude ).value.getDegrees();
        }
        else {
            longitudeNumber = 0.0;
        }

        final int longitudeSign = 0;
        this.longitudeSignSpinner.setSelection( longitudeSign );
        this.longitudeSign = longitudeSign;

        final TextView tv = this.longitudeField;
        final NumberFieldFormat rfh = this.formatter;
        final String longitudeString = rfh.format( longitudeNumber );
        tv.setText( longitudeString );
    }

    /**
     * Works before or after the view exists. It always stores the place and the unit system. The
     * submit label is updated only once the button exists, and the fields and listeners are
     * refilled only when populateFields finds the views.
     */
    public final void bindPlace( @Nullable final LocationData placeModel, final int unitSystem )
    {
        this.placeModel = placeModel;
        this.unitSystem = unitSystem;

        if ( null != this.submitButton ) {
            final LocationData model;

            Place place = null;
            if ( null == (model=this.placeModel)) {
                place = null;
            }
            else
            {
                place = model.place;
            }

            final int primaryId = ( place == null ) ? R.string.dialog_title_add_place : R.string.dialog_title_edit_place;

            CharSequence submitText;

            final Resources res = this.getResources();
            submitText = res.getString( primaryId );
            final Button button = this.submitButton;
            button.setText( submitText );
        }

        this.populateFields();
        this.attachSpinnerListeners();
    }

    /**
     * Removes the spinner listeners once the dialog closes, so later selection events on these
     * spinners change no fields.
     */
    @Override
    public final void onDismiss( @NonNull final DialogInterface dialog ) {
        super.onDismiss( dialog );

        if ( null != this.latitudeSignSpinner ) {
            this.latitudeSignSpinner.setOnItemSelectedListener( null );
        }
        if ( null != this.longitudeSignSpinner ) {
            this.longitudeSignSpinner.setOnItemSelectedListener( null );
        }
        if ( null != this.unitsSpinner ) {
            this.unitsSpinner.setOnItemSelectedListener( null );
        }

    }
}
