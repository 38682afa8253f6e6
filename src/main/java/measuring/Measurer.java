package measuring;

import analysis.Measure;
import constraints.Widget;

/**
 * Stands for a library internal: what measures one constraint widget. It reads the request from
 * the Measure and writes the measured width, height and baseline back into it.
 */
public interface Measurer {
    /**
     * Results are written into measure, so callers read them there after the call.
     */
    void measure(Widget widget, Measure measure);
}
