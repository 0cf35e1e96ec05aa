package com.drareto.lang;

/**
 * Turns a run of one Indic script into the glyph codes of the language's bitmap font: a code point
 * of the language's Unicode block becomes the char 32 + (code point - block start). Vowel signs
 * written before their consonant move in front of the consonant cluster they follow. Also holds
 * the languages the server offers and the line heights of the fonts.
 */
public final class UnicodeToIndic {

	/**
	 * Language codes sent by the server, in its order.
	 */
	public static String[] languageCodes;

	private static UnicodeToIndic instance;

	private static final String[] CODES = { "HI", "MA", "EN", "BN", "PN", "GU", "TM", "TG", "KN", "ML" };

	private static final int[] BLOCKS = { 0x0900, 0x0900, 0x0900, 0x0980, 0x0A00, 0x0A80, 0x0B80, 0x0C00,
			0x0C80, 0x0D00 };

	// Vowel signs drawn before their consonant.
	private static final String PRE_BASE = "\u093F\u09BF\u09C7\u09C8\u0A3F\u0ABF\u0BC6\u0BC7\u0BC8\u0D46\u0D47\u0D48";

	// Two-part vowel signs: the sign, then its first (pre-base) part, then its second part.
	private static final String[] TWO_PART = { "\u09CB\u09C7\u09BE", "\u09CC\u09C7\u09D7", "\u0BCA\u0BC6\u0BBE",
			"\u0BCB\u0BC7\u0BBE", "\u0BCC\u0BC6\u0BD7", "\u0D4A\u0D46\u0D3E", "\u0D4B\u0D47\u0D3E",
			"\u0D4C\u0D46\u0D57" };

	// Heights of the fonts of layout 1 and layout 2 (see tools/FontGen.java).
	private static final int FONT_HEIGHT_1 = 16;
	private static final int FONT_HEIGHT_2 = 18;

	private int blockStart = 0x0900;

	private boolean bigFonts;

	public UnicodeToIndic() {
		instance = this;
	}

	public static UnicodeToIndic getInstance() {
		if (instance == null) {
			instance = new UnicodeToIndic();
		}
		return instance;
	}

	/**
	 * HI, MA and EN use Devanagari and the big fonts; an unknown code, such as "" before a
	 * language is chosen, keeps Devanagari with the small fonts.
	 */
	public void setLanguage(String code) {
		blockStart = 0x0900;
		bigFonts = false;
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i].equals(code)) {
				blockStart = BLOCKS[i];
				bigFonts = i < 3;
			}
		}
	}

	public String convert(String run) {
		StringBuffer out = new StringBuffer();
		// where the consonant cluster that a pre-base sign moves in front of starts in out
		int clusterStart = 0;
		for (int i = 0; i < run.length(); i++) {
			char c = run.charAt(i);
			int offset = c - blockStart;
			if (offset < 0 || offset > 0x7F) {
				continue;
			}
			char glyph = (char) (32 + offset);
			String parts = null;
			for (int k = 0; k < TWO_PART.length; k++) {
				if (TWO_PART[k].charAt(0) == c) {
					parts = TWO_PART[k];
				}
			}
			if (parts != null) {
				out.insert(clusterStart, (char) (32 + parts.charAt(1) - blockStart));
				out.append((char) (32 + parts.charAt(2) - blockStart));
				clusterStart = out.length();
			} else if (PRE_BASE.indexOf(c) >= 0) {
				out.insert(clusterStart, glyph);
				clusterStart = out.length();
			} else if (isConsonant(offset)) {
				// a consonant after a virama joins the cluster before it
				if (out.length() == 0 || out.charAt(out.length() - 1) != (char) (32 + 0x4D)) {
					clusterStart = out.length();
				}
				out.append(glyph);
			} else {
				out.append(glyph);
				// nukta and virama stay inside the cluster
				if (offset != 0x3C && offset != 0x4D) {
					clusterStart = out.length();
				}
			}
		}
		return out.toString();
	}

	private static boolean isConsonant(int offset) {
		return (offset >= 0x15 && offset <= 0x39) || (offset >= 0x58 && offset <= 0x5F);
	}

	/**
	 * Line height of the current language's fonts.
	 */
	public int getHeight() {
		return (bigFonts ? FONT_HEIGHT_2 : FONT_HEIGHT_1) + 2;
	}

	/**
	 * Height of the soft-key band; its labels are drawn bottom-up from the screen height - 3.
	 */
	public int getFooterHeight() {
		return (bigFonts ? FONT_HEIGHT_2 : FONT_HEIGHT_1) + 4;
	}
}
