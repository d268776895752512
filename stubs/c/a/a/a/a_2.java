// Stand-in for pinyin4j's HanyuPinyinCaseType (compared with ==): a = UPPERCASE, b = LOWERCASE.
package c.a.a.a;

public final class a_2 {
    public static final a_2 a = new a_2();
    public static final a_2 b = new a_2();

    private a_2() {
    }
}
