/*
 * Enables the Darian check box of a LocationFragment only while the click_main radio button is
 * checked, and re-checks this on every change of the radio group's selection.
 */
package app.ui;

import android.widget.RadioGroup;

import com.dalritix.marsskywheel.R;

public final class CalendarRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final LocationFragment owner;
    public CalendarRadioListener(LocationFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        this.owner.darianCheckBox.setEnabled(checkedId == R.id.click_main);
    }
}
