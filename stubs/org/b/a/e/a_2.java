// Bridge from the obfuscated name to Joda-Time's DateTimeFormat.forPattern.
package org.b.a.e;

import org.joda.time.format.DateTimeFormat;

public final class a_2 {
    public static b_2 a(String pattern) {
        return new b_2(DateTimeFormat.forPattern(pattern));
    }
}
