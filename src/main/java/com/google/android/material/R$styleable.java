/*
 * Declares thirty-one fixed integer arrays of attribute ids and fills them once, in the static
 * initializer, when the class is first loaded. Each array keeps its entries in ascending numeric
 * order, and an entry's index depends on every entry before it, so inserting or removing an id
 * shifts all later positions in that array. Many arrays repeat the same ids, but each is its own
 * array object, so editing one list leaves the others unchanged.
 */
package com.google.android.material;

public abstract class R$styleable {
    public static final int[] BottomSheetBehavior_Layout;
    public static final int[] CardView;
    public static final int[] Chip;
    public static final int[] ClockFaceView;
    public static final int[] ClockHandView;
    public static final int[] ExtendedFloatingActionButton_Behavior_Layout;
    public static final int[] FloatingActionButton_Behavior_Layout;
    public static final int[] ForegroundLinearLayout;
    public static final int[] MaterialAutoCompleteTextView;
    public static final int[] MaterialButton;
    public static final int[] MaterialButtonToggleGroup;
    public static final int[] MaterialCalendar;
    public static final int[] MaterialCalendarItem;
    public static final int[] MaterialCardView;
    public static final int[] MaterialCheckBox;
    public static final int[] MaterialRadioButton;
    public static final int[] MaterialShape;
    public static final int[] MaterialTextAppearance;
    public static final int[] MaterialTextView;
    public static final int[] MaterialToolbar;
    public static final int[] NavigationView;
    public static final int[] RadialViewGroup;
    public static final int[] ScrimInsetsFrameLayout;
    public static final int[] ScrollingViewBehavior_Layout;
    public static final int[] ShapeAppearance;
    public static final int[] SideSheetBehavior_Layout;
    public static final int[] SnackbarLayout;
    public static final int[] TextAppearance;
    public static final int[] TextInputEditText;
    public static final int[] TextInputLayout;
    public static final int[] ThemeEnforcement;

    static {
        // Twenty-four entries; its first five ids match the first five of
        // SideSheetBehavior_Layout, so those ids sit at indexes 0 to 4 in both arrays.
        BottomSheetBehavior_Layout = new int[]{16843039, 16843040, 16843840, 2130903125, 2130903150, 2130903151, 2130903152, 2130903153, 2130903154, 2130903156, 2130903157, 2130903158, 2130903159, 2130903587, 2130903785, 2130903786, 2130903787, 2130903943, 2130903945, 2130903946, 2130903950, 2130904037, 2130904045, 2130904049};
        // Same thirteen ids in the same order as the CardView array in the androidx.cardview
        // package, but held in a separate array object.
        CardView = new int[]{16843071, 16843072, 2130903200, 2130903201, 2130903202, 2130903204, 2130903205, 2130903206, 2130903372, 2130903373, 2130903375, 2130903376, 2130903378};
        // Forty-two entries, the second-longest list here after TextInputLayout; 16842901 and
        // 16842904 sit at indexes 1 and 2.
        Chip = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903226, 2130903227, 2130903231, 2130903232, 2130903235, 2130903236, 2130903237, 2130903239, 2130903240, 2130903241, 2130903242, 2130903243, 2130903244, 2130903245, 2130903250, 2130903251, 2130903252, 2130903254, 2130903274, 2130903275, 2130903276, 2130903277, 2130903278, 2130903279, 2130903280, 2130903486, 2130903600, 2130903614, 2130903618, 2130904013, 2130904037, 2130904045, 2130904054, 2130904213, 2130904228};
        ClockFaceView = new int[]{2130903270, 2130903273};
        ClockHandView = new int[]{2130903271, 2130903826, 2130904035};
        ExtendedFloatingActionButton_Behavior_Layout = new int[]{2130903148, 2130903149};
        // Its only id is the first of the two ids in ExtendedFloatingActionButton_Behavior_Layout,
        // so that shared id is at index zero in both arrays.
        FloatingActionButton_Behavior_Layout = new int[]{2130903148};
        ForegroundLinearLayout = new int[]{16843017, 16843264, 2130903583};
        MaterialAutoCompleteTextView = new int[]{16843296, 16843916, 2130903462, 2130904061, 2130904062, 2130904063, 2130904064};
        // Twenty-two entries; indexes 1 to 4 hold 16843191 to 16843194, which also open
        // MaterialCalendarItem, and the MaterialShape pair 2130904037 and 2130904045 sits at
        // indexes 17 and 18.
        MaterialButton = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903125, 2130903126, 2130903389, 2130903470, 2130903613, 2130903615, 2130903616, 2130903617, 2130903619, 2130903620, 2130904013, 2130904037, 2130904045, 2130904110, 2130904111, 2130904275};
        MaterialButtonToggleGroup = new int[]{16842766, 2130903224, 2130904034, 2130904067};
        MaterialCalendar = new int[]{16843277, 2130903125, 2130903420, 2130903421, 2130903422, 2130903423, 2130903928, 2130903997, 2130904342, 2130904343, 2130904344};
        MaterialCalendarItem = new int[]{16843191, 16843192, 16843193, 16843194, 2130903646, 2130903658, 2130903659, 2130903666, 2130903667, 2130903672};
        MaterialCardView = new int[]{16843237, 2130903203, 2130903226, 2130903228, 2130903229, 2130903230, 2130903231, 2130904013, 2130904037, 2130904045, 2130904101, 2130904110, 2130904111};
        MaterialCheckBox = new int[]{16843015, 2130903188, 2130903190, 2130903192, 2130903193, 2130903198, 2130903218, 2130903233, 2130903488, 2130903495, 2130904314};
        // Both ids also appear in MaterialCheckBox, at indexes 5 and 10 there but 0 and 1 here, so
        // the same id needs a different index in each array.
        MaterialRadioButton = new int[]{2130903198, 2130904314};
        // This pair also appears in BottomSheetBehavior_Layout, Chip, MaterialButton,
        // MaterialCardView, NavigationView, SideSheetBehavior_Layout, SnackbarLayout and
        // TextInputLayout, always as adjacent entries because no id in those arrays falls between
        // the two values.
        MaterialShape = new int[]{2130904037, 2130904045};
        MaterialTextAppearance = new int[]{16843958, 16844159, 2130903762};
        // Shares its last two ids with MaterialTextAppearance and differs from it only in the
        // first entry.
        MaterialTextView = new int[]{16842804, 16844159, 2130903762};
        MaterialToolbar = new int[]{2130903781, 2130903783, 2130903922, 2130904119, 2130904260};
        // Thirty-six entries; 2130903470 at index 8 is also the only id in androidx.drawerlayout's
        // DrawerLayout array and appears in MaterialButton and SnackbarLayout.
        NavigationView = new int[]{16842931, 16842964, 16842973, 16843039, 2130903166, 2130903441, 2130903442, 2130903460, 2130903470, 2130903593, 2130903645, 2130903647, 2130903649, 2130903650, 2130903651, 2130903652, 2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 2130903663, 2130903664, 2130903668, 2130903670, 2130903672, 2130903673, 2130903856, 2130904037, 2130904045, 2130904113, 2130904114, 2130904115, 2130904116, 2130904284};
        RadialViewGroup = new int[]{2130903826};
        ScrimInsetsFrameLayout = new int[]{2130903639};
        // Holds a single id, so zero is the only valid index.
        ScrollingViewBehavior_Layout = new int[]{2130903155};
        // Ten ids covering 2130903384 to 2130903394 except 2130903389, which appears in
        // MaterialButton instead.
        ShapeAppearance = new int[]{2130903384, 2130903385, 2130903386, 2130903387, 2130903388, 2130903390, 2130903391, 2130903392, 2130903393, 2130903394};
        SideSheetBehavior_Layout = new int[]{16843039, 16843040, 16843840, 2130903125, 2130903150, 2130903383, 2130904037, 2130904045};
        SnackbarLayout = new int[]{16843039, 2130903077, 2130903097, 2130903122, 2130903125, 2130903126, 2130903470, 2130903846, 2130904037, 2130904045};
        // Sixteen entries; its first and fourth ids, 16842901 and 16842904, also appear in Chip at
        // indexes 1 and 2.
        TextAppearance = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903570, 2130903579, 2130904168, 2130904223};
        TextInputEditText = new int[]{2130904218};
        // Longest array here, with seventy-four entries; its first id, 16842766, also opens
        // MaterialButtonToggleGroup.
        TextInputLayout = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903171, 2130903172, 2130903173, 2130903174, 2130903175, 2130903176, 2130903177, 2130903178, 2130903179, 2130903180, 2130903181, 2130903395, 2130903396, 2130903397, 2130903398, 2130903399, 2130903400, 2130903403, 2130903404, 2130903476, 2130903477, 2130903478, 2130903479, 2130903480, 2130903481, 2130903482, 2130903483, 2130903489, 2130903490, 2130903491, 2130903492, 2130903493, 2130903494, 2130903496, 2130903497, 2130903501, 2130903595, 2130903596, 2130903597, 2130903598, 2130903604, 2130903605, 2130903606, 2130903607, 2130903954, 2130903955, 2130903956, 2130903957, 2130903958, 2130903968, 2130903969, 2130903970, 2130903982, 2130903983, 2130903984, 2130904037, 2130904045, 2130904091, 2130904092, 2130904093, 2130904094, 2130904095, 2130904096, 2130904097, 2130904123, 2130904124, 2130904125};
        ThemeEnforcement = new int[]{16842804, 2130903484, 2130903485};
    }
}
