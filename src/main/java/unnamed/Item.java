/*
 * Base for form entries: h is the number of text lines an entry takes, and paintPart draws
 * lineCount of them starting at lineOffset and returns the next y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Item {

    public int h = 0;
    public ScrollableForm parent = null;

    public Item(ScrollableForm parent) {
        this.parent = parent;
    }

    public abstract int paintPart(Graphics g, int x, int y, int lineOffset, int lineCount);
}
