// Bridge from the obfuscated name to Joda-Time's Days (k = getDays()).
package org.b.a;

import org.joda.time.Days;

public final class h {
    public final int k;

    private h(int days) {
        k = days;
    }

    /** daysBetween(start, end) */
    public static h a(b_2 start, b_2 end) {
        return new h(Days.daysBetween(start.real, end.real).getDays());
    }
}
