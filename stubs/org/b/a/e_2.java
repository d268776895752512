// Bridge from the obfuscated name to Joda-Time's DateTimeUtils.getInstantMillis (null = now).
package org.b.a;

import org.joda.time.DateTimeUtils;

public final class e_2 {
    public static long a(b_2 instant) {
        return DateTimeUtils.getInstantMillis(instant == null ? null : instant.real);
    }
}
