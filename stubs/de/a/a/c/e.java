// Bridge from the obfuscated greenDAO QueryBuilder: wraps a real greenDAO 1.3.7 QueryBuilder.
package de.a.a.c;

import de.greenrobot.dao.query.QueryBuilder;

public final class e<T> {

    private final QueryBuilder<T> real;

    private e(QueryBuilder<T> real) {
        this.real = real;
    }

    /** internalCreate (dao.queryBuilder()) */
    public static <T> e<T> a(de.a.a.a_2<T, ?> dao) {
        return new e<>(QueryBuilder.internalCreate(dao));
    }

    /** where */
    public e<T> a(f condition, f... more) {
        real.where(condition, more);
        return this;
    }

    /** limit */
    public e<T> a(int limit) {
        real.limit(limit);
        return this;
    }

    /** orderRaw */
    public e<T> a(String rawOrder) {
        real.orderRaw(rawOrder);
        return this;
    }

    /** build */
    public d_2<T> a() {
        return new d_2<>(real.build());
    }

    /** buildCount */
    public a_2<T> b() {
        return new a_2<>(real.buildCount());
    }
}
