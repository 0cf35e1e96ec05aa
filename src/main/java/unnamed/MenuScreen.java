/*
 * A list screen for the app's menus. The constructor fills the rows, either as plain texts or as
 * texts with images. It takes the header, logo, strip, font colours and colours from the midlet
 * and its resource object, sets numbering from the midlet's current level, and keeps up to two
 * soft-key commands. paintContent draws the list through OptionList, then the labels of those
 * commands in the bottom corners. keyPressed lets OptionList handle each key first, then turns the
 * two soft keys and fire into commandAction calls on the midlet.
 */
package unnamed;

import com.drareto.generic.GMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends OptionList {

    public GMidlet midlet;

    public FontRenderer textRenderer;

    private Command leftCommand;

    private Command rightCommand;

    /**
     * titleImage is not used.
     */
    public MenuScreen(GMidlet midlet, String title, String titleImage, String[] options,
        Image[] images, String backgroundName, Command leftCmd, Command rightCmd) {
        this(midlet, title, options, images, backgroundName, leftCmd, rightCmd, false);
    }

    public MenuScreen(GMidlet midlet, String title, String[] options,
        Image[] images, String backgroundName, Command leftCmd, Command rightCmd, boolean reverse) {
        super(title, backgroundName, reverse);
        // Keeps the inherited renderer; paintContent draws and measures the soft-key labels with
        // it.
        textRenderer = renderer;
        this.midlet = midlet;
        // With null options the list starts with no rows. With images each row gets its image,
        // otherwise text only.
        if (options != null) {
            if (images != null) {
                appendItems(options, images);
            }
            else {
                appendTexts(options);
            }
        }
        // Empty names are filled from resources once and cached on the midlet for later screens.
        if(midlet.cTitleImage.equals("")) midlet.cTitleImage = (String)midlet.cResource.lookup("titleImage");
        this.headerName = this.midlet.cTitleImage;
        if(midlet.cLogoImage.equals("")) midlet.cLogoImage = (String)midlet.cResource.lookup("logoImage");
        this.logoName = this.midlet.cLogoImage;
        // The strip name is passed as the midlet holds it, without the resource lookup used for
        // the header and logo.
        this.loadHeaderImage(this.midlet.cStripImage);
        this.fontColors = this.midlet.cFontColor;
        int[] back = this.midlet.cResource.getTopColors();
        this.setBackgroundColors(back[1],
            back[1]);
        int[] style = this.midlet.cResource.getMidColors();
        this.setStyle(style[0],
                      style[1],
                      style[2]);
        int[] hilit = this.midlet.cResource.getBottomColors();
        this.setHighlightColors(hilit[0],
                                hilit[1]);
        // Only levels 0 and 1 set numbering; other levels keep the default from OptionList.
        if(this.midlet.currentLevel == 0)
            this.numbered = false;
        else if(this.midlet.currentLevel == 1 )
            this.numbered = true;
        // A null command leaves its field null: no label is drawn on that side, and the matching
        // soft key passes null to commandAction.
        if (leftCmd != null) {
            this.leftCommand = leftCmd;
        }
        if (rightCmd != null) {
            this.rightCommand = rightCmd;
        }
        // Goes through the override in PagedTextCanvas, so digit keys also reach the midlet, with
        // softKey.
        this.setCommandListener(this.midlet);
    }

    public final void paintContent(Graphics g) {
        super.paintContent(g);
        g.setColor(0xffffff);
        // Resets the clip to the full width and down to screenHeight, so the labels are drawn
        // whatever clip super.paintContent left.
        g.setClip(0, 0, getWidth(), screenHeight);
        if (this.leftCommand != null) {
            this.textRenderer.drawString(this.leftCommand.getLabel(),
                                         3,
                                         screenHeight - 3,
                                         Graphics.BOTTOM | Graphics.LEFT, g);
        }
        if (this.rightCommand != null) {
          // Right-aligned by hand: with a width of 240 and a label 40 wide, x = 240 - 40 - 3 =
          // 197, so the label ends 3 pixels from the edge, as the left label starts 3 in.
          this.textRenderer.drawString(this.rightCommand.getLabel(),
                                         getWidth() - this.textRenderer.measureString(this.rightCommand.
                getLabel(), g) - 3,
                                         super.screenHeight - 3,
                                         Graphics.BOTTOM | Graphics.LEFT, g);
        }
    }

    /**
     * The soft keys pass the stored command, null if none was given; fire passes the midlet's
     * cSelect.
     */
    public final void keyPressed(int keyCode) {
        // OptionList sees the key first, so its own handling of a key (such as fire) runs before
        // the midlet's command for it.
        super.keyPressed(keyCode);
        switch (keyCode) {
            case GMidlet.KEY_SOFT_RIGHT: {
                this.midlet.commandAction(this.rightCommand, this);
                return;
            }
            case GMidlet.KEY_SOFT_LEFT: {
                this.midlet.commandAction(this.leftCommand, this);
                return;
            }
            case GMidlet.KEY_FIRE: {
                this.midlet.commandAction(this.midlet.cSelect, this);
                return;
            }
        }
    }
}
