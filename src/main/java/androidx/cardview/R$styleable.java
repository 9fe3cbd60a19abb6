/*
 * Holds one fixed array of thirteen integer attribute ids, in ascending order.
 */
package androidx.cardview;

public abstract class R$styleable {
    public static final int[] CardView;

    static {
        CardView = new int[]{16843071, 16843072, 2130903200, 2130903201, 2130903202, 2130903204, 2130903205, 2130903206, 2130903372, 2130903373, 2130903375, 2130903376, 2130903378};
    }
}
