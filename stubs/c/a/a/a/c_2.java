// Stand-in for pinyin4j's HanyuPinyinToneType (compared with ==):
// a = WITH_TONE_NUMBER, b = WITHOUT_TONE, c = WITH_TONE_MARK.
package c.a.a.a;

public final class c_2 {
    public static final c_2 a = new c_2();
    public static final c_2 b = new c_2();
    public static final c_2 c = new c_2();

    private c_2() {
    }
}
