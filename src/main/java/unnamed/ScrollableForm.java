/*
 * Keeps items in a Vector and adds each item's line count to lineCount. Up and down keys scroll
 * one text line at a time. A full repaint clips to the body below textY, paints the visible items,
 * then draws the scrollbar in a column at the right edge. repaintItems asks for the body strip
 * alone.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Vertical list of items measured in text lines. lineCount is their total and scrollIndex
 * is the first visible line.
 */
public class ScrollableForm extends PagedTextCanvas {

    /**
     * 4 percent of the screen width: 240 px gives 9 px.
     */
    public int scrollbarWidth = 0;
    /**
     * Index into items that fire moves forward, wrapping to 0 after the last item.
     */
    public int selectedIndex;
    public Vector items = null;
    public int scrollIndex = 0;
    public int lineCount = 0;

    public ScrollableForm(String title) {
        super(title);

        scrollbarWidth = (this.screenWidth * 4) / 100;

        this.thumbColor = 0;

        this.items = new Vector(10);
    }

    /**
     * Each add grows lineCount by the item's line count. A null argument throws.
     */
    public final void addText(String text) throws NullPointerException {
        if (text != null) {
            Item item = new TextLinesItem(text, this);
            this.lineCount += item.h;
            this.items.addElement(item);
        } else {
            throw new NullPointerException("Data is null!!!");
        }
    }

    /**
     * Adds an image tiled across the screen width; addImageOnce adds one drawn once at the left.
     */
    public final void addImage(Image image) throws NullPointerException {
        if (image != null) {
            Item item = new ImageItem(image, this, true);
            this.lineCount += item.h;
            this.items.addElement(item);
        } else {
            throw new NullPointerException("Data is null!!!");
        }
    }

    public final void addImageOnce(Image image) throws NullPointerException {
        if (image != null) {
            Item item = new ImageItem(image, this, false);
            this.lineCount += item.h;
            this.items.addElement(item);
        } else {
            throw new NullPointerException("Data is null!!!");
        }
    }

    /**
     * Every key, handled or not, ends with a repaint of the body strip.
     */
    public void keyPressed(int keyCode) {
        int gameAction = this.getGameAction(keyCode);
        // Digit keys 2, 8 and 5 are excluded from up, down and fire.
        if (gameAction == UP && keyCode != KEY_NUM2) {

            // Up stops at the first line.
            if (this.scrollIndex - 1 >= 0) {
                this.scrollIndex--;
            }
        } else if (gameAction == DOWN && keyCode != KEY_NUM8) {

            // Scrolling stops at lineCount - linesPerPage + 1, the same position paintScrollBar
            // pins to the bottom.
            if (this.scrollIndex + this.linesPerPage < this.lineCount + 1) {
                this.scrollIndex++;
            }
        } else if (gameAction == FIRE && keyCode != KEY_NUM5) {
            // Needs at least one item, since elementAt is called before selectedIndex advances.
            Item item = (Item) this.items.elementAt(this.selectedIndex);

            this.selectedIndex++;

            if (this.selectedIndex >= this.items.size()) {
                this.selectedIndex = 0;
            }

            item = (Item) this.items.elementAt(this.selectedIndex);
        }
        this.repaintItems();
    }

    public final void repaintItems() {
        // Repaints only the body strip below textY, linesPerPage - 1 lines tall, and
        // serviceRepaints makes that paint finish before this returns.
        this.repaint(0, this.textY, this.screenWidth, (this.linesPerPage - 1) * this.lineHeight);
        this.serviceRepaints();
    }

    public void paintContent(Graphics g) {

        this.captureClip(g);

        // With empty text the body starts at the top of the screen.
        if (super.text.equals("")) {
            this.textY = 0;
        }
        // A clip starting at y 0 is a full repaint: the body is painted under its own clip, then
        // the clip is set to the strip above textY. A clip starting at textY, such as one from
        // repaintItems, paints the body only; any other clip paints nothing here.
        if (this.clipY == 0) {
            g.setClip(0, this.textY, this.screenWidth, (this.linesPerPage - 1) * this.lineHeight);
            this.paintBody(g);

            g.setClip(0, 0, this.screenWidth, this.textY);
        } else if (this.clipY == this.textY) {

            this.paintBody(g);
        }


    }

    private void paintBody(Graphics g) {

        this.captureClip(g);

        // The background is filled only when neither topImage nor bottomImage is set.
        if (this.bottomImage == null && this.topImage == null) {
            g.setColor(this.backgroundColor);
            g.fillRect(this.clipX, this.clipY, this.clipWidth, this.scrollHeight);
        }

        g.setFont(baseFont);
        g.setColor(this.accentColor);

        this.paintItems(g, this.clipX, this.clipY);
        // The scrollbar gets its own clip: a column scrollbarWidth wide at the right edge, as tall
        // as the body.
        g.setClip(this.screenWidth - scrollbarWidth, this.textY, scrollbarWidth, (this.linesPerPage - 1) * this.lineHeight);
        this.paintScrollBar(g);
    }

    /**
     * Walks items line by line, skipping lines above scrollIndex. Each visible item paints from
     * its current part. lastLine is capped at lineCount + 1.
     */
    public final void paintItems(Graphics g, int x, int y) {

        int line = 0;
        int firstLine = this.scrollIndex;
        int lastLine;
        if ((lastLine = this.scrollIndex + this.linesPerPage - 1) >= this.lineCount + 1) {
            lastLine = this.lineCount + 1;
        }
        int paintY = y;
        Enumeration elements = this.items.elements();

        while (elements.hasMoreElements()) {
            Item item = (Item) elements.nextElement();
            for (int part = 0; part < item.h; ++part) {
                if (line >= firstLine && line < lastLine) {
                    // An item that runs past lastLine is cut to the lines that still fit, and
                    // painting ends there.
                    if (item.h - part + line > lastLine) {
                        item.paintPart(g, x, paintY, part, lastLine - line);
                        return;
                    }
                    // The rest of the item is painted in one call, and break moves on to the next
                    // item.
                    paintY = item.paintPart(g, x, paintY, part, item.h - part);

                    line += item.h - part;
                    break;
                }
                ++line;
            }
        }
        Runtime.getRuntime().gc();
    }

    /**
     * Repaints everything when shown and waits for that paint.
     */
    public void showNotify() {
        super.showNotify();
        this.repaint();
        this.serviceRepaints();
    }

    /**
     * Drawn only when the lines overflow one page. Track 200 px, lineCount 20 and linesPerPage 10
     * give 12 steps and a 16 px thumb. The thumb is at least 3 px and a step at least 1 px.
     */
    private void paintScrollBar(Graphics g) {
        if (this.lineCount <= this.linesPerPage - 1) {
            return;
        }

        captureClip(g);

        // The track runs from textY to contentHeight; steps is the number of scroll positions plus
        // one.
        int trackHeight = this.contentHeight - this.textY;
        int thumbHeight = 0;
        int steps = 1;
        if ((steps = this.lineCount - this.linesPerPage + 1 + 1) > 0) {
            thumbHeight = trackHeight / steps;
        }
        // stepSize is how far the thumb moves per line, at least 1 px, taken before the thumb's 3
        // px minimum is applied.
        int stepSize = thumbHeight;
        if (thumbHeight < 1) {
            stepSize = 1;
        }
        if (thumbHeight < 3) {
            thumbHeight = 3;
        }

        if (this.bottomImage == null && this.lineCount > this.linesPerPage - 1) {
            g.setColor(this.backgroundColor);
            g.fillRect(this.clipX, this.clipY, this.clipWidth, this.scrollHeight);
        }

        g.setColor(0, 0, 0);
        // border and top arrow
        if (this.lineCount > this.linesPerPage - 1 && this.bottomImage == null) {
            g.setColor(0, 0, 0);
            // The top arrow is a triangle clipWidth wide and clipWidth / 2 tall at the top of the
            // column; the border box starts just below it.
            g.drawLine(this.clipX + this.clipWidth / 2, this.clipY, this.clipX, this.clipY + this.clipWidth / 2);
            g.drawLine(this.clipX + this.clipWidth / 2, this.clipY, this.clipX + this.clipWidth, this.clipY + this.clipWidth / 2);
            g.drawLine(this.clipX, this.clipY + this.clipWidth / 2, this.clipX + this.clipWidth, this.clipY + this.clipWidth / 2);

            g.drawRect(this.clipX, this.clipY + this.clipWidth / 2 + 1, this.clipWidth - 1, this.scrollHeight - this.clipWidth - 1);
        }

        g.setColor(this.thumbColor);


        if (this.lineCount <= this.linesPerPage - 1) {
            g.fillRect(this.clipX + 1, this.clipY + this.clipWidth / 2, this.clipWidth - 2, 0);
        } else if (this.scrollIndex == this.lineCount - this.linesPerPage + 1) {

            int thumbY = this.screenHeight - this.textY - this.clipWidth / 2 - thumbHeight;

            g.fillRect(this.clipX + 1, thumbY, this.clipWidth - 2, thumbHeight);
        } else {
            int thumbY = this.screenHeight - this.textY - this.clipWidth / 2 - thumbHeight;
            // Otherwise the thumb moves stepSize px per line down from below the top arrow and is
            // clamped to that bottom position.
            if (this.clipY + this.clipWidth / 2 + stepSize * this.scrollIndex > thumbY) {
                g.fillRect(this.clipX + 1, thumbY, this.clipWidth - 2, thumbHeight);
            } else {

                g.fillRect(this.clipX + 1, this.clipY + this.clipWidth / 2 + stepSize * this.scrollIndex, this.clipWidth - 2, thumbHeight);
            }
        }

        g.setColor(0, 0, 0);

        // The bottom arrow mirrors the top one, pointing down at clipY + scrollHeight.
        if (this.lineCount > this.linesPerPage - 1 && this.bottomImage == null) {
            g.drawLine(this.clipX + this.clipWidth / 2, this.clipY + this.scrollHeight, this.clipX,
                    this.clipY + (this.scrollHeight - this.clipWidth / 2));
            g.drawLine(this.clipX + this.clipWidth / 2, this.clipY + this.scrollHeight, this.clipX + this.clipWidth,
                    this.clipY + this.scrollHeight - this.clipWidth / 2);
            g.drawLine(this.clipX, this.clipY + this.scrollHeight - this.clipWidth / 2, this.clipX + this.clipWidth,
                    this.clipY + this.scrollHeight - this.clipWidth / 2);
        }
    }
}
