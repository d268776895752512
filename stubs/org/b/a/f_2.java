// Bridge from the obfuscated name to Joda-Time's DateTimeUtils.currentTimeMillis().
package org.b.a;

import org.joda.time.DateTimeUtils;

public final class f_2 {
    public static long a() {
        return DateTimeUtils.currentTimeMillis();
    }
}
