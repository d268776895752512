/*
 * Checks PinyinUtils in two ways. toPinyin must turn Chinese into uppercase pinyin without tones,
 * trim the input, keep Latin letters and digits in upper case, and give "#" for null or empty
 * input. sortByPinyin must order names by that pinyin and keep duplicates.
 */
package com.zenrelix.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PinyinUtilsTest {

    @Test
    public void chineseBecomesUppercasePinyinWithoutTones() {
        assertEquals("ZHONGWEN", PinyinUtils.toPinyin("中文"));
        // The surrounding spaces are dropped, and the Latin a becomes A.
        assertEquals("BEIJINGA1", PinyinUtils.toPinyin(" 北京a1 "));
        assertEquals("#", PinyinUtils.toPinyin(null));
        assertEquals("#", PinyinUtils.toPinyin(""));
    }

    @Test
    public void namesSortByPinyinAndDuplicatesStay() {
        // a character with several readings sorts by its first one: 重 is ZHONG
        assertEquals(Arrays.asList("北京", "广州", "上海", "上海", "重庆"),
                PinyinUtils.sortByPinyin(Arrays.asList("上海", "广州", "北京", "上海", "重庆")));
        // "A1" first and "A" eleventh: A1 with index 0 and A with index 10 must not share a key
        List<String> names = Arrays.asList("A1", "B", "B", "B", "B", "B", "B", "B", "B", "B", "A");
        assertEquals(Arrays.asList("A", "A1"), PinyinUtils.sortByPinyin(names).subList(0, 2));
    }
}
