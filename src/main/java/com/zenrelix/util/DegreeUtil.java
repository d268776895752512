/*
 * Converts picker indexes to stored degree values and back, and remaps degree codes.
 */
package com.zenrelix.util;

public final class DegreeUtil {

    public static final String[] degreeNames = new String[]{"请选择", "本科", "硕士", "博士", "其他"};

    public static int toStoredIndex(int degreeIndex) {
        // Only index 4, the last label, is stored as -1; fromStoredIndex turns -1 back into 4.
        if(degreeIndex == degreeNames.length - 1) { // last, '其他'
            return -1;
        }
        return degreeIndex;
    }

    public static int fromStoredIndex(int degree) {
        if(degree == -1) {
            return degreeNames.length - 1;
        }
        return degree;
    }

    public static int mapDegreeCode(int degreeCode) {
        // 1 maps to 4, 2 to 3, 3 to 5, and any other code to 4.
        switch (degreeCode) {
            case 1:
                return 4;
            case 2:
                return 3;
            case 3:
                return 5;
            default:
                return 4;
        }
    }
}
