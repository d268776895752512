// Bridge from the obfuscated greenDAO DaoConfig (final in greenDAO 1.3.7, so wrapped).
package de.a.a.b;

import android.database.sqlite.SQLiteDatabase;

import de.a.a.a.d_2;
import de.greenrobot.dao.internal.DaoConfig;

public final class a_2 {

    public final DaoConfig real;

    public a_2(SQLiteDatabase db, Class<? extends de.a.a.a_2<?, ?>> daoClass) {
        this(new DaoConfig(db, daoClass));
    }

    private a_2(DaoConfig real) {
        this.real = real;
    }

    /** clone */
    public a_2 a() {
        return new a_2(real.clone());
    }

    /** initIdentityScope */
    public void a(d_2 type) {
        real.initIdentityScope(type.real);
    }
}
