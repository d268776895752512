// Bridge from the obfuscated name to Joda-Time: the instant base of DateTime
// (c() = getMillis(), d() = getChronology()).
package org.b.a.a;

public abstract class a_2 {
    public abstract long c();

    public abstract org.b.a.JodaChronology d();
}
