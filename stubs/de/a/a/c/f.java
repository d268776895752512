// Bridge from the obfuscated greenDAO WhereCondition: wraps a real greenDAO 1.3.7 condition.
package de.a.a.c;

import java.util.List;

import de.greenrobot.dao.query.WhereCondition;

public final class f implements WhereCondition {

    private final WhereCondition real;

    public f(WhereCondition real) {
        this.real = real;
    }

    @Override
    public void appendTo(StringBuilder builder, String tableAlias) {
        real.appendTo(builder, tableAlias);
    }

    @Override
    public void appendValuesTo(List<Object> values) {
        real.appendValuesTo(values);
    }
}
