/*
 * Draws and measures mixed strings. Runs of Indic-range characters are converted by UnicodeToIndic
 * and painted pixel by pixel from a bitmap font file, while all other runs go to the static
 * BitmapFont fontSet. The constructor loads the per-language .fnt resource into fontData and
 * derives glyph offsets, bearings, bitmap width, height and row stride from it. drawString and
 * measureString cut the text into alternating runs with skipIndicChars and skipLatinChars,
 * advancing penX or a running total across them. indicConverter, fontSet and layoutMode are
 * static, so constructing a renderer for another language reconfigures them for every instance.
 */
package unnamed;

import com.drareto.lang.UnicodeToIndic;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class FontRenderer {
    public Graphics graphics;
    private int penX;
    private int penY;
    public static BitmapFont fontSet;
    public byte[] fontData;
    public int glyphHeight;
    public int bitmapWidth;
    public int bytesPerRow;
    /**
     * 675 is 3 × 225, the offset just past the three 225-byte tables at the start of the file:
     * widths, left bearings and right bearings.
     */
    public int dataStart = 675;
    /**
     * Entry i is the bitmap column where glyph i (character code 32 + i) starts. Entry i + 1 minus
     * entry i is that glyph's width in pixels.
     */
    public int[] glyphOffsets;
    public byte[] glyphRightBearing;
    public byte[] glyphLeftBearing;
    public static UnicodeToIndic indicConverter;
    public static int layoutMode;
    private String languageCode;

    public FontRenderer(String lang) {
        InputStream fontStream = null;

        try {
            languageCode = lang;

            if (indicConverter == null) {
                indicConverter = new UnicodeToIndic();
            }

            indicConverter.setLanguage(languageCode);
            layoutMode = 1;

            // HI, MA and EN select layout mode 2; every other code keeps mode 1, which also
            // decides the row stride below.
            if (languageCode.equals("HI") || languageCode.equals("MA") || languageCode.equals("EN")) {
                layoutMode = 2;
            }

            fontSet = BitmapFont.createFont(2, 0, 10, layoutMode);

            // For HI, MA and EN the layout mode is 2 here, so they load /HIBig.fnt. Other codes
            // load /<code>.fnt, for example /TA.fnt for TA.
            if (languageCode.equals("MA") || languageCode.equals("HI") || languageCode.equals("EN")) {
                if (layoutMode == 2) {
                    fontStream = this.getClass().getResourceAsStream("/HIBig.fnt");
                } else {
                    fontStream = this.getClass().getResourceAsStream("/HI.fnt");
                }
            } else {
                if (languageCode.equals("EN")) {
                    fontStream = this.getClass().getResourceAsStream("/HI.fnt");
                } else {
                    fontStream = this.getClass().getResourceAsStream("/" + languageCode + ".fnt");
                }
            }

            glyphOffsets = new int[225];
            glyphRightBearing = new byte[225];
            glyphLeftBearing = new byte[225];

            int bytesRead;
            byte[] buffer = new byte[512];
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            // If the resource is missing, fontStream is null and this read throws. The catch
            // prints the exception, fontData stays null and the tables stay zero.
            while ((bytesRead = fontStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }

            fontData = output.toByteArray();

            if (fontData != null) {
                glyphOffsets[0] = 0;
                int i = 0;

                // Builds a running sum of the 224 width bytes. Widths 5 and 3 give offsets 0, 5
                // and 8.
                while (i <= 223) {
                    glyphOffsets[i + 1] = glyphOffsets[i] + fontData[i];
                    i++;
                }

                // Left bearings occupy bytes 225 to 449 and right bearings occupy bytes 450 to
                // 674.
                System.arraycopy(fontData, 225, glyphLeftBearing, 0, 225);
                System.arraycopy(fontData, 450, glyphRightBearing, 0, 225);
                // Reads a little-endian 16-bit value: bytes 0x64 then 0x00 give 100. The height
                // two lines below is read the same way.
                bitmapWidth = (fontData[dataStart + 2 * 8 + 2] & 0xff) + 256 * (fontData[dataStart + 2 * 8 + 3] & 0xff);
                glyphHeight = (fontData[dataStart + 2 * 8 + 6] & 0xff) + 256 * (fontData[dataStart + 2 * 8 + 7] & 0xff);

                if (layoutMode == 2) {
                    // Row stride in bytes. Mode 2 adds 4 bytes for a partial byte: width 100 gives
                    // 12 + 4 = 16. Mode 1 rounds the bits up to a multiple of 32: width 100 gives
                    // 128 / 8 = 16, and width 128 stays 16.
                    bytesPerRow = bitmapWidth / 8 + (bitmapWidth % 8 > 0 ? 4 : 0);
                } else {
                    bytesPerRow = (bitmapWidth + 31) / 32 * 4;
                }

                // Sets the end of the last glyph (index 223) to the full bitmap width, so its
                // width is bitmapWidth minus its start offset.
                glyphOffsets[224] = bitmapWidth;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fontStream != null) {
                    fontStream.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * For codes 32 to 255 the advance is the left bearing plus the right bearing. These are the
     * same two amounts drawGlyphs adds to penX, so measured and drawn widths agree.
     */
    private int glyphAdvance(int charCode) {
        int result = glyphRightBearing[charCode - ' '];

        if (charCode >= 32 && charCode <= 255) {
            result = glyphLeftBearing[charCode - ' '] + glyphRightBearing[charCode - ' '];
        }

        return result;
    }

    /**
     * Converts the text first and then draws each converted character c as glyph c − 32, copying
     * its columns from the bitmap.
     */
    private void drawGlyphs(String text, int x, int y) {
        penX = x;
        penY = y;
        text = indicConverter.convert(text);
        int idx = 0;

        while (idx < text.length()) {
            int glyph = text.charAt(idx) - ' ';
            int charWidth = glyphOffsets[glyph + 1] - glyphOffsets[glyph];
            penX += glyphLeftBearing[glyph];

            try {
                for (int row = 0; row < glyphHeight; row++) {
                    for (int col = 0; col < charWidth; col++) {
                        // Pixel data begins 62 bytes after dataStart.
                        int dataIdx = dataStart + 4 * 15 + 2;
                        // Rows are stored bottom-up, so screen row 0 reads the last bitmap row.
                        int byteRow = bytesPerRow * (glyphHeight - row - 1);
                        int colOffset = col + glyphOffsets[glyph];
                        // The expression equals colOffset / 8, the byte holding that column. For
                        // column 13: (13 + 8 − 5) / 8 − 1 = 1.
                        int byteIdx = dataIdx + (byteRow + (colOffset + 8 - colOffset % 8) / 8 - 1);
                        byte b = fontData[byteIdx];
                        // The most significant bit is the leftmost pixel, so column 13 tests bit 7
                        // − 5 = 2.
                        int bitOffset = 7 - (col + glyphOffsets[glyph]) % 8;

                        // an empty byte skips the rest of its 8 pixels
                        if (b == 0) {
                            // With bitOffset 2 at absolute column 13, col moves on by 2 and the
                            // loop's increment adds 1, landing on column 16, the first column of
                            // the next byte.
                            col += bitOffset;
                        } else if ((b & 1 << bitOffset) != 0) {
                            graphics.drawLine(penX + col, penY + row, penX + col, penY + row);
                        }
                    }
                }

                penX += glyphRightBearing[glyph];
            } catch (Exception ex) {
                // Any exception in a glyph, such as an index outside fontData, stops drawing the
                // rest of the string.
                ex.printStackTrace();
                break;
            }

            idx++;
        }
    }

    /**
     * Always returns 0, so penY is plain y and the subtraction in the fontSet calls changes
     * nothing.
     */
    private static int extraSpacing() {
        return 0;
    }

    /**
     * Draws alternating runs, starting with the kind of the first character. The anchor only
     * reaches fontSet; glyph runs are drawn from the pen position. Tracing "ab", U+0915, "c": "ab"
     * is drawn through fontSet, U+0915 through drawGlyphs, then "c" through fontSet, with penX
     * carried across all three.
     */
    public final void drawString(String text, int x, int y, int anchor, Graphics g) {
        int pos;
        int textLen;
        graphics = g;
        penX = x;
        penY = y + extraSpacing();
        pos = 0;
        textLen = text.length();

        // An empty string draws nothing.
        if (text.length() != 0) {
            if (text == null) {
                return;
            }

            if (isIndicChar(text.charAt(0))) {
                while (pos < textLen) {
                    // The search starts at pos + 1 because the character at pos is already known
                    // to be Indic; the Latin scans use the same rule.
                    int indicEnd = skipIndicChars(text, pos + 1);
                    // drawGlyphs moves penX itself, so only fontSet runs add stringWidth
                    // afterwards.
                    drawGlyphs(text.substring(pos, indicEnd), penX, penY);

                    if (indicEnd < textLen) {
                        int latinEnd = skipLatinChars(text, indicEnd + 1);
                        fontSet.drawString(g, text.substring(indicEnd, latinEnd), penX, penY - extraSpacing(), anchor);
                        penX += fontSet.stringWidth(text.substring(indicEnd, latinEnd));
                        pos = latinEnd;
                    } else {
                        pos = indicEnd;
                    }
                }

                return;
            }

            while (pos < textLen) {
                int latinEnd = skipLatinChars(text, pos + 1);
                fontSet.drawString(g, text.substring(pos, latinEnd), penX, penY - extraSpacing(), anchor);
                penX += fontSet.stringWidth(text.substring(pos, latinEnd));

                if (latinEnd < textLen) {
                    int indicEnd = skipIndicChars(text, latinEnd + 1);
                    drawGlyphs(text.substring(latinEnd, indicEnd), penX, penY);
                    pos = indicEnd;
                } else {
                    pos = latinEnd;
                }
            }
        }
    }

    public final int measureChar(char c, Graphics g) {
        return measureString(String.valueOf(c), g);
    }

    /**
     * Uses the same run split as drawString and sums fontSet.stringWidth for non-Indic runs and
     * measureIndic for Indic runs. Empty text gives 0.
     */
    public final int measureString(String text, Graphics g) {
        int pos;
        int totalWidth;
        int textLen;
        graphics = g;
        textLen = text.length();
        pos = 0;

        if (text.length() != 0 && text != null) {
            if (isIndicChar(text.charAt(0))) {
                totalWidth = 0;

                while (pos < textLen) {
                    int indicEnd = skipIndicChars(text, pos + 1);
                    totalWidth += measureIndic(text.substring(pos, indicEnd));

                    if (indicEnd < textLen) {
                        int latinEnd = skipLatinChars(text, indicEnd + 1);
                        totalWidth += fontSet.stringWidth(text.substring(indicEnd, latinEnd));
                        pos = latinEnd;
                    } else {
                        pos = indicEnd;
                    }
                }

                return totalWidth;
            }

            totalWidth = 0;

            while (pos < textLen) {
                int latinEnd = skipLatinChars(text, pos + 1);
                totalWidth += fontSet.stringWidth(text.substring(pos, latinEnd));

                if (latinEnd < textLen) {
                    int indicEnd = skipIndicChars(text, latinEnd + 1);
                    totalWidth += measureIndic(text.substring(latinEnd, indicEnd));
                    pos = indicEnd;
                } else {
                    pos = latinEnd;
                }
            }

            return totalWidth;
        }

        totalWidth = 0;
        return totalWidth;
    }

    /**
     * Converts before measuring, so the width counts the glyphs produced rather than the input
     * characters.
     */
    private int measureIndic(String text) {
        text = indicConverter.convert(text);
        int width = 0;
        int len = text.length();

        for (int i = 0; i < len; i++) {
            width += glyphAdvance(text.charAt(i));
        }

        return width;
    }

    /**
     * U+0900 to U+0D7F spans the Unicode blocks from Devanagari to Malayalam. Zero-width joiner
     * and non-joiner also count, so they stay inside an Indic run.
     */
    private static boolean isIndicChar(char c) {
        return
                (c >= 0x0900 && c <= 0x0D7F) ||
                        c == 0x200D || c == 0x200C;
    }

    /**
     * Returns the first index at or after offset whose character is not Indic, or the text length
     * if there is none.
     */
    private int skipIndicChars(String text, int offset) {
        int textLen = text.length();

        while (offset < textLen && isIndicChar(text.charAt(offset))) {
            offset++;
        }

        return offset;
    }

    private int skipLatinChars(String text, int offset) {
        int len = text.length();

        while (offset < len && !isIndicChar(text.charAt(offset))) {
            offset++;
        }

        return offset;
    }

    /**
     * The height comes from the UnicodeToIndic singleton, not from glyphHeight.
     */
    public static int getLineHeight() {
        return UnicodeToIndic.getInstance().getHeight();
    }

    static {
        indicConverter = null;
    }

}
