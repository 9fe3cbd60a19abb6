/*
 * Holds one twelve-entry integer array of attribute ids, kept in ascending numeric order.
 */
package androidx.recyclerview;

public abstract class R$styleable {
    public static final int[] RecyclerView;

    static {
        RecyclerView = new int[]{16842948, 16842987, 16842993, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903688, 2130904012, 2130904073, 2130904088};
    }
}
