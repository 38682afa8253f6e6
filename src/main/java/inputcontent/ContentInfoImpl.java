package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Stands for a library internal: the content a keyboard commits (content URI, its description
 * and an optional link URI), with the platform object behind it, if any.
 */
public interface ContentInfoImpl {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    /**
     * Typed Object, and callers cast it; it is null when no platform object backs the content.
     */
    Object getInputContentInfo();

    void requestPermission();
}
