// Bridge from the obfuscated name to Commons IO FileUtils.copyFile.
package org.a.a.b;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public final class a_2 {
    public static void a(File src, File dst) throws IOException {
        FileUtils.copyFile(src, dst);
    }
}
