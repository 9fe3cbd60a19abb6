/*
 * Fills two fixed integer arrays of attribute ids; an entry's index depends on every entry before
 * it, so order matters.
 */
package androidx.coordinatorlayout;

public abstract class R$styleable {
    public static final int[] CoordinatorLayout;
    public static final int[] CoordinatorLayout_Layout;

    static {
        CoordinatorLayout = new int[]{2130903676, 2130904107};
        CoordinatorLayout_Layout = new int[]{16842931, 2130903689, 2130903690, 2130903691, 2130903740, 2130903750, 2130903751};
    }
}
