/*
 * Loads a table of glyph widths and a one-bit pixel strip from a font resource, then draws text
 * pixel by pixel into a Graphics. createFont builds a font and calls loadFont. loadFont has
 * loadFontData fill the static fontData buffer, then reads the widths, strip width, height and
 * pixel-row start for the first block (type 0) or the block after it (type 1).
 * FontRenderer.layoutMode picks the resource, the glyph count, the header layout and how pixel
 * bytes are read, so it must not change between loading and drawing. fontData and glyphCount are
 * static, so every instance reads the buffer and count set by the latest load.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public final class BitmapFont {

    /**
     * One width in pixels per glyph, plus one extra byte at index glyphCount that loadFont
     * subtracts from the height to get baseline.
     */
    private byte[] glyphWidths;

    /**
     * Shared by all instances and reset by each constructor: 225 in layout mode 2, otherwise 128.
     */
    private static int glyphCount;

    /**
     * Width in pixels of the strip that holds every glyph side by side; in mode 1 rowBytes is
     * derived from it.
     */
    private int bitmapWidth;
    private int glyphHeight;
    /**
     * Index in fontData where the strip's pixel rows start; rows are stored bottom row first.
     */
    private int dataOffset;
    /**
     * Bytes per pixel row of the strip, used by drawGlyph to step from one row to the next.
     */
    private int rowBytes;

    /**
     * Starting x of each glyph within the strip, as a running sum of the widths before it.
     */
    private int[] glyphOffsets;

    private int lineHeight;
    private int baseline;

    /**
     * Last font created with type 1; secondaryFont holds the last one created with any other type.
     */
    private static BitmapFont primaryFont;
    private static BitmapFont secondaryFont;

    private int fontType;
    private int fontSize;


    /**
     * Only records type and size and sets the shared glyphCount; loadFont must run before the font
     * can draw.
     */
    private BitmapFont(int fontId, int type, int size, int renderMode) {
        this.fontType = type;
        this.fontSize = size;

        if (FontRenderer.layoutMode == 2) {
            glyphCount = 225;
        } else {
            glyphCount = 128;
        }
    }

    /**
     * Any exception in either branch is swallowed, leaving the fields as far as loading got; if
     * fontData is null nothing is set and glyphWidths stays null.
     */
    private void loadFont() {
        if (FontRenderer.layoutMode == 2) {

            try {
                loadFontData("/TahomaBig.fnt");

                if (fontData != null) {
                    glyphWidths = new byte[glyphCount + 1];

                    // 16-bit little-endian length from two header bytes: bytes 0x10 and 0x02 give
                    // 16 + 512 = 528. The type 1 block starts at glyphCount + 6 plus this length.
                    int styleDataLen = (fontData[glyphCount + 4] & 0xFF) + 256 * (fontData[glyphCount + 5] & 0xFF);

                    if (this.fontType == 0) {

                        System.arraycopy(fontData, 0, glyphWidths, 0, glyphCount+1);
                        // Offsets count from the block start, which is 0 here and boldDataOffset
                        // for type 1: a 16-bit little-endian width at glyphCount + 18, a one-byte
                        // height at glyphCount + 22, and pixel rows from glyphCount + 62.
                        bitmapWidth = (fontData[glyphCount + 18] & 0xFF) + 256 * (fontData[glyphCount + 19] & 0xFF);
                        glyphHeight = fontData[glyphCount + 22] & 0xFF;
                        dataOffset = glyphCount + 62;

                    } else if (this.fontType == 1) {

                        int boldDataOffset = glyphCount + 1 + 5 + styleDataLen;

                        System.arraycopy(fontData,boldDataOffset, glyphWidths, 0, glyphCount+1);
                        bitmapWidth = (fontData[boldDataOffset + glyphCount + 18] & 0xFF) + 256 * (fontData[boldDataOffset + glyphCount + 19] & 0xFF);
                        glyphHeight = fontData[boldDataOffset + glyphCount + 22] & 0xFF;
                        dataOffset = boldDataOffset + glyphCount + 62;

                    }

                    glyphOffsets = new int[glyphCount];

                    glyphOffsets[0] = 0;

                    // A negative width skips its step, so the next offset is left at 0 rather than
                    // carried forward.
                    for (int i = 0; i < glyphCount - 1; i++) {
                        if (glyphWidths[i] >= 0) {
                            glyphOffsets[i + 1] = glyphOffsets[i] + glyphWidths[i];
                        }
                    }

                    rowBytes = (bitmapWidth + 32 - bitmapWidth % 32) / 8;

                    // Replaces the value above. The block header's 16-bit size, 60 bytes before its
                    // pixel rows, minus the 62 header bytes, divided by glyphHeight, gives the
                    // stride: 1262 - 62 = 1200, and 1200 / 12 = 100 bytes per row. A height of 0
                    // throws, which ends loading.
                    rowBytes = (((fontData[(dataOffset - 60)] & 0xFF) + 256 * (fontData[(dataOffset
                            - 59)] & 0xFF)) - 62) / glyphHeight;

                    // Distance from the top to the baseline, used by the BASELINE anchor: a height
                    // of 12 and an extra byte of 3 give 9.
                    baseline = glyphHeight - glyphWidths[glyphCount];

                    lineHeight = glyphHeight;
                }

            } catch (Exception e) {

            }
        } else {
            try {
                loadFontData("/Tahoma.fnt");

                if (fontData != null) {
                    glyphWidths = new byte[glyphCount + 1];

                    int styleDataLen = (fontData[glyphCount + 4] & 0xFF) + 256 * (fontData[glyphCount + 5] & 0xFF);

                    if (this.fontType == 0) {

                        System.arraycopy(fontData, 0, glyphWidths, 0, glyphCount+1);
                        // Mode 1 uses a shorter header: width at glyphCount + 1, height at
                        // glyphCount + 3 and pixel rows from glyphCount + 6, again relative to the
                        // block start.
                        bitmapWidth = (fontData[glyphCount + 1] & 0xFF) + 256 * (fontData[glyphCount + 2] & 0xFF);
                        glyphHeight = fontData[glyphCount + 3] & 0xFF;
                        dataOffset = glyphCount + 6;

                    } else if (this.fontType == 1) {

                        int boldDataOffset = glyphCount + 1 + 5 + styleDataLen;

                        System.arraycopy(fontData,boldDataOffset, glyphWidths, 0, glyphCount+1);
                        bitmapWidth = (fontData[boldDataOffset + glyphCount + 1] & 0xFF) + 256 * (fontData[boldDataOffset + glyphCount + 2] & 0xFF);
                        glyphHeight = fontData[boldDataOffset + glyphCount + 3] & 0xFF;
                        dataOffset = boldDataOffset + glyphCount + 6;

                    }

                    // Fixed at 128 entries, which is glyphCount in this mode; every width is
                    // added, negative ones included.
                    glyphOffsets = new int[128];
                    glyphOffsets[0] = 0;
                    for (int i = 0; i < 127; i++) {
                        glyphOffsets[i + 1] = glyphOffsets[i] + glyphWidths[i];
                    }

                    // Rounds the strip width up to whole 32-bit words: a width of 500 gives 531 /
                    // 32 = 16 words, so 64 bytes per row.
                    rowBytes = (bitmapWidth + 31) / 32 * 4;
                    baseline = glyphHeight - glyphWidths[glyphCount];
                    lineHeight = glyphHeight;
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns 0 when no widths are loaded or the index is out of range. In mode 2 the index is c -
     * 32, and because char is unsigned, codes below 32 wrap to large values and return 0 through
     * the upper-bound check.
     */
    private int glyphWidth(char c) {
        if(FontRenderer.layoutMode == 2){
            c -= 32;
        }
        if (glyphWidths != null) {
            if (c >= glyphWidths.length || c < 0) {
                return 0;
            }
            return glyphWidths[c];
        }

        return 0;
    }

    /**
     * Draws each set pixel as a one-point line in the current color, reading strip rows from the
     * bottom upward. A space draws nothing here but still advances in drawString. Any exception is
     * printed and ends this glyph.
     */
    private void drawGlyph(Graphics g, char c, int x, int y) {

        byte pixels = 0;
        int bit = 0;

        if (c == ' ') {
            return;
        }

        int glyph = c;
        if (FontRenderer.layoutMode == 2) {
            glyph = c - 32;
        }


        try {
            for (int row = 0; row < glyphHeight; row++) {

                for (int col = 0; col < glyphWidths[glyph]; col++) {
                    // Strip bit p = col + glyphOffsets[glyph] lies in byte (p + 8 - p % 8) / 8 -
                    // 1, which equals p / 8: for p = 13, (13 + 8 - 5) / 8 - 1 = 1.
                    pixels = fontData[dataOffset + rowBytes * (glyphHeight - row - 1) + (col + glyphOffsets[glyph] + 8 -
                       (col + glyphOffsets[glyph]) % 8) / 8 - 1];

                    // Bits are read most significant first, so bit 7 is the leftmost pixel of each
                    // byte.
                    bit = 7 - (col + glyphOffsets[glyph]) % 8;

                    // The value of a byte with nothing to draw: 0xFF (-1) outside mode 2, 0 in
                    // mode 2.
                    int emptyByte = -1;
                    if (FontRenderer.layoutMode == 2){
                        emptyByte = 0;
                    }

                    // a byte with no set pixels skips the rest of its bits
                    if (pixels == emptyByte) {
                        // Adds the bits left in this byte, and the for loop's col++ then lands on
                        // the next byte; with p % 8 = 5, bit is 2, so col moves 3 columns on.
                        col += bit;
                    } else {
                        // Draws the rest of this byte's bits, stopping at the glyph's right edge;
                        // the col-- after the loop undoes the extra step before the for loop's
                        // col++.
                        while (col < glyphWidths[glyph] && bit >= 0) {
                            if (FontRenderer.layoutMode == 1){
                                // Mode 1 stores pixels inverted, so a clear bit is drawn; other
                                // modes draw set bits.
                                if (((~pixels) & (1 << bit)) != 0) {
                                    g.drawLine(col + x, row + y, col + x, row + y);
                                }
                            } else {
                                if ((pixels & (1 << bit)) != 0) {
                                    g.drawLine(col + x, row + y, col + x, row + y);
                                }
                            }

                            bit--;
                            col++;
                        }
                        col--;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new font and reloads the resource into the shared fontData. Type 1
     * replaces primaryFont; any other type replaces secondaryFont.
     */
    public static BitmapFont createFont(int fontId, int type, int size, int renderMode) {

        if(type == 1){
            primaryFont = null;
            primaryFont = new BitmapFont(fontId, type, size, renderMode);
            primaryFont.loadFont();
            return primaryFont;
        }

        secondaryFont = null;
        secondaryFont = new BitmapFont(fontId, type, size, renderMode);
        secondaryFont.loadFont();
        return secondaryFont;
    }

    /**
     * Takes the Graphics anchors BOTTOM, VCENTER, BASELINE, RIGHT and HCENTER; otherwise (x, y) is
     * the top-left corner.
     */
    public final void drawString(Graphics g, String text, int x, int y, int anchor) {

        // Each vertical anchor shifts y, and the shifts add up when several are set.
        if (0 != (anchor & Graphics.BOTTOM)) {
            y -= lineHeight;
        }

        if (0 != (anchor & Graphics.VCENTER)) {

            y -= lineHeight / 2;
        }

        if (0 != (anchor & Graphics.BASELINE)) {

            y -= baseline;
        }

        if (0 != (anchor & Graphics.RIGHT)) {

            // RIGHT and HCENTER measure the whole string with the same advances the loop below
            // uses.
            x -= stringWidth(text);
        }

        if (0 != (anchor & Graphics.HCENTER)) {

            x -= stringWidth(text) / 2;
        }

        // Needs a loaded font, since glyphWidths.length is read for each character. Each glyph is
        // drawn at x, then x moves by its width, plus one pixel of spacing in mode 2.
        for (int i = 0; i < text.length(); i++) {

            if (text.charAt(i) - (FontRenderer.layoutMode == 2 ? 32 : 0) < this.glyphWidths.length && text.charAt(i) >= 0) {

                this.drawGlyph(g, text.charAt(i), x, y);
                x += this.glyphWidth(text.charAt(i));

                if (FontRenderer.layoutMode == 2){
                    x++;
                }

            }
        }
    }

    /**
     * Sums the advances drawString uses: in mode 2, widths 7 and 3 give 7 + 1 + 3 + 1 = 12. An
     * exception on one character is printed, and that character adds nothing.
     */
    public final int stringWidth(String text) {
        int result = 0;

        for (int i = 0; i < text.length(); i++) {
            try {
                if (text.charAt(i) - (FontRenderer.layoutMode == 2 ? 32 : 0) < this.glyphWidths.length && text.charAt(i) >= 0) {
                    result += this.glyphWidth(text.charAt(i));
                    // One pixel after each glyph, spaces too, as drawString moves.
                    if (FontRenderer.layoutMode == 2) {
                        result++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    /**
     * Raw bytes of the last loaded font resource, shared by all instances; loadFont and drawGlyph
     * index into it.
     */
    public static byte[] fontData;
    /**
     * In mode 1 it holds the resource name as record 1 and the font bytes as record 2.
     */
    private static RecordStore fontStore;

    /**
     * Mode 1 reads up to 2025 bytes and stores the name and bytes in "FontStore". Mode 2 reads
     * the whole stream. On an exception fontData keeps its previous value. The stream and the
     * store are closed on every path.
     */
    private void loadFontData(String resourceName) {

        InputStream stream = null;

        try {

            fontStore = RecordStore.openRecordStore("FontStore", true);
            int recordCount = fontStore.getNumRecords();
            String storedResourceName = "";

            if (recordCount == 2) {
                storedResourceName = new String(fontStore.getRecord(1));
            }

            stream = this.getClass().getResourceAsStream(resourceName);

            if (FontRenderer.layoutMode == 1) {

                byte[] dataBuffer = new byte[2025];
                int bytesRead = 0;
                int length;
                // Stops at 2025 bytes or when read returns 0 or -1. dataBuffer stays 2025 bytes
                // long, so a shorter resource leaves zeros at the end, and all 2025 bytes are
                // stored.
                while (bytesRead < 2025 && (length = stream.read(dataBuffer, bytesRead, 2025 - bytesRead)) > 0) {
                    bytesRead += length;
                }
                fontData = dataBuffer;

                // A store with exactly two records is overwritten in place; any other count gets
                // two more records appended.
                if (recordCount == 2) {
                    fontStore.setRecord(1, resourceName.getBytes(), 0, resourceName.getBytes().length);
                    fontStore.setRecord(2, dataBuffer, 0, 2025);

                } else {
                    fontStore.addRecord(resourceName.getBytes(), 0, resourceName.getBytes().length);
                    fontStore.addRecord(dataBuffer, 0, 2025);

                }

                dataBuffer = null;

            } else if (FontRenderer.layoutMode == 2) {

                int length = 0;
                // Mode 2 copies the stream in 512-byte chunks until end of stream, so fontData is
                // exactly the resource's length. Any other mode reads nothing and leaves fontData
                // unchanged.
                byte[] tempBuffer = new byte[512];

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                while ((length = stream.read(tempBuffer)) != -1) {
                    outputStream.write(tempBuffer, 0, length);
                }

                fontData = outputStream.toByteArray();

                outputStream = null;
                tempBuffer = null;
            }

        } catch (Exception e) {

            System.out.println("excepton is=====" + e);
            return;

        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                fontStore.closeRecordStore();
            } catch (Exception e) {
            }
        }

        // Runs only when no exception occurred, since the catch returns; the finally block still
        // closes the stream and the store.
        System.gc();
    }

}
