// Bridge from the obfuscated name to httpmime's FileBody.
package org.a.c.a.a.a;

import java.io.File;

import org.apache.http.entity.mime.content.FileBody;

public class e extends FileBody {
    public e(File file) {
        super(file);
    }
}
