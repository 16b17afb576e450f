/*
 * get walks the input one char at a time and asks pinyin4j for readings, using a format fixed once
 * in the private constructor. Chars with no reading collect in latin, and that run is flushed as
 * one token before the next Chinese char and at the end, so tokens keep input order. getInstance
 * returns one shared instance whose format never changes after construction.
 */
package com.pelnevel.android.tool;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;

/**
 * Splits text into tokens: each Chinese character becomes a PINYIN token (tone-less, lower case,
 * from pinyin4j) and each run of other characters one LATIN token.
 */
public class HanziToPinyin {
	private static final HanziToPinyin INSTANCE = new HanziToPinyin();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public static class Token {
		public static final int LATIN = 1;
		public static final int PINYIN = 2;
		public int type;
		public String source;
		public String target;

		Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	private HanziToPinyin() {
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		// WITH_V writes ü as v, together with tone-less lower case, so each reading is plain ASCII
		// letters.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static HanziToPinyin getInstance() {
		return INSTANCE;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		if (input == null) {
			// Null yields an empty list; an empty string does too, since the loop never runs.
			return tokens;
		}
		StringBuilder latin = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pinyin == null || pinyin.length == 0) {
				latin.append(c);
				continue;
			}
			if (latin.length() > 0) {
				// For LATIN tokens, source and target are the same text.
				tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
				latin.setLength(0);
			}
			// Only the first reading is kept for a char with several. For example, "ab中c" gives
			// LATIN "ab", PINYIN 中 to "zhong", then LATIN "c".
			tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyin[0]));
		}
		if (latin.length() > 0) {
			tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
		}
		return tokens;
	}
}
