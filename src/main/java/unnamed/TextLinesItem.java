package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Item whose height counts wrapped rows, not pixels.
 */
public final class TextLinesItem extends Item {

    public String[] lines;

    public TextLinesItem(String text, ScrollableForm form) {
        super(form);

        this.lines = null;
        splitLines(text);
    }

    private void splitLines(String text) {
        // Leaves 4 % of the width plus 6 px as margin, e.g. 240 - 9 - 6 = 225.
        int maxWidth = parent.screenWidth - (parent.screenWidth * 4) / 100 - 6;
        this.lines = this.parent.wrapText(text, "", maxWidth);
        this.h = this.lines.length;
    }

    /**
     * Draws rows firstRow to firstRow + rowCount - 1, each one lineHeight lower, and returns the y
     * below the last row. Rows of "..." keep their space but are not drawn.
     */
    public final int paintPart(Graphics g,int i, int j, int firstRow, int rowCount) {
        j += 1;
        for (int i2 = firstRow; i2 < firstRow + rowCount; i2++) {
            if (!lines[i2].equals("...")) {
                ScrollableForm.renderer.drawString(lines[i2], i + 3, j,
                                                Graphics.LEFT | Graphics.TOP,
                                         g);
            }
            j += parent.lineHeight;
      }
        return j;
    }
}
