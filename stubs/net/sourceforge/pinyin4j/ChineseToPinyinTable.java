// Stand-in for pinyin4j's package-private ChineseToPinyinResource: unicodeToHanyuPinyinTable maps
// a character's uppercase hex code to its "(pin1,yin1)" record, loaded from the served pinyin4j
// jar's table.
package net.sourceforge.pinyin4j;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class ChineseToPinyinTable {
    public final Properties unicodeToHanyuPinyinTable = new Properties();

    private ChineseToPinyinTable() {
        InputStream in = ChineseToPinyinTable.class
                .getResourceAsStream("/pinyindb/unicode_to_hanyu_pinyin.txt");
        // A missing or unreadable table throws here, while pinyin4j's ChineseToPinyinResource
        // prints the error and keeps an empty table.
        if (in == null) {
            throw new IllegalStateException("pinyin4j table not on the class path");
        }
        try (in) {
            unicodeToHanyuPinyinTable.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ChineseToPinyinTable getInstance() {
        return Holder.INSTANCE;
    }

    /** Lazy holder of the singleton. */
    private static final class Holder {
        static final ChineseToPinyinTable INSTANCE = new ChineseToPinyinTable();
    }
}
