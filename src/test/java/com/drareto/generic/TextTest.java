/*
 * Picks the second language flag, which waits for Hindi text, then opens the first category and
 * its first headline. It checks that every wrapped line of the story body measures wider than zero
 * and narrower than the screen. It then draws mixed Latin and script text with fresh HI and TM
 * renderers and checks that the ink matches the measured width.
 */
package com.drareto.generic;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.CommandScreen;
import unnamed.FontRenderer;
import unnamed.PagedTextCanvas;
import unnamed.TextLinesItem;

/** The bitmap fonts draw Latin and script text, measure it as drawn and wrap long stories. */
public class TextTest {

    @Test
    public void scriptsAreDrawnMeasuredAndWrapped() throws Exception {
        AppDriver.start(AppDriver.jad());
        AppDriver.await(unnamed.LanguageScreen.class, screen -> screen.getRowCount() > 0);
        AppDriver.press(AppDriver.DOWN, AppDriver.SELECT);
        AppDriver.awaitText("मुख्य समाचार");
        AppDriver.press(AppDriver.SELECT);
        AppDriver.awaitText("मानसून दो दिन पहले केरल पहुँचा");
        AppDriver.press(AppDriver.SELECT);
        // Waits for more than two items so that elementAt(2), taken as the story body, exists.
        CommandScreen story = AppDriver.await(CommandScreen.class, screen -> screen.items.size() > 2);
        TextLinesItem body = (TextLinesItem) story.items.elementAt(2);
        assertTrue(body.lines.length > 5);
        for (String line : body.lines) {
            int width = PagedTextCanvas.renderer.measureString(line, PagedTextCanvas.renderer.graphics);
            assertTrue(line + " is " + width + " wide", width > 0 && width < story.screenWidth);
        }
        assertInkWithin(new FontRenderer("HI"), "News दैनिक समाचार");
        assertInkWithin(new FontRenderer("TM"), "செய்திகள் 24");
    }

    /** Some pixels are set, and they end where the measured width ends, give or take an overhang. */
    private static void assertInkWithin(FontRenderer renderer, String text) {
        Image image = Image.createImage(300, 30);
        Graphics g = image.getGraphics();
        g.setColor(0xffffff);
        g.fillRect(0, 0, 300, 30);
        g.setColor(0);
        renderer.drawString(text, 0, 0, Graphics.TOP | Graphics.LEFT, g);
        int width = renderer.measureString(text, g);
        int[] pixels = new int[300 * 30];
        image.getRGB(pixels, 0, 300, 0, 0, 300, 30);
        int ink = 0;
        int right = 0;
        for (int i = 0; i < pixels.length; i++) {
            // Only pure black counts as ink; with rows 300 pixels wide, i % 300 is the pixel's
            // column.
            if ((pixels[i] & 0xffffff) == 0) {
                ink++;
                right = Math.max(right, i % 300);
            }
        }
        assertTrue(text + ": " + ink + " pixels", ink > 100);
        // right is the last inked column, so right + 1 is the inked width; ink to column 119
        // against a measured 122 passes (difference 2), against 124 fails (difference 4).
        assertTrue(text + ": ink to " + right + ", measured " + width, Math.abs(right + 1 - width) <= 3);
    }
}
