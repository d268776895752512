// Bridge from greenDAO's CountQuery (its obfuscated name is never written in the sources; a_2 is
// a free name): wraps a real greenDAO 1.3.7 CountQuery.
package de.a.a.c;

import de.greenrobot.dao.query.CountQuery;

public final class a_2<T> {

    private final CountQuery<T> real;

    a_2(CountQuery<T> real) {
        this.real = real;
    }

    /** forCurrentThread */
    public a_2<T> b() {
        return new a_2<>(real.forCurrentThread());
    }

    /** count */
    public long c() {
        return real.count();
    }
}
