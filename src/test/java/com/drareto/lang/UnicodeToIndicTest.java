/*
 * Checks UnicodeToIndic.convert, which turns a Unicode run into glyph codes of the chosen
 * language's font, dropping characters of other blocks and moving pre-base and two-part vowel
 * signs. It also checks the line and footer heights it reports.
 */
package com.drareto.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The glyph codes that the script fonts are drawn from. */
public class UnicodeToIndicTest {

    /**
     * Each expected code is 32 plus the offset within the script block, so U+0915, offset 0x15,
     * becomes char 53.
     */
    private static String codes(int... offsets) {
        StringBuilder codes = new StringBuilder();
        for (int offset : offsets) {
            codes.append((char) (32 + offset));
        }
        return codes.toString();
    }

    private static String convert(String language, String run) {
        UnicodeToIndic converter = new UnicodeToIndic();
        converter.setLanguage(language);
        return converter.convert(run);
    }

    @Test
    public void eachLanguageMapsItsOwnBlockAndDropsTheRest() {
        assertEquals(codes(0x15, 0x3E), convert("MA", "\u0915\u093E"));
        // TG maps its own block to the same offsets as MA, so U+0C15 gives the same codes as
        // U+0915.
        assertEquals(codes(0x15, 0x3E), convert("TG", "\u0C15\u0C3E"));
        // For KN, the Devanagari letter and U+200D are dropped, leaving only the Kannada letter.
        assertEquals(codes(0x15), convert("KN", "\u0C95\u0915\u200D"));
        // In HI the joiner U+200D is dropped while the virama stays in place.
        assertEquals(codes(0x15, 0x4D, 0x37), convert("HI", "\u0915\u094D\u200D\u0937"));
    }

    @Test
    public void preBaseSignsMoveInFrontOfTheirConsonantCluster() {
        // कि: the i-sign before its consonant
        assertEquals(codes(0x3F, 0x15), convert("HI", "\u0915\u093F"));
        // स्थि: before the whole cluster, and only that cluster
        assertEquals(codes(0x28, 0x3F, 0x38, 0x4D, 0x25), convert("HI", "\u0928\u0938\u094D\u0925\u093F"));
        assertEquals(codes(0x47, 0x15), convert("BN", "\u0995\u09C7"));
        assertEquals(codes(0x3F, 0x15), convert("PN", "\u0A15\u0A3F"));
        // a sign after a vowel letter stays where it is
        assertEquals(codes(0x05, 0x3F), convert("GU", "\u0A85\u0ABF"));
    }

    @Test
    public void twoPartSignsAreSplitAroundTheirConsonant() {
        // The Tamil o-sign U+0BCA comes out as two codes, 0x46 before the consonant and 0x3E after
        // it.
        assertEquals(codes(0x46, 0x15, 0x3E), convert("TM", "\u0B95\u0BCA"));
        assertEquals(codes(0x47, 0x15, 0x57), convert("BN", "\u0995\u09CC"));
        assertEquals(codes(0x46, 0x15, 0x57), convert("ML", "\u0D15\u0D4C"));
    }

    @Test
    public void linesAreNeverFlatAndTheFooterHoldsALabel() {
        UnicodeToIndic converter = new UnicodeToIndic();
        converter.setLanguage("");
        assertTrue(converter.getHeight() > 0);
        assertTrue(converter.getFooterHeight() >= 16 + 3);
        converter.setLanguage("HI");
        // HI asks a taller footer, at least 18 + 3.
        assertTrue(converter.getFooterHeight() >= 18 + 3);
    }
}
