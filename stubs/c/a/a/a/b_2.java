// Stand-in for pinyin4j's HanyuPinyinOutputFormat: public fields a = vCharType, b = caseType,
// c_4 = toneType, with pinyin4j's defaults.
package c.a.a.a;

public final class b_2 {
    public d_2 a = d_2.a;
    public a_2 b = a_2.b;
    public c_2 c_4 = c_2.a;
}
