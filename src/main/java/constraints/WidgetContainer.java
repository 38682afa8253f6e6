package constraints;

import java.util.ArrayList;

/**
 * Stands for a library internal: the root widget of a constraint layout, holding its children,
 * the optimization level of the next layout and the dependency graph's rebuild mark.
 */
public class WidgetContainer extends Widget {
    public final ArrayList<Widget> children = new ArrayList<>();
    public final DependencyGraph dependencyGraph = new DependencyGraph();
    public int optimizationLevel;

    /**
     * Lays the children out at the container's current size: a child that matches its parent on
     * an axis takes the container's size there. A pending rebuild of the dependency graph is done
     * first, which clears its mark.
     */
    public void layout() {
        // Cleared before the children are laid out, so a rebuild asked for during this layout
        // carries over to the next one.
        dependencyGraph.needsBuild = false;
        for (Widget child : children) {
            if (child.dimensionBehaviors[0] == 4) {
                // The child's minimum still applies, so a child can end up larger than the
                // container.
                child.setWidth(getWidth());
            }
            if (child.dimensionBehaviors[1] == 4) {
                child.setHeight(getHeight());
            }
        }
    }

    /**
     * The graph of widget dependencies; needsBuild asks for it to be rebuilt on the next layout.
     */
    public static final class DependencyGraph {
        public boolean needsBuild = true;
    }
}
