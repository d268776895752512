// Styleable attribute arrays of the custom views (declared in res/values/attrs.xml); the views
// read them by position, which follows the alphabetical attribute names there.
package com.zenrelix;

/**
 * Holds only aliases and is never instantiated for state.
 */
public final class Attrs {
    public static final class Styleable {
        /**
         * Each field refers to the same array object as its R.styleable entry, assigned when the
         * class is initialized.
         */
        public static final int[] FlowLayout = R.styleable.FlowLayout;
        public static final int[] FlowLayout_LayoutParams = R.styleable.FlowLayout_LayoutParams;
        public static final int[] Emojicon = R.styleable.Emojicon;
    }
}
