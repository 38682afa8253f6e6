package P0;

/**
 * Stands for the side sheet behaviour as its settling tracker sees it: its drag helper (i), its
 * state (h, 2 while settling) and x, which sets the state.
 */
public class SideSheetBehavior {
    public W.e_2 i;
    public int h;

    /**
     * Stores the state as given; no range check is made here.
     */
    public void x(int state) {
        h = state;
    }
}
