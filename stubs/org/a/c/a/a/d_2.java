// Bridge from the obfuscated name to httpmime's HttpMultipartMode (only BROWSER_COMPATIBLE is used).
package org.a.c.a.a;

import org.apache.http.entity.mime.HttpMultipartMode;

public final class d_2 {
    public static final d_2 b = new d_2(HttpMultipartMode.BROWSER_COMPATIBLE);

    final HttpMultipartMode real;

    private d_2(HttpMultipartMode real) {
        this.real = real;
    }
}
