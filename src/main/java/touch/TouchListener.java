package touch;

import android.view.View;

import androidx.appcompat.view.menu.ShowableListMenu;
import androidx.appcompat.widget.ForwardingListener;

import app.ui3.ActionCheckable;

/**
 * Forwards a drag that starts on an action button to the popup menu the button opens.
 */
public final class TouchListener extends ForwardingListener {
    public final ActionCheckable owner;

    public TouchListener(View src, ActionCheckable owner) {
        // ForwardingListener watches touches on src and forwards a drag only when getPopup returns
        // a menu to pass it to.
        super(src);
        this.owner = owner;
    }

    /**
     * The owner's popup; none while it has no overflow menu, and then touches are not forwarded.
     */
    @Override
    public ShowableListMenu getPopup() {
        return null;
    }
}
