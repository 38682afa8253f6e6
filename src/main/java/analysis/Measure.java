package analysis;

/**
 * Stands for a library internal: constraint-layout's measure request and answer, shared between
 * the solver and a Measurer. Behaviours are numbered 1 fixed, 2 wrap content, 3 match constraint,
 * 4 match parent; a measure strategy of 0 means a plain measure.
 */
public class Measure {
    public int horizontalBehavior;
    public int verticalBehavior;
    /**
     * The same object carries the request in and the measured answer back.
     */
    public int horizontalDimension;
    public int verticalDimension;
    public int measuredWidth;
    public int measuredHeight;
    public int measuredBaseline;
    public boolean measuredHasBaseline;
    public boolean measuredNeedsSolverPass;
    public int measureStrategy;
}
