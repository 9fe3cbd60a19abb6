/*
 * Holds a single-entry array containing one integer attribute id.
 */
package androidx.drawerlayout;

public abstract class R$styleable {
    public static final int[] DrawerLayout;

    static {
        DrawerLayout = new int[]{2130903470};
    }
}
