/*
 * Base full-screen canvas that draws a header strip with title and images, splits the space above
 * the footer into even text lines, and wraps text to a width, leaving the body to paintContent in
 * subclasses. The constructor reads the screen size, subtracts the footer height reported by
 * UnicodeToIndic and runs layoutLines. Each paint after the first repeats that layout, fills the
 * background, draws the images and title, then calls paintContent. Measuring goes through the
 * static renderer, whose Graphics is a 100 x 100 placeholder until a first paint supplies the real
 * one. Digit keys set pressedDigit and fire softKey at the listener.
 */
package unnamed;

import com.drareto.lang.UnicodeToIndic;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class PagedTextCanvas extends Canvas {
    /**
     * Shared by every canvas and replaced as a whole by LanguageScreen.switchLanguage; wrapText
     * measures with its graphics field.
     */
    public static FontRenderer renderer =
        new FontRenderer(LanguageState.languageCode);
    /**
     * Sent to the listener on every digit key, with the digit left in pressedDigit.
     */
    public Command softKey;
    private CommandListener commandListener;

    /* TextRendering variables */

    public int linesPerPage = 0;
    /**
     * Set by layoutLines: the base line height plus an equal share of the leftover pixels.
     */
    public int lineHeight = 0;
    /**
     * Also set by layoutLines: one line height plus the leftover pixels not shared out; it places
     * the title and feeds scrollHeight.
     */
    public int textY;
    public int screenWidth;
    public int contentHeight;
    public int screenHeight;
    public int accentColor;
    /**
     * When set, the next digit key is reported as 10 plus the digit, and the flag is cleared.
     */
    public boolean multiTapPending;
    public boolean hidden;
    public String text;
    public int pressedDigit;

    /**
     * layoutLines adds 3 px to the line height for the small size.
     */
    private static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public Font font;
    public Font baseFont;
    public int clipX;
    public int clipY;
    public int clipWidth;
    public int scrollHeight;
    public int fillColor;
    public int backgroundColor;
    public int textColor;
    public int thumbColor;
    /**
     * When true, the line height comes from baseFont metrics rather than
     * FontRenderer.getLineHeight.
     */
    public boolean fixedLineHeight;
    public Image topImage;
    public String headerName;
    public String logoName;
    public Image headerImage;
    public int[][] fontColors;
    public Image bottomImage;
    /**
     * When true, a title too wide for the screen is wrapped onto two lines instead of being cut
     * with an ellipsis, and the body loses one line.
     */
    public boolean twoLineMode;
    /**
     * Set again just before the constructor returns; while true, paint only hands its Graphics to
     * the renderer and draws nothing.
     */
    public boolean firstPaint;
    /**
     * Static, so whichever canvas last loads or clears it sets it for all of them.
     */
    public static Image backgroundImage;
    public String backgroundName;

    public PagedTextCanvas(String title) {
        this(title, null);
    }


    public PagedTextCanvas(String title, String backgroundName) {
        softKey = new Command("", Command.OK, 1);
        commandListener = null;
        accentColor = 0;
        multiTapPending = false;
        hidden = false;
        text = null;
        pressedDigit = -1;
        font = null;
        clipX = 0;
        clipY = 0;
        clipWidth = 0;
        scrollHeight = 0;
        fillColor = 0xffffff;
        backgroundColor = 0xffffff;
        textColor = 0;
        fixedLineHeight = false;
        topImage = null;
        headerName = "";
        logoName = "";
        bottomImage = null;
        twoLineMode = false;
        firstPaint = true;
        backgroundName = "";

        try {
            if (title == null) {
                title = "";
            }
            this.text = title;
            setFullScreenMode(true);
            // The off-screen Graphics lets the renderer measure text before any real paint
            // supplies one.
            renderer.graphics =
                Image.createImage(100, 100).getGraphics();
            this.firstPaint = true;
            repaint();
            this.font = (this.baseFont = defaultFont);
            screenWidth = getWidth();
            screenHeight = getHeight();
            int delta = UnicodeToIndic.getInstance().getFooterHeight();
            // For example, a 220 px screen with a 20 px footer leaves 200 px for content.
            contentHeight = screenHeight - delta;
            this.backgroundName = backgroundName;
          // A null name clears the shared background, an empty name leaves it unchanged, and a
          // missing resource is ignored.
          if(backgroundName==null)
            {
             backgroundImage=null;
            }
             else if(!backgroundName.equals("")) {
                try {
                  backgroundImage =
                      Image.createImage("/" + backgroundName + ".png");
                } catch (Exception err) {
                }
             }
            layoutLines();
            this.firstPaint = false;
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public final void setText(String text) {
        if (text == null) {
            text = "";
        }
        this.text = text;
    }

    public final void loadHeaderImage(String[] strImage) {
        try {
            headerImage =
                Image.createImage("/" + strImage[0] + ".png");
        } catch (Exception err) {}
    }

    public void setCommandListener(CommandListener listener) {
        super.setCommandListener(listener);
        this.commandListener = listener;
    }

    private void readDigit(int key) {
        // Takes the digit from the last character of the key's name, so a name ending in 7 gives
        // 7, or 17 when a multi-tap is pending.
        String keyString = getKeyName(key);
        int digit =
            Integer.parseInt(keyString.substring(keyString.length() - 1, keyString.length()));
        pressedDigit = digit;
        if (multiTapPending) {
            pressedDigit = 10 + digit;
            multiTapPending = false;
        }
    }

    private void layoutLines() {
        int lineHeight;
        if (!fixedLineHeight) {
            lineHeight = FontRenderer.getLineHeight();
        } else {
            // Small fonts get 3 extra pixels of leading.
            lineHeight =
                    baseFont.getBaselinePosition() + (baseFont.getSize() == Font.SIZE_SMALL ? 3 : 0);
        }
        // Height 200 with 14 px lines gives remainder 4 and 14 lines; lineHeight stays 14 + 4/14 =
        // 14 and textY becomes 14 + 4%14 = 18. With height 206 the remainder is 10, so textY is
        // 24.
        int height = contentHeight;
        int remainder = height % lineHeight;
        linesPerPage = height / lineHeight;
        // An empty title, compared by identity with the literal, makes room for one more body
        // line.
        if (this.text == "") {
            linesPerPage++;
        }
        this.lineHeight = lineHeight + remainder / linesPerPage;
        textY = this.lineHeight + remainder % linesPerPage;
    }

    public void keyPressed(int keyCode) {
        if (keyCode == KEY_NUM0 || keyCode == KEY_NUM1 || keyCode == KEY_NUM2 || keyCode == KEY_NUM3 || keyCode == KEY_NUM4 || keyCode == KEY_NUM5 || keyCode == KEY_NUM6 || keyCode == KEY_NUM7 || keyCode == KEY_NUM8 || keyCode == KEY_NUM9) {
            readDigit(keyCode);
            commandListener.commandAction(softKey, this);
        }
    }

    public void paint(Graphics g) {
        // The first paint only stores its Graphics in the shared renderer; nothing is drawn until
        // the next paint.
        if (this.firstPaint) {
            renderer.graphics = g;
            this.firstPaint = false;
            return;
        } else {
          // The background image is reloaded from resources on every paint, by the same rules as
          // in the constructor.
          if(backgroundName==null)
            {
             backgroundImage=null;
            }
            else if(!backgroundName.equals("")) {
              try {
                backgroundImage =
                    Image.createImage("/" + backgroundName + ".png");
              } catch (Exception err) {
              }
           }
            g.setColor(backgroundColor);
            int delta = UnicodeToIndic.getInstance().getFooterHeight();
            contentHeight = screenHeight - delta;
            g.fillRect(0, 0, getWidth(), screenHeight);
            if (this.text == "") {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, getWidth(), screenHeight);
            }
            // The relayout resets textY and linesPerPage before the two-line adjustment below, so
            // that adjustment does not build up across paints.
            this.layoutLines();
            int stringWidth = renderer.measureString(this.text, g);
            // A long title in two-line mode pushes the body down by one line and takes one line
            // off the page.
            if (stringWidth > screenWidth && this.twoLineMode) {
                this.textY += lineHeight;
                linesPerPage--;
            }
            if (topImage != null) {
                g.drawImage(topImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
            if (bottomImage != null) {
                g.drawImage(bottomImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
            // An empty title becomes a single space so that the header with its images is still
            // drawn; from then on the identity check in layoutLines no longer adds the extra line.
            if (this.text.equals("")) {
                this.text = " ";
            }
            // The clip stored here bounds the header fill in drawTitle.
            captureClip(g);
            if (!this.text.equals("")) {
                this.drawTitle(g);
            }
            paintContent(g);
            System.gc();
        }
    }

    public final void setBackgroundColors(int fillColor, int backgroundColor) {
        this.fillColor = fillColor;
        this.backgroundColor = backgroundColor;
    }

    public final void setStyle(int accentColor, int textColor, int thumbColor) {
        this.accentColor = accentColor;
        this.textColor = textColor;
        this.thumbColor = thumbColor;
    }

    private void drawTitle(Graphics g) {
        boolean drawBackground = true;
        // With a top or bottom image present, the 22 px colour strip is not filled.
        if(bottomImage!=null || topImage!=null) {
            drawBackground = false;
        }

       if(drawBackground){
        g.setColor(this.fillColor);
        g.fillRect(clipX, clipY, clipWidth, 22);
        }
        g.setFont(font);
        g.setColor(textColor);
        Image logo = null;
        int logoWidth = 0;
        try {
            // The header image is tiled across the width at the top and again at contentHeight,
            // the top of the footer.
            if(!this.headerName.equals("")) {
            logo =
                    Image.createImage("/" + this.headerName + ".png");
            int delta =  UnicodeToIndic.getInstance().getFooterHeight();
            contentHeight =screenHeight-delta;
            g.setClip(0, 0, getWidth(), screenHeight); {
                for(int x=0;x<screenWidth;x+=logo.getWidth()) {
                g.drawImage(logo,x,0,Graphics.TOP | Graphics.LEFT);
                g.drawImage(logo,x,contentHeight,0);
                }
            }
           }
           if(!this.logoName.equals("")) {
            logo =
                    Image.createImage("/" + this.logoName + ".png");
            g.drawImage(logo,5,1,0);
           }
           // logoWidth comes from the last image loaded: the logo if logoName is set, otherwise
           // the header tile. With neither set, logo is null, the exception is swallowed and
           // logoWidth stays 0.
           logoWidth=logo.getWidth();
           } catch (Exception io) {
         }
        if(!this.text.equals("...")) {
        int textWidth = renderer.measureString(this.text,
                                               g);
        // A title that fits beside the logo is centred below; a wider one is cut or wrapped.
        if (textWidth + logoWidth
            > screenWidth) {
            if (!this.twoLineMode) {
                String textString = this.text;
                String ellipsis = "...";
                // The ellipsis width is counted first, then characters are added until the total
                // reaches the width minus 12 minus logoWidth; on a 176 px screen with a 30 px logo
                // that limit is 134.
                int textWidthSum = 0;
                textWidthSum +=
                        renderer.measureString(ellipsis,
                                               g);
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < textString.length(); i++) {
                    textWidthSum +=
                            renderer.measureChar(textString.charAt(i),
                                                 g);
                    if (textWidthSum >= this.getWidth() - 8 -
                        logoWidth - 4) {
                        sb.append(ellipsis);
                        break;
                    }
                    sb.append(textString.charAt(i));
                }
                // The cut title replaces this.text, so later paints measure and draw the shortened
                // string.
                this.text = sb.toString();
                // Drawn right of the logo and centred in the space above the first line: with
                // textY 18 and lineHeight 14, y is 2.
                renderer.drawString(this.text,
                                    7 + logoWidth,
                                    (this.textY - this.lineHeight) / 2,
                                    Graphics.TOP | Graphics.LEFT, g);
            } else {
                // Two-line mode wraps to screenWidth - 3 and draws the first two lines one line
                // height apart.
                String[] textArray =
                    this.wrapText(this.text, "", screenWidth - 3);
                renderer.drawString(textArray[0],
                                    2,
                                    (this.textY /
                                     2 - this.lineHeight) /
                                    2,
                                    Graphics.TOP | Graphics.LEFT, g);
                renderer.drawString(textArray[1],
                                    2,
                                    (this.textY /
                                     2 - this.lineHeight) /
                                    2 +
                                    this.lineHeight,
                                    Graphics.TOP | Graphics.LEFT, g);
            }
        } else {
            int topY = 2;
            // Centred, but moved to 7 + logoWidth if it would overlap the logo: width 176 and text
            // width 100 give 38, and a 40 px logo pushes it to 47.
            int textX = (screenWidth - renderer.measureString(this.text, g))/2;
            if((5+logoWidth)>textX) {
              int logoPadding=2;
              textX=(5+logoWidth+logoPadding);
            }
            renderer.drawString(this.text, textX, topY, Graphics.TOP | Graphics.LEFT, g);
        }
       }
    }

    public void showNotify() {
        // hidden is never cleared in this class, so after the first hideNotify this no longer
        // relayouts; paint relayouts on every call anyway.
        if (!hidden) {
            layoutLines();
        }
    }

    public void hideNotify() {
        hidden = true;
    }

    public final void captureClip(Graphics g) {
        clipX = g.getClipX();
        clipY = g.getClipY();
        scrollHeight =
                screenHeight - (textY * 2);
        clipWidth = g.getClipWidth();
    }

    public abstract void paintContent(Graphics g);

    public final String[] wrapText(String text, String stringToWrap,
                                   int wrapWidth) {
        // Carriage returns become line breaks, and stringToWrap is put in front before the text is
        // split into paragraphs.
        text = text.replace('\r', '\n');
        text = stringToWrap + text;
        if (text.length() == 0) {
            return new String[] {""};
        }
        Vector v = new Vector();
        StringBuffer[] strings = splitSegments(text, '\n');
        for (int k = 0; k < strings.length; k++) {
            // Width is measured with the renderer's stored Graphics, whether that is the
            // placeholder or one captured by a first paint.
            if (renderer.measureString(strings[k].toString(), renderer.graphics) <= wrapWidth) {
                v.addElement(strings[k].toString());
            } else {
                // A paragraph that is too wide is built up word by word in sb2, with sb1 holding
                // the longest run of words that still fits.
                StringBuffer[] stringSegments =
                    splitSegments(strings[k].toString(),
                                         ' ');
                StringBuffer sb1 = new StringBuffer();
                StringBuffer sb2 = new StringBuffer();
                for (int i2 = 0; i2 < stringSegments.length; i2++) {
                    if (i2 != 0) {
                        sb2.append(' ');
                    }
                    sb2.append(stringSegments[i2].toString().trim());
                    if (renderer.measureString(sb2.toString(), renderer.graphics) <= wrapWidth) {
                        sb1.delete(0, sb1.length());
                        sb1.append(sb2.toString());
                        if (i2 == stringSegments.length - 1) {
                            v.addElement(sb1.toString());
                        }
                    } else {
                        // When a word overflows, the fitted run is emitted and removed from sb2
                        // together with its following space, leaving the new word.
                        if (sb1.length() > 0) {
                            v.addElement(sb1.toString());
                            sb2.delete(0, sb1.length() + 1);
                            sb1.delete(0, sb1.length());
                        }
                        // Whatever is still too wide is split further; a single word is cut at the
                        // longest prefix that fits, scanning downward from two characters shorter
                        // than the word.
                        while (renderer.measureString(sb2.toString(), renderer.graphics) > wrapWidth) {
                            String current = sb2.toString();
                            int number = countSegments(current, ' ');
                            if (number > 1) {
                                StringBuffer[] stringArray =
                                        splitSegments(current,
                                                             ' ');
                                StringBuffer line = new StringBuffer();
                                for (int i = 0;
                                     i < number - 1; i++) {
                                    line = stringArray[i];
                                    line.append(' ');
                                }
                                v.addElement(line.toString());
                                number--;
                                sb2.delete(0, sb2.length());
                                sb2.append(stringArray[number]);
                            } else {
                                for (int i = sb2.length() - 2;
                                     i > 0; i--) {
                                    String temp =
                                        sb2.toString().substring(0,
                                                                 i);
                                    if (renderer.measureString(temp, renderer.graphics) <=
                                        wrapWidth) {
                                        v.addElement(temp);
                                        temp =
                                                sb2.toString().substring(i);
                                        sb2.delete(0, sb2.length());
                                        sb2.append(temp.trim());
                                        break;
                                    }
                                }
                            }
                        }
                        // The remainder after the last word becomes the paragraph's final line.
                        if (i2 == stringSegments.length - 1) {
                            v.addElement(sb2.toString());
                        }
                    }
                }
            }
        }
        String[] finalText = new String[v.size()];
        v.copyInto(finalText);
        v.removeAllElements();
        System.gc();
        return finalText;
    }

    /**
     * Counts tokens plus one for the final character, so "a b" gives 2, "a " gives 2 and the empty
     * string gives 0.
     */
    private static int countSegments(String text, char segmentToken) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == segmentToken) {
                count++;
            }
            if (i == text.length() - 1) {
                count++;
            }
        }
        return count;
    }

    private StringBuffer[] splitSegments(String text, char segmentToken) {
        StringBuffer[] segments = null;
        // Empty text returns null; otherwise the appended token closes the last segment, so "a b"
        // becomes the trimmed segments a and b.
        int segmentCount = countSegments(text, segmentToken);
        if (segmentCount > 0) {
            segments = new StringBuffer[segmentCount];
            StringBuffer sb = new StringBuffer();
            int i2 = 0;
            text = text + segmentToken;
            for (int i3 = 0; i3 < text.length(); i3++) {
                char segment = text.charAt(i3);
                if (segment == segmentToken) {
                    segments[i2] = new StringBuffer();
                    segments[i2].append(sb.toString().trim());
                    i2++;
                    sb = new StringBuffer();
                } else {
                    sb.append(segment);
                }
            }
        }
        return segments;
    }

    public void addCommand(Command cmd) {
        super.addCommand(cmd);
    }
}
