// Bridge from the obfuscated greenDAO IdentityScopeType to the real enum of greenDAO 1.3.7.
package de.a.a.a;

import de.greenrobot.dao.identityscope.IdentityScopeType;

public enum d_2 {
    a(IdentityScopeType.Session),
    b(IdentityScopeType.None);

    public final IdentityScopeType real;

    d_2(IdentityScopeType real) {
        this.real = real;
    }
}
