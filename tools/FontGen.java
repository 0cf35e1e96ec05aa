/*
 * Makes the app's bitmap fonts (the .fnt files in src/main/resources) from free fonts of Debian's
 * packages fonts-dejavu-core and fonts-lohit-*, in the byte layouts that BitmapFont and
 * FontRenderer read. Not part of the app; run by hand as the README says, and commit its output.
 * Each glyph is the code point's own glyph, unshaped. All fonts of one layout share one height
 * and one baseline, so Latin and script text on one line line up.
 */

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

public class FontGen {

    static final String TTF = "/usr/share/fonts/truetype/";
    static final int ORIGIN_X = 64, ORIGIN_Y = 64;

    /** One glyph: its ink box (columns from inkLeft, relative to the pen) and its advance. */
    static final class Glyph {
        int inkLeft, inkWidth, advance, top, bottom;
        boolean[][] ink = new boolean[0][0];
    }

    public static void main(String[] args) throws Exception {
        File out = new File(args.length > 0 ? args[0] : "src/main/resources");
        out.mkdirs();
        Font dejavu = load("dejavu/DejaVuSans.ttf");
        // layout 2: HI, MA, EN
        Glyph[] latin2 = glyphs(dejavu.deriveFont(12f), 32, 225);
        Glyph[] deva = glyphs(load("lohit-devanagari/Lohit-Devanagari.ttf").deriveFont(15f), 0x0900, 128);
        int[] m2 = metrics(new Glyph[][] {latin2, deva});
        write(new File(out, "TahomaBig.fnt"), latin2Font(latin2, m2));
        write(new File(out, "HIBig.fnt"), scriptFont(deva, m2, 2));
        // layout 1: every other language
        String[][] scripts = {
            {"BN", "lohit-bengali/Lohit-Bengali.ttf", "0980"},
            {"GU", "lohit-gujarati/Lohit-Gujarati.ttf", "0A80"},
            {"KN", "lohit-kannada/Lohit-Kannada.ttf", "0C80"},
            {"ML", "lohit-malayalam/Lohit-Malayalam.ttf", "0D00"},
            {"PN", "lohit-punjabi/Lohit-Gurmukhi.ttf", "0A00"},
            {"TM", "lohit-tamil/Lohit-Tamil.ttf", "0B80"},
            {"TG", "lohit-telugu/Lohit-Telugu.ttf", "0C00"}};
        Glyph[][] set1 = new Glyph[scripts.length + 1][];
        set1[0] = glyphs(dejavu.deriveFont(11f), 0, 128);
        for (int i = 0; i < scripts.length; i++) {
            set1[i + 1] = glyphs(load(scripts[i][1]).deriveFont(13f), Integer.parseInt(scripts[i][2], 16), 128);
        }
        int[] m1 = metrics(set1);
        write(new File(out, "Tahoma.fnt"), latin1Font(set1[0], m1));
        for (int i = 0; i < scripts.length; i++) {
            write(new File(out, scripts[i][0] + ".fnt"), scriptFont(set1[i + 1], m1, 1));
        }
        System.out.println("layout 1 height " + m1[2] + ", layout 2 height " + m2[2]);
    }

    static Font load(String path) throws Exception {
        return Font.createFont(Font.TRUETYPE_FONT, new File(TTF + path));
    }

    static Glyph[] glyphs(Font font, int first, int count) {
        FontRenderContext frc = new FontRenderContext(null, false, false);
        Glyph[] result = new Glyph[count];
        for (int i = 0; i < count; i++) {
            Glyph g = result[i] = new Glyph();
            char c = (char) (first + i);
            if (Character.isISOControl(c) || !font.canDisplay(c)) {
                continue;
            }
            GlyphVector gv = font.createGlyphVector(frc, new char[] {c});
            g.advance = Math.round(gv.getGlyphMetrics(0).getAdvanceX());
            BufferedImage img = new BufferedImage(2 * ORIGIN_X, 2 * ORIGIN_Y, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = img.createGraphics();
            g2.setColor(Color.WHITE);
            g2.fillRect(0, 0, img.getWidth(), img.getHeight());
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g2.setColor(Color.BLACK);
            g2.drawGlyphVector(gv, ORIGIN_X, ORIGIN_Y);
            int minX = Integer.MAX_VALUE, maxX = -1, minY = Integer.MAX_VALUE, maxY = -1;
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    if ((img.getRGB(x, y) & 0xff) < 128) {
                        minX = Math.min(minX, x);
                        maxX = Math.max(maxX, x);
                        minY = Math.min(minY, y);
                        maxY = Math.max(maxY, y);
                    }
                }
            }
            if (maxX < 0) {
                continue;
            }
            g.inkLeft = minX - ORIGIN_X;
            g.inkWidth = maxX - minX + 1;
            g.top = ORIGIN_Y - minY;
            g.bottom = maxY - ORIGIN_Y + 1;
            g.ink = new boolean[maxY - minY + 1][g.inkWidth];
            for (int y = minY; y <= maxY; y++) {
                for (int x = minX; x <= maxX; x++) {
                    g.ink[y - minY][x - minX] = (img.getRGB(x, y) & 0xff) < 128;
                }
            }
        }
        return result;
    }

    /**
     * {ascent, descent, height} that hold 97 in 100 glyphs of the fonts of one layout whole; the
     * few tallest marks are cut, so that a line stays short enough for a small screen.
     */
    static int[] metrics(Glyph[][] fonts) {
        java.util.List<Integer> tops = new java.util.ArrayList<>(), bottoms = new java.util.ArrayList<>();
        for (Glyph[] font : fonts) {
            for (Glyph g : font) {
                if (g.inkWidth > 0) {
                    tops.add(g.top);
                    bottoms.add(g.bottom);
                }
            }
        }
        java.util.Collections.sort(tops);
        java.util.Collections.sort(bottoms);
        int ascent = tops.get(tops.size() * 97 / 100), descent = bottoms.get(bottoms.size() * 97 / 100);
        return new int[] {ascent, descent, ascent + descent};
    }

    /**
     * Sets the pixels of glyph g into rows (top row first), its ink shifted right by shift from bit
     * column x; only the columns from x up to end are the glyph's own, so ink outside is cut.
     */
    static void paint(boolean[][] rows, Glyph g, int x, int shift, int end, int[] m) {
        for (int r = 0; r < g.ink.length; r++) {
            int y = m[0] - g.top + r;
            for (int c = 0; c < g.inkWidth; c++) {
                int col = x + c + shift;
                if (g.ink[r][c] && col >= x && col < end && y >= 0 && y < rows.length) {
                    rows[y][col] = true;
                }
            }
        }
    }

    /** Pixel rows, bottom row first, stride bytes each; bit 7 - c % 8 of byte c / 8 is column c. */
    static void putRows(byte[] data, int offset, boolean[][] rows, int stride, boolean inkIsOne) {
        for (int r = 0; r < rows.length; r++) {
            int base = offset + stride * (rows.length - 1 - r);
            for (int b = 0; b < stride; b++) {
                data[base + b] = inkIsOne ? 0 : (byte) 0xff;
            }
            for (int c = 0; c < rows[r].length; c++) {
                if (rows[r][c] == inkIsOne) {
                    data[base + c / 8] |= (byte) (1 << (7 - c % 8));
                } else {
                    data[base + c / 8] &= (byte) ~(1 << (7 - c % 8));
                }
            }
        }
    }

    /** Columns of glyph i are its advance; ink left of the pen is cut. */
    static boolean[][] latinRows(Glyph[] glyphs, int[] m, int[] widthOut) {
        int width = 0;
        for (Glyph g : glyphs) {
            width += g.advance;
        }
        boolean[][] rows = new boolean[m[2]][width];
        int x = 0;
        for (Glyph g : glyphs) {
            paint(rows, g, x, g.inkLeft, x + g.advance, m);
            x += g.advance;
        }
        widthOut[0] = width;
        return rows;
    }

    static byte[] latin2Font(Glyph[] glyphs, int[] m) {
        int[] width = new int[1];
        boolean[][] rows = latinRows(glyphs, m, width);
        int stride = (width[0] + 31) / 32 * 4;
        byte[] data = new byte[287 + stride * m[2]];
        for (int i = 0; i < 225; i++) {
            data[i] = (byte) glyphs[i].advance;
        }
        data[225] = (byte) m[1];
        u16(data, 227, stride * m[2] + 62);
        u16(data, 243, width[0]);
        data[247] = (byte) m[2];
        putRows(data, 287, rows, stride, true);
        return data;
    }

    static byte[] latin1Font(Glyph[] glyphs, int[] m) {
        int[] width = new int[1];
        boolean[][] rows = latinRows(glyphs, m, width);
        int stride = (width[0] + 31) / 32 * 4;
        byte[] data = new byte[134 + stride * m[2]];
        if (data.length > 2025) {
            throw new IllegalStateException("Tahoma.fnt is " + data.length + " bytes; only 2025 are read");
        }
        for (int i = 0; i < 128; i++) {
            data[i] = (byte) glyphs[i].advance;
        }
        data[128] = (byte) m[1];
        u16(data, 129, width[0]);
        data[131] = (byte) m[2];
        putRows(data, 134, rows, stride, false);
        return data;
    }

    /** Glyph code 32 + i is glyphs[i]; its columns are its ink box. */
    static byte[] scriptFont(Glyph[] glyphs, int[] m, int layout) {
        int width = 0;
        for (Glyph g : glyphs) {
            width += g.inkWidth;
        }
        boolean[][] rows = new boolean[m[2]][width];
        int stride = layout == 2 ? width / 8 + (width % 8 > 0 ? 4 : 0) : (width + 31) / 32 * 4;
        byte[] data = new byte[737 + stride * m[2]];
        int x = 0;
        for (int i = 0; i < glyphs.length; i++) {
            Glyph g = glyphs[i];
            paint(rows, g, x, 0, x + g.inkWidth, m);
            x += g.inkWidth;
            data[i] = (byte) g.inkWidth;
            data[225 + i] = (byte) g.inkLeft;
            data[450 + i] = (byte) (g.advance - g.inkLeft);
        }
        u16(data, 693, width);
        u16(data, 697, m[2]);
        putRows(data, 737, rows, stride, true);
        return data;
    }

    static void u16(byte[] data, int at, int value) {
        data[at] = (byte) value;
        data[at + 1] = (byte) (value >> 8);
    }

    static void write(File file, byte[] data) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
