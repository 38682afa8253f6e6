package androidx.emoji2.text;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

/**
 * Stands for a library internal: the emoji font loader of a font request. It fetches the font (c)
 * for its context (a) and hands the loaded metadata to its callback (h), read under lock d; a
 * ends the load by dropping the callback.
 */
public final class r_2 {
    public final Context a;
    public final FontRequest request;
    /**
     * Guards h.
     */
    public final Object d = new Object();
    public EmojiCompat.MetadataRepoLoaderCallback h;

    public r_2(Context context, FontRequest request) {
        this.a = context;
        this.request = request;
    }

    /**
     * The first font of the request; a failed fetch reports its status as the result code.
     */
    public FontsContractCompat.FontInfo c() throws Exception {
        // Blocks until the font provider answers; the null cancellation signal means the fetch
        // cannot be cancelled.
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(a, null, request);
        // A status other than STATUS_OK throws, with the status code in the message.
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        // A null or empty font list also throws. Only the first font is used.
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return fonts[0];
    }

    public void a() {
        // Cleared under d, the lock h is read under, so a reader holding d sees either the
        // callback or null.
        synchronized (d) {
            h = null;
        }
    }
}
