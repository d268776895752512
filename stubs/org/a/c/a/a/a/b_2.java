// Bridge from the obfuscated name to httpmime's ByteArrayBody.
package org.a.c.a.a.a;

import org.apache.http.entity.mime.content.ByteArrayBody;

public class b_2 extends ByteArrayBody {
    public b_2(byte[] data, String filename) {
        super(data, filename);
    }
}
