package actions;

import android.view.View;

import androidx.core.view.GravityCompat;

import app.display.ViewMode;
import app.tasks.DrawerToggleListener;
import app.tasks.HomeModeTask;
import app.ui.CalendarTypeDialog;
import calendar.CalendarType;

import com.dalritix.marsskywheel.R;
import com.dalritix.marsskywheel.ui.activity.HomeActivity;
import com.dalritix.marsskywheel.ui.activity.MapWidgetConfigureActivity;
import com.dalritix.marsskywheel.ui.view.WidgetPlacesListView;
import app.entries.PlaceEntry;
import app.places.adapters.PlaceGroupAdapter;
import com.dalritix.marsskywheel.ui.activity.PlacesActivity;
import com.dalritix.marsskywheel.ui.view.PlacesListView;

import app.places.adapters.PlacesAdapter;

/**
 * A click listener whose role the kind selects: 2 the toolbar's navigation button opens or closes
 * the drawer of a DrawerToggleListener; 4 the home FAB switches between the map and the details;
 * 10 the Done button of the CalendarTypeDialog hands the chosen calendar to its host and closes
 * the dialog.
 * Places screen: 6 its FAB opens the editor to add a place (owner the PlacesActivity); 7 a row's
 * radio, Delete or Edit button acts on the row's place (owner the row view); 8 a tap on a row acts
 * on its place as the list's mode says (owner the PlacesAdapter).
 * Widget configuration: 5 its FAB shows the list of places to choose from; 9 a tap on a place row
 * of that list selects the place (owner the list's PlaceGroupAdapter).
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // owner must be of the type its kind names, or the cast throws ClassCastException; any
        // kind not handled below does nothing.
        switch (kind) {
            case 2: {
                DrawerToggleListener toggle = (DrawerToggleListener) owner;
                // isDrawerVisible is also true while the drawer is only partly open, so a tap
                // mid-slide closes it. START follows the layout direction, so in right-to-left
                // layouts this is the right-hand drawer.
                if (toggle.drawer.isDrawerVisible(GravityCompat.START)) {
                    toggle.drawer.closeDrawer(GravityCompat.START);
                } else {
                    toggle.drawer.openDrawer(GravityCompat.START);
                }
                break;
            }
            case 4: {
                HomeActivity activity = (HomeActivity) owner;
                // The task gets 3 while the map is shown and 0 otherwise. onClick runs on the UI
                // thread, where runOnUiThread runs the task at once.
                activity.runOnUiThread(new HomeModeTask(activity, activity.presenter.settings == ViewMode.MAP ? 3 : 0));
                break;
            }
            case 5: {
                ((MapWidgetConfigureActivity) owner).showPlaceSelectScreen();
                break;
            }
            case 6: {
                ((PlacesActivity) owner).presenter.openAddDialog();
                break;
            }
            case 7: {
                View row = (View) owner;
                // A row that is detached or not in a PlacesListView ignores the click.
                if (row.getParent() instanceof PlacesListView) {
                    ((PlacesListView) row.getParent()).onRowButtonClicked(row, view);
                }
                break;
            }
            case 8: {
                ((PlacesAdapter) owner).view.onRowClicked(view);
                break;
            }
            case 9: {
                // adapter.source must be a WidgetPlacesListView, or the cast throws.
                PlaceGroupAdapter adapter = (PlaceGroupAdapter) owner;
                // A row without a place entry tag ignores the tap.
                PlaceEntry entry = (PlaceEntry) view.getTag(R.id.place_entry_tag);
                if (entry != null) {
                    ((WidgetPlacesListView) adapter.source).onPlaceSelected(entry.place);
                }
                break;
            }
            case 10: {
                CalendarTypeDialog dialog = (CalendarTypeDialog) owner;
                // Any other checked id, including -1 when nothing is checked, picks DARIAN.
                CalendarType type = dialog.calendarGroup.getCheckedRadioButtonId() == R.id.uiCalendarMarsSimplified
                        ? CalendarType.MARS_SIMPLIFIED : CalendarType.DARIAN;
                ((HomeActivity) dialog.requireActivity()).onCalendarTypeChanged(type);
                // requireActivity throws IllegalStateException when the dialog has no activity;
                // the dialog then stays open.
                dialog.dismiss();
                break;
            }
            default:
                break;
        }
    }
}
