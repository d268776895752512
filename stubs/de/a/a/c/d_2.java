// Bridge from the obfuscated greenDAO Query: wraps a real greenDAO 1.3.7 Query.
package de.a.a.c;

import java.util.List;

import de.greenrobot.dao.query.Query;

public final class d_2<T> {

    private final Query<T> real;

    d_2(Query<T> real) {
        this.real = real;
    }

    /** forCurrentThread */
    public d_2<T> b() {
        return new d_2<>(real.forCurrentThread());
    }

    /** setParameter */
    public void a(int index, Object value) {
        real.setParameter(index, value);
    }

    /** list */
    public List<T> c() {
        return real.list();
    }

    /** unique */
    public T d() {
        return real.unique();
    }
}
