// Bridge from the obfuscated name to Joda-Time's DateTime (final, so wrapped). Public fields a/b
// are the inlined iMillis/iChronology.
package org.b.a;

import org.joda.time.DateTime;

public final class b_2 extends org.b.a.a.a_2 {
    public final DateTime real;
    public final long a;
    public final JodaChronology b;

    public b_2(DateTime real) {
        this.real = real;
        a = real.getMillis();
        b = new JodaChronology(real.getChronology());
    }

    public b_2(long millis) {
        this(new DateTime(millis));
    }

    /** new DateTime(year, month, day, 0, 0) */
    public b_2(int year, int month, int day) {
        this(new DateTime(year, month, day, 0, 0));
    }

    /** now() */
    public static b_2 a() {
        return new b_2(DateTime.now());
    }

    /** isBefore */
    public boolean a(b_2 other) {
        return real.isBefore(other.real);
    }

    public b_2 a(int years) {
        return new b_2(real.plusYears(years));
    }

    public b_2 b(int days) {
        return new b_2(real.plusDays(days));
    }

    public b_2 c(int minutes) {
        return new b_2(real.plusMinutes(minutes));
    }

    public b_2 d(int days) {
        return new b_2(real.minusDays(days));
    }

    /** withMillis */
    public b_2 a_(long millis) {
        return new b_2(real.withMillis(millis));
    }

    /** withTimeAtStartOfDay() */
    public b_2 b_() {
        return new b_2(real.withTimeAtStartOfDay());
    }

    /** toDateTime() */
    public b_2 c_() {
        return new b_2(real.toDateTime());
    }

    /** monthOfYear() */
    public Property e() {
        return new Property(real.monthOfYear());
    }

    /** dayOfMonth() */
    public Property f() {
        return new Property(real.dayOfMonth());
    }

    public int g() {
        return real.getYear();
    }

    public int h() {
        return real.getMonthOfYear();
    }

    public int i() {
        return real.getDayOfMonth();
    }

    public int j() {
        return real.getHourOfDay();
    }

    public int k() {
        return real.getMinuteOfHour();
    }

    @Override
    public long c() {
        return a;
    }

    @Override
    public JodaChronology d() {
        return b;
    }

    @Override
    public String toString() {
        return real.toString();
    }

    /** DateTime.Property: d() = getMinimumValue(), e() = getMaximumValue(). */
    public static final class Property {
        final DateTime.Property real;

        Property(DateTime.Property real) {
            this.real = real;
        }

        public int d() {
            return real.getMinimumValue();
        }

        public int e() {
            return real.getMaximumValue();
        }
    }
}
