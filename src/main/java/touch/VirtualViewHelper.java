package touch;

import android.view.View;

import accessibility.NodeInfo;

import java.util.ArrayList;

/**
 * Describes the virtual views inside a host view, such as a chip's body and its close icon, to
 * accessibility services.
 */
public abstract class VirtualViewHelper {
    /**
     * The view that holds the virtual views; the ids handed to the methods below only mean
     * something within this host.
     */
    public final View host;

    public VirtualViewHelper(View host) {
        this.host = host;
    }

    /**
     * Adds the ids of the virtual views now visible, in order.
     */
    public abstract void getVisibleVirtualViews(ArrayList virtualViewIds);

    /**
     * Fills in the node of one virtual view.
     */
    public abstract void onPopulateNodeForVirtualView(int virtualViewId, NodeInfo node);
}
