// Bridge from the obfuscated name to httpmime's MultipartEntity (a(name, body) = addPart).
package org.a.c.a.a;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;

@SuppressWarnings("deprecation")
public class g extends MultipartEntity {
    public g() {
    }

    public g(d_2 mode, Charset charset) {
        super(mode.real, null, charset);
    }

    public void a(String name, ContentBody body) {
        addPart(name, body);
    }
}
