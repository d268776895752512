package com.zenrelix.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.TreeMap;

import net.sourceforge.pinyin4j.ChineseToPinyinTable;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Converts Chinese text to pinyin and sorts strings by that pinyin.
 */
public final class PinyinUtils {
	/**
	 * A null input returns "#", and so does any input whose result comes out empty.
	 */
	public static String toPinyin(String text) {
		if (text == null) {
			return "#";
		}

		String pinyin = "";
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		char[] chars = text.trim().toCharArray();
		try {
			for (char ch : chars) {
				// Only characters from U+4E00 to U+9FA5 are looked up. Every other character is
				// copied through unchanged.
				if (Character.toString(ch).matches("[\\u4E00-\\u9FA5]+")) {
					ChineseToPinyinTable resource = ChineseToPinyinTable.getInstance();
					// The lookup key is the uppercase hex code of the character, e.g. U+4E2D gives
					// "4E2D".
					String codePoint = Integer.toHexString(ch).toUpperCase();
					String record = resource.unicodeToHanyuPinyinTable.getProperty(codePoint);
					// a valid record looks like "(pin1,yin1)"
					if (!(record != null && !record.equals("(none0)") && record.startsWith("(")
							&& record.endsWith(")"))) {
						record = null;
					}
					String[] results;
					if (record != null) {
						// Strips the outer parentheses and splits on commas, so "(pin1,yin1)"
						// gives ["pin1", "yin1"].
						results = record.substring(record.indexOf("(") + 1, record.lastIndexOf(")")).split(",");
					} else {
						results = null;
					}
					if (results != null) {
						for (int i = 0; i < results.length; i++) {
							String py = results[i];
							if (HanyuPinyinToneType.WITH_TONE_MARK == format.getToneType()
									&& (HanyuPinyinVCharType.WITH_V == format.getVCharType()
											|| HanyuPinyinVCharType.WITH_U_AND_COLON == format.getVCharType())) {
								throw new BadHanyuPinyinOutputFormatCombination("tone marks cannot be added to v or u:");
							}
							if (HanyuPinyinToneType.WITHOUT_TONE == format.getToneType()) {
								py = py.replaceAll("[1-5]", "");
							} else if (HanyuPinyinToneType.WITH_TONE_MARK == format.getToneType()) {
								py = py.replaceAll("u:", "v").toLowerCase();
								if (py.matches("[a-z]*[1-5]?")) {
									if (py.matches("[a-z]*[1-5]")) {
										int tone = Character.getNumericValue(py.charAt(py.length() - 1));
										int markIndex = py.indexOf('a');
										int indexE = py.indexOf('e');
										int indexOu = py.indexOf("ou");
										char markVowel;
										// pick the vowel that carries the tone mark
										findVowel: {
											if (-1 != markIndex) {
												markVowel = 'a';
											} else if (-1 != indexE) {
												markVowel = 'e';
												markIndex = indexE;
											} else if (-1 == indexOu) {
												for (markIndex = py.length() - 1; markIndex >= 0; markIndex--) {
													if (String.valueOf(py.charAt(markIndex)).matches("[aeiouv]")) {
														markVowel = py.charAt(markIndex);
														break findVowel;
													}
												}
												markIndex = -1;
												markVowel = '$';
											} else {
												markVowel = "ou".charAt(0);
												markIndex = indexOu;
											}
										}
										if ('$' != markVowel && -1 != markIndex) {
											char marked = "\u0101\u00e1\u0103\u00e0a\u0113\u00e9\u0115\u00e8e\u012b\u00ed\u012d\u00eci\u014d\u00f3\u014f\u00f2o\u016b\u00fa\u016d\u00f9u\u01d6\u01d8\u01da\u01dc\u00fc"
													.charAt("aeiouv".indexOf(markVowel) * 5 + (tone - 1));
											StringBuffer buffer = new StringBuffer()
													.append(py.substring(0, markIndex).replaceAll("v", "\u00fc"))
													.append(marked);
											// Moves past the marked vowel. The substring then
											// stops before the trailing tone digit, so the digit
											// is dropped.
											markIndex++;
											py = buffer.append(py.substring(markIndex, py.length() - 1)
													.replaceAll("v", "\u00fc")).toString();
										}
									} else {
										py = py.replaceAll("v", "\u00fc");
									}
								}
							}
							if (HanyuPinyinVCharType.WITH_V == format.getVCharType()) {
								py = py.replaceAll("u:", "v");
							} else if (HanyuPinyinVCharType.WITH_U_UNICODE == format.getVCharType()) {
								py = py.replaceAll("u:", "\u00fc");
							}
							if (HanyuPinyinCaseType.UPPERCASE == format.getCaseType()) {
								py = py.toUpperCase();
							}
							results[i] = py;
						}
					} else {
						results = null;
					}
					// Only the first reading of the character is used.
					pinyin += results[0];
				} else {
					pinyin += Character.toString(ch);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		// Locale.US keeps uppercasing independent of the device locale, e.g. a Turkish default
		// would turn 'i' into a dotted capital.
		return pinyin.length() == 0 ? "#" : pinyin.toUpperCase(Locale.US);
	}

	public static ArrayList<String> sortByPinyin(Collection<String> list) {
		TreeMap<String, String> sortResult = new TreeMap<String, String>();

		int i = 0;

		for (String name : list) {
			// The running index makes every key unique, so names with equal pinyin are all kept,
			// e.g. "LI", NUL, "0" and "LI", NUL, "1". The index is compared as text; the NUL
			// between them, lower than any character of a name, keeps "A1" + 0 apart from "A" + 10.
			sortResult.put(toPinyin(name) + '\u0000' + i++, name);
		}

		ArrayList<String> result = new ArrayList<String>(sortResult.values());
		sortResult.clear();

		return result;
	}
}
