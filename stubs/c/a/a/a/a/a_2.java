// Bridge from the obfuscated name to pinyin4j's BadHanyuPinyinOutputFormatCombination.
package c.a.a.a.a;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class a_2 extends BadHanyuPinyinOutputFormatCombination {
    public a_2(String message) {
        super(message);
    }
}
