// Bridge to Joda-Time's Chronology and its fields, which the sources reach only through
// obfuscated accessors (never by name).
package org.b.a;

import org.joda.time.Chronology;
import org.joda.time.DateTimeField;
import org.joda.time.DurationField;

public final class JodaChronology {
    public final Chronology real;

    JodaChronology(Chronology real) {
        this.real = real;
    }

    /** minuteOfHour() */
    public Field j() {
        return new Field(real.minuteOfHour());
    }

    /** hourOfDay() */
    public Field m() {
        return new Field(real.hourOfDay());
    }

    /** dayOfYear() */
    public Field v() {
        return new Field(real.dayOfYear());
    }

    /** years() */
    public Duration D() {
        return new Duration(real.years());
    }

    public static final class Field {
        final DateTimeField real;

        Field(DateTimeField real) {
            this.real = real;
        }

        /** get(instant) */
        public int a(long instant) {
            return real.get(instant);
        }

        /** set(instant, value) */
        public long b(long instant, int value) {
            return real.set(instant, value);
        }
    }

    public static final class Duration {
        final DurationField real;

        Duration(DurationField real) {
            this.real = real;
        }

        /** subtract(instant, value) */
        public long b(long instant, int value) {
            return real.subtract(instant, value);
        }
    }
}
