/*
 * Wraps its text once, at construction, into lines that fit the parent form, and paints a given
 * range of them one parent line height apart, returning the y below the last.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextLinesItem extends Item {

    public String[] lines;

    public TextLinesItem(String text, ScrollableForm form) {
        super(form);

        this.lines = null;
        splitLines(text);
    }

    private void splitLines(String text) {
        // A 176 px wide screen gives 176 - 7 - 6 = 163 px.
        int maxWidth = parent.screenWidth - (parent.screenWidth * 4) / 100 - 6;
        this.lines = this.parent.wrapText(text, "", maxWidth);
        // Height is counted in lines, not pixels.
        this.h = this.lines.length;
    }

    public final int paintPart(Graphics g,int x, int y, int firstRow, int rowCount) {
        y += 1;
        for (int row = firstRow; row < firstRow + rowCount; row++) {
            if (!lines[row].equals("...")) {
                ScrollableForm.renderer.drawString(lines[row], x + 3, y,
                                                Graphics.LEFT | Graphics.TOP,
                                         g);
            }
            y += parent.lineHeight;
      }
        return y;
    }
}
