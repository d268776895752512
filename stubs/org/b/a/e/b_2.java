// Bridge from the obfuscated name to Joda-Time's DateTimeFormatter (print / parseDateTime).
package org.b.a.e;

import org.joda.time.format.DateTimeFormatter;

public final class b_2 {
    final DateTimeFormatter real;

    b_2(DateTimeFormatter real) {
        this.real = real;
    }

    public String a(org.b.a.b_2 instant) {
        return real.print(instant.real);
    }

    public org.b.a.b_2 b(String text) {
        return new org.b.a.b_2(real.parseDateTime(text));
    }
}
