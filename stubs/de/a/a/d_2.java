// Bridge from the obfuscated greenDAO DaoException to real greenDAO 1.3.7.
package de.a.a;

public class d_2 extends de.greenrobot.dao.DaoException {

    private static final long serialVersionUID = 1L;

    public d_2(String message) {
        super(message);
    }
}
