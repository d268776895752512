// Bridge from the obfuscated greenDAO AbstractDao to real greenDAO 1.3.7: the generated DAOs
// implement the obfuscated hooks, which the real abstract methods call; c..h alias the real calls.
package de.a.a;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;

public abstract class a_2<T, K> extends AbstractDao<T, K> {

    public a_2(de.a.a.b.a_2 config, c_2 session) {
        super(config.real, session);
    }

    /** bindValues */
    protected abstract void a(SQLiteStatement stmt, T entity);

    /** readKey(cursor, 0) */
    protected abstract K a(Cursor cursor);

    /** readEntity(cursor, 0) */
    protected abstract T b(Cursor cursor);

    /** readEntity(cursor, entity, 0) */
    protected abstract void a(Cursor cursor, T entity);

    /** updateKeyAfterInsert */
    protected abstract K a(T entity, long rowId);

    /** getKey */
    protected abstract K a(T entity);

    /** attachEntity: overrides call super.b(entity). */
    protected void b(T entity) {
        super.attachEntity(entity);
    }

    @Override
    protected final T readEntity(Cursor cursor, int offset) {
        return b(cursor);
    }

    @Override
    protected final K readKey(Cursor cursor, int offset) {
        return a(cursor);
    }

    @Override
    protected final void readEntity(Cursor cursor, T entity, int offset) {
        a(cursor, entity);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        a(stmt, entity);
    }

    @Override
    protected final K updateKeyAfterInsert(T entity, long rowId) {
        return a(entity, rowId);
    }

    @Override
    protected final K getKey(T entity) {
        return a(entity);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(T entity) {
        b(entity);
    }

    public final T c(K key) {
        return load(key);
    }

    public final long d(T entity) {
        return insert(entity);
    }

    public final long e(T entity) {
        return insertOrReplace(entity);
    }

    public final void f(T entity) {
        delete(entity);
    }

    public final void g(T entity) {
        refresh(entity);
    }

    public final void h(T entity) {
        update(entity);
    }
}
