package prefs;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * Builds preferences from a preference XML document (the library keeps its own inflater
 * package-private; this one works over the public API). Each element names a Preference class,
 * a simple name meaning one in androidx.preference, built with its (Context, AttributeSet)
 * constructor and added to its parent group; intent and extra elements fill in their parent.
 */
public final class PreferenceXmlInflater {

    /**
     * Ends in a dot so that a simple name appended to it forms the class name.
     */
    private static final String DEFAULT_PACKAGE = "androidx.preference.";

    /** Constructors found so far, by element name. */
    private static final HashMap<String, Constructor<?>> CONSTRUCTORS = new HashMap<>();

    public final Context context;
    public final PreferenceManager manager;

    public PreferenceXmlInflater(Context context, PreferenceManager manager) {
        this.context = context;
        this.manager = manager;
    }

    /**
     * Inflates the document into root, or, when root is null, into a new screen of the manager
     * that stands for the document's root element (whose own attributes are not read). Returns
     * the group the preferences were added to; it is attached to the manager, so each preference
     * has written its default value when it had none.
     */
    public PreferenceGroup inflate(XmlPullParser parser, PreferenceGroup root) {
        // Reads the attributes of whichever element the parser is on, so one set serves every
        // element.
        final AttributeSet attrs = Xml.asAttributeSet(parser);
        try {
            int type;
            // Skips the prolog, comments and text that come before the first element.
            do {
                type = parser.next();
            } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
            if (type != XmlPullParser.START_TAG) {
                throw new InflateException(parser.getPositionDescription() + ": No start tag found!");
            }
            PreferenceGroup result = root != null ? root : manager.createPreferenceScreen(context);
            inflateChildren(parser, result, attrs);
            return result;
        } catch (XmlPullParserException | IOException e) {
            // Wraps parse and IO failures, keeping the position and the original as the cause.
            InflateException failure = new InflateException(parser.getPositionDescription() + ": " + e.getMessage());
            failure.initCause(e);
            throw failure;
        }
    }

    /** Adds the elements inside the current one to parent, depth first. */
    private void inflateChildren(XmlPullParser parser, Preference parent, AttributeSet attrs)
            throws XmlPullParserException, IOException {
        final int depth = parser.getDepth();
        int type;
        // Stops at the end tag of the element that was open on entry; deeper end tags are passed
        // over.
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            final String name = parser.getName();
            if ("intent".equals(name)) {
                // parseIntent reads through the intent element's end tag, so nothing is skipped
                // here.
                parent.setIntent(Intent.parseIntent(context.getResources(), parser, attrs));
            } else if ("extra".equals(name)) {
                // Only the attributes are read, so the element's content is skipped afterwards.
                context.getResources().parseBundleExtra("extra", attrs, parent.getExtras());
                skipCurrentTag(parser);
            } else {
                // Child elements are allowed only inside a PreferenceGroup; otherwise the cast
                // below throws.
                final Preference item = createItem(name, attrs);
                ((PreferenceGroup) parent).addItemFromInflater(item);
                inflateChildren(parser, item, attrs);
            }
        }
    }

    /** A new preference of the class the element names. */
    private Preference createItem(String name, AttributeSet attrs) {
        try {
            Constructor<?> constructor;
            // Shared by all inflaters and threads, so it is read and filled under its own lock.
            synchronized (CONSTRUCTORS) {
                constructor = CONSTRUCTORS.get(name);
                if (constructor == null) {
                    // SwitchPreferenceCompat becomes androidx.preference.SwitchPreferenceCompat; a
                    // dotted name is used as it is.
                    String className = name.indexOf('.') < 0 ? DEFAULT_PACKAGE + name : name;
                    Class<?> type = Class.forName(className, false, context.getClassLoader());
                    constructor = type.getConstructor(Context.class, AttributeSet.class);
                    constructor.setAccessible(true);
                    CONSTRUCTORS.put(name, constructor);
                }
            }
            // A class that is not a Preference fails here and is reported with the element's
            // position.
            return (Preference) constructor.newInstance(context, attrs);
        } catch (ReflectiveOperationException | ClassCastException e) {
            InflateException failure = new InflateException(attrs.getPositionDescription() + ": Error inflating class " + name);
            failure.initCause(e);
            throw failure;
        }
    }

    private static void skipCurrentTag(XmlPullParser parser) throws XmlPullParserException, IOException {
        final int outerDepth = parser.getDepth();
        int type;
        do {
            type = parser.next();
        } while (type != XmlPullParser.END_DOCUMENT
                && (type != XmlPullParser.END_TAG || parser.getDepth() > outerDepth));
    }
}
