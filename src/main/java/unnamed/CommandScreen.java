/*
 * Builds a scrollable text screen from an optional header, a separator image and a body in which
 * the first "<imgsrc>" marker is replaced by the midlet's logo image. It paints the two command
 * labels in the bottom corners and sends soft-key and fire presses to the midlet. The separator
 * image and the title and logo names are cached on the midlet, so later screens reuse them.
 */
package unnamed;

import com.drareto.generic.GMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CommandScreen extends ScrollableForm {

    public GMidlet midlet;
    private Command leftCommand;
    private Command rightCommand;
    private CommandListener commandListener2;
    /**
     * Copied from PagedTextCanvas.renderer when the screen is built, so a later reassignment of
     * that field is not seen here.
     */
    public FontRenderer textRenderer = PagedTextCanvas.renderer;

    public CommandScreen(String title, String header, String body, Command leftCmd, Command rightCmd, GMidlet ownerMidlet) {
        super(title);
        this.midlet = ownerMidlet;
        if(header != null){
            addText(header);
        }

        // Loaded once and kept on the midlet; a failed load leaves it null, and then no separator
        // is added.
        if (midlet.seperator == null) {
            try {
                midlet.seperator = Image.createImage("/separator.png");
            } catch (Exception e) {

            }
        }

        if (midlet.seperator != null && body != null) {
            addImage(midlet.seperator);
        }


        // 8 is the length of "<imgsrc>". Only the first marker is replaced by the logo.
        if (body != null && body.indexOf("<imgsrc>") >= 0) {
            System.out.println("IFF");

            addText(body.substring(0, body.indexOf("<imgsrc>")));
            if (midlet.cWebdLogoImage != null) {
                addImageOnce(midlet.cWebdLogoImage);
            }
            addText(body.substring(body.indexOf("<imgsrc>") + 8));

        } else if (body != null) {
            addText(body);
        }

        // Looked up only while the cached name is empty, so the first screen fills it for later
        // ones.
        if (midlet.cTitleImage.equals("")) {
            midlet.cTitleImage = (String) midlet.cResource.lookup("titleImage");
        }
        this.headerName = midlet.cTitleImage;
        if (midlet.cLogoImage.equals("")) {
            midlet.cLogoImage = (String) midlet.cResource.lookup("logoImage");
        }
        this.logoName = midlet.cLogoImage;

        // Element 1 of the top colors is used for both background colors; the three mid colors go
        // to setStyle.
        int[] cColorArray = midlet.cResource.getTopColors();
        this.setBackgroundColors(cColorArray[1], cColorArray[1]);

        cColorArray = midlet.cResource.getMidColors();
        this.setStyle(cColorArray[0], cColorArray[1], cColorArray[2]);

        // A null argument leaves the field null: paintContent then skips that label, while
        // keyPressed still passes null to commandAction.
        if (rightCmd != null) {
            this.rightCommand = rightCmd;
        }
        if (leftCmd != null) {
            this.leftCommand = leftCmd;
        }

        this.setCommandListener(ownerMidlet);
    }

    public final void paintContent(Graphics g) {
        super.paintContent(g);
        g.setColor(0xffffff);
        // Resets the clip to the full width and screen height so the labels in the bottom corners
        // are not cut off by the clip super.paintContent leaves.
        g.setClip(0, 0, getWidth(), screenHeight);

        if (this.leftCommand != null) {
            textRenderer.drawString(this.leftCommand.getLabel(), 3, screenHeight - 3, Graphics.LEFT | Graphics.BOTTOM, g);
        }

        if (this.rightCommand != null) {
            // Right-aligned by hand with a LEFT anchor: a 240 px screen and a 40 px label put it
            // at x = 197.
            textRenderer.drawString(this.rightCommand.getLabel(),
                    this.getWidth() - textRenderer.measureString(this.rightCommand.getLabel(), g) - 3,
                    super.screenHeight - 3, Graphics.LEFT | Graphics.BOTTOM, g);
        }
    }

    public final void keyPressed(int keyCode) {
        // The form handles scrolling and selection first; then the soft keys send their commands
        // and fire sends midlet.cSelect.
        super.keyPressed(keyCode);

        switch (keyCode) {
            case GMidlet.KEY_SOFT_RIGHT:
                if (midlet != null) {
                    midlet.commandAction(this.rightCommand, this);
                } else if (commandListener2 != null) {
                    this.commandListener2.commandAction(this.rightCommand, this);

                }
                break;

            case GMidlet.KEY_SOFT_LEFT:
                if (midlet != null) {
                    midlet.commandAction(this.leftCommand, this);
                } else if (commandListener2 != null) {
                    commandListener2.commandAction(this.leftCommand, this);
                }
                break;
            case GMidlet.KEY_FIRE:
                if (midlet != null) {
                    midlet.commandAction(midlet.cSelect, this);
                }
                break;
        }
    }
}
