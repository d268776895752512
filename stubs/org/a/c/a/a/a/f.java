// Bridge from the obfuscated name to httpmime's StringBody.
package org.a.c.a.a.a;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.content.StringBody;

@SuppressWarnings("deprecation")
public class f extends StringBody {
    public f(String text) throws UnsupportedEncodingException {
        super(text);
    }

    public f(String text, Charset charset) throws UnsupportedEncodingException {
        super(text, charset);
    }
}
