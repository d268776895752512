// Stand-in for pinyin4j's HanyuPinyinVCharType (compared with ==):
// a = WITH_U_AND_COLON, b = WITH_V, c = WITH_U_UNICODE.
package c.a.a.a;

public final class d_2 {
    public static final d_2 a = new d_2();
    public static final d_2 b = new d_2();
    public static final d_2 c = new d_2();

    private d_2() {
    }
}
