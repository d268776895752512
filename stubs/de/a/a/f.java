// Bridge from the obfuscated greenDAO Property to real greenDAO 1.3.7 (real DaoConfig finds these
// by reflection over each DAO's Properties); conditions come back as de.a.a.c.f.
package de.a.a;

import de.greenrobot.dao.Property;

public class f extends Property {

    public f(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        super(ordinal, type, name, primaryKey, columnName);
    }

    /** eq */
    public de.a.a.c.f a(Object value) {
        return new de.a.a.c.f(eq(value));
    }

    /** isNull */
    public de.a.a.c.f a() {
        return new de.a.a.c.f(isNull());
    }

    /** notEq */
    public de.a.a.c.f b(Object value) {
        return new de.a.a.c.f(notEq(value));
    }
}
