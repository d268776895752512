// Bridge from the obfuscated name to Commons Lang StringUtils.join.
package org.a.a.c;

import org.apache.commons.lang.StringUtils;

public final class a_2 {
    public static String a(Object[] items, String separator) {
        return StringUtils.join(items, separator);
    }
}
