/*
 * An image entry in a ScrollableForm that takes up whole text lines and is drawn either tiled
 * across the screen width or once at the left.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageItem extends Item{
    public Image image = null;
    private boolean repeating;

    public ImageItem(Image img, ScrollableForm parent, boolean repeat){
        super(parent);
        this.image = img;
        computeRowCount();
        repeating = repeat;
    }
    private void computeRowCount() {
        // Rounds up: a 25 px image with lineHeight 12 takes 3 lines.
        h = image.getHeight() /parent.lineHeight + (image.getHeight() %parent.lineHeight != 0 ? 1 : 0);
    }
    public final int paintPart(Graphics g,int x, int y, int lineOffset, int lineCount) {
        if (repeating) {
            int paintX = 0;
            while (paintX < parent.screenWidth) {
                // y moves up by lineOffset lines so a partly scrolled image shows its lower part,
                // 3 px below the line top.
                g.drawImage(image, paintX, y-(lineOffset*parent.lineHeight-3), Graphics.TOP | Graphics.LEFT);
                paintX += image.getWidth();
            }
            return y  +(lineCount * parent.lineHeight);
        } else {
            g.drawImage(image, 0, y-(lineOffset*parent.lineHeight-3), Graphics.TOP | Graphics.LEFT);
            // Returns the y for the next item; a single image adds 5 px more.
            return y  +(lineCount * parent.lineHeight+5);
        }
    }
}
