// Stand-in for pinyin4j's package-private ChineseToPinyinResource: field a maps a character's
// uppercase hex code to its "(pin1,yin1)" record, loaded from the served pinyin4j jar's table.
package c.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class a_2 {
    public final Properties a = new Properties();

    private a_2() {
        InputStream in = a_2.class.getResourceAsStream("/pinyindb/unicode_to_hanyu_pinyin.txt");
        if (in == null) {
            throw new IllegalStateException("pinyin4j table not on the class path");
        }
        try (in) {
            a.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lazy holder of the singleton. */
    public static final class a_3 {
        public static final a_2 a = new a_2();
    }
}
