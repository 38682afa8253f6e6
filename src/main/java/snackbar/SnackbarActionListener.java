package snackbar;

import android.view.View;

import app.location.Place;
import app.places.BodyType;
import app.tasks.HomeModeTask;
import com.dalritix.marsskywheel.ui.activity.HomeActivity;
import com.dalritix.marsskywheel.ui.activity.PlacesActivity;

/**
 * The action of a snackbar; the kind selects it: 1 "View details" of a body on the home screen
 * selects the body's card and switches to the details screen, which scrolls to it; 2 "Delete" of
 * the places screen's prompt deletes the stored place.
 */
public final class SnackbarActionListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;
    public final Object argument;

    public SnackbarActionListener(Object owner, int kind, Object argument) {
        this.owner = owner;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            HomeActivity activity = (HomeActivity) owner;
            // The selection is written under the details lock before the mode task, which runs
            // later on the UI thread, can read it.
            activity.detailsFragment.dataLock.lock();
            try {
                activity.detailsFragment.selectedBody = (BodyType) argument;
            } finally {
                activity.detailsFragment.dataLock.unlock();
            }
            // Mode 3 shows the details screen, which scrolls to the selected card.
            activity.runOnUiThread(new HomeModeTask(activity, 3));
        } else if (kind == 2) {
            ((PlacesActivity) owner).presenter.deleteStoredPlace((Place) argument);
        }
    }
}
