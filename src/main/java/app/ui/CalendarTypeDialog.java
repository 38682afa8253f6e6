package app.ui;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalritix.marsskywheel.R;

import calendar.CalendarType;
import actions.ClickListener;

import androidx.fragment.app.FragmentManager;

/**
 * Dialog for choosing the calendar type, optionally configured through its arguments bundle.
 */
public class CalendarTypeDialog
    extends HostActivityFragment
{
    public RadioGroup calendarGroup = null;

    public CalendarTypeDialog()
    {
        super();
        setCancelable(false);
    }

    @Override
    @Nullable
    public final View onCreateView( @NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState ) {
        final View localView = inflater.inflate( R.layout.dialog_select_calendar, container, false );
        final BaseBundle bundle = getArguments();

        CalendarType calendar;

        // Without arguments, or without the CalendarType key, the default is DARIAN.
        if ( bundle == null ) calendar = CalendarType.DARIAN;
        else
        {
            if ( bundle.containsKey( "MinimumWidth" ) ) {
                final int minimumWidth = bundle.getInt("MinimumWidth");
                localView.setMinimumWidth( minimumWidth );
            }

            if ( bundle.containsKey( "CalendarType" ) ) {
                final String calendarTypeName = bundle.getString( "CalendarType" );
                // The stored string must match a CalendarType constant exactly; valueOf throws on
                // an unknown or null name.
                calendar = CalendarType.valueOf( calendarTypeName );
            }
            else {
                calendar = CalendarType.DARIAN;
            }
        }

        this.calendarGroup = (RadioGroup) localView.findViewById( R.id.uiCalendar );
        final int localCalendarId;
        // MARS_SIMPLIFIED checks its own button; every other type checks the Darian one.
        if ( calendar == CalendarType.MARS_SIMPLIFIED ) {
            localCalendarId = R.id.uiCalendarMarsSimplified;
        }
        else localCalendarId = R.id.uiCalendarDarian;

        this.calendarGroup.check( localCalendarId );

        final Button uiDoneButton = localView.findViewById( R.id.uiDone );
        uiDoneButton.setOnClickListener( new ClickListener( 10, this ) );
        return localView;
    }

    /**
     * Shows the dialog unless one under the same tag is already there: HomeActivity asks on every
     * onResume until a calendar is saved, and the fragment manager brings a showing dialog back
     * after the screen is re-created, so without this check a second dialog would stay behind the
     * one the user answers.
     */
    @Override
    public void show( @NonNull final FragmentManager manager, @Nullable final String tag ) {
        if ( manager.findFragmentByTag( tag ) == null ) {
            super.show( manager, tag );
        }
    }
}
