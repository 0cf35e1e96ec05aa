/*
 * Full-screen canvas with two modes. Splash mode paints a background and a logo clipped to one
 * frame's width. Loading mode paints the theme colour, a centred loading image, a wait message
 * through the midlet's Indic renderer, and a row of progress dots. init cancels any earlier static
 * animTimer, schedules a LanguageFetchTask on a new one and makes the static instance point at the
 * newest splash. showStartScreen either shows a LanguageScreen when no usable saved language
 * exists, or loads resources and requests the main menu, going through HttpRequestTask callbacks
 * when billing is enabled.
 */
package unnamed;

import com.drareto.generic.GMidlet;
import com.drareto.lang.UnicodeToIndic;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
    /**
     * Read by showStartScreen together with ContentFetcher.loaded to decide whether to leave the
     * splash.
     */
    public static boolean started;
    private int screenWidth;
    private int screenHeight;
    /**
     * Static, so one timer is shared by every splash; cancelling it in init stops the task
     * scheduled by the previous splash.
     */
    public static Timer animTimer;
    public static Image backgroundImage;

    public boolean loadingMode = false;
    public Displayable nextDisplayable = null;
    /**
     * In loading mode this is how many dots are highlighted on the next paint; it runs from 1 to
     * dotCount and wraps. In splash mode it counts painted logo frames.
     */
    public int dotIndex = 1;
    public boolean firstPaint = true;
    public int dotCount = 6;
    /**
     * Number of frames laid side by side in the logo image, read from the "noFrame" application
     * property, default 1.
     */
    public int noFrameCount;
    public int logoWidth = 0;
    public int logoX = 0;
    public int dotSize = 4;
    public int dotSpacing = 10;
    public int[] themeColors;
    public int[] textColors;
    private GMidlet midlet;
    public static Image loadingImage;
    public static String loadingText;
    public int indicFontHeight;
    public int indicTextWidth = 0;
    public Font font;
    public static Image logoImage;
    public static SplashCanvas instance;

    static {
        started = false;
        animTimer = null;
        logoImage = null;
        loadingImage = null;
        loadingText = "";
    }

    /**
     * Exceptions from init are printed and the canvas is still constructed.
     */
    public SplashCanvas(GMidlet midlet, boolean loading) {
        setFullScreenMode(true);

        try {
            init(midlet, loading);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Registers itself as instance without running init, so midlet, timer, colours and font stay
     * unset.
     */
    public SplashCanvas() {
        setFullScreenMode(true);
        instance = this;
    }

    private void init(GMidlet midlet, boolean loading) {
        if (SplashCanvas.animTimer != null) {
            SplashCanvas.animTimer.cancel();
        }

        SplashCanvas.animTimer = null;
        // set before the task is scheduled: a task run at delay 0 must not see the previous splash
        instance = this;
        this.midlet = midlet;
        screenHeight = getHeight();
        screenWidth = getWidth();

        if (this.midlet.getAppProperty("noFrame") != null) {
            // A non-numeric "noFrame" value makes parseInt throw. init stops there and the
            // constructor prints the exception.
            noFrameCount = Integer.parseInt(this.midlet.getAppProperty("noFrame"));
        } else {
            noFrameCount = 1;
        }

        this.loadingMode = loading;

        if (this.loadingMode) {
            // The loading screen switches the midlet to PagedTextCanvas.renderer only when
            // language codes exist; otherwise cIndicFont is left as it was.
            if (UnicodeToIndic.languageCodes != null && UnicodeToIndic.languageCodes.length > 0) {
                this.midlet.cIndicFont = PagedTextCanvas.renderer;
                indicFontHeight = FontRenderer.getLineHeight();
            }

            themeColors = this.midlet.cResource.getTopColors();
            textColors = this.midlet.cResource.getMidColors();

            if (SplashCanvas.animTimer == null) {
                SplashCanvas.animTimer = new Timer();
                LanguageFetchTask fetchTask = new LanguageFetchTask(this.midlet, SplashCanvas.animTimer, null);
                // Loading mode runs the task at once and then every 500 ms, with null as the next
                // screen.
                SplashCanvas.animTimer.schedule(fetchTask, 0L, 500L);
            }
        } else if (SplashCanvas.animTimer == null) {
            SplashCanvas.animTimer = new Timer();
            LanguageFetchTask fetchTask = new LanguageFetchTask(this.midlet, SplashCanvas.animTimer, nextDisplayable);

            // Splash mode with several frames waits 1.5 s and then runs every 2000 / noFrameCount
            // ms; noFrame 4 gives 500 ms. Otherwise it waits 3 s and then runs every 100 ms.
            if (noFrameCount > 1) {
                SplashCanvas.animTimer.schedule(fetchTask, 1500L, 2000 / noFrameCount);
            } else {
                SplashCanvas.animTimer.schedule(fetchTask, 3000L, 100L);
            }
        }

        this.midlet.isDraw = true;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    public static SplashCanvas getInstance() {
        if (instance == null) {
            instance = new SplashCanvas();
        }

        return instance;
    }

    public final void showNotify() {

    }

    public final void hideNotify() {
    }

    public final void paint(Graphics g) {
        int textY;
        screenHeight = getHeight();
        screenWidth = getWidth();
        g.setFont(font);
        int i;

        if (loadingMode) {
            // themeColors[1] is the same top colour that showStartScreen uses for the
            // LanguageScreen background.
            g.setColor(themeColors[1]);
            g.fillRect(0, 0, screenWidth, screenHeight);

            try {
                if (loadingImage == null) {
                    loadingImage = Image.createImage("/loading.png");
                }
            } catch (Exception ignored) {
                ;
            }

            // An empty message falls back to the "wait" resource. showMessage sets loadingText
            // before the first paint, which keeps its own text.
            if (loadingText.equals("")) {
                loadingText = (String) midlet.cResource.lookup("wait");
            }

            if (loadingImage != null) {
                g.drawImage(loadingImage, (screenWidth - loadingImage.getWidth()) / 2, (screenHeight - loadingImage.getHeight()) / 2, 0);
            }

            textY = this.getHeight() / 2;
            if (this.midlet.cIndicFont != null) {
                // Centres a block made of the text height, a 20-pixel gap and one dot row.
                textY = (this.screenHeight - (this.indicFontHeight + 20 + this.dotSize)) / 2;
                // The width is measured once and reused on later paints; the two-line branch below
                // overwrites it.
                if (this.firstPaint) {
                    this.indicTextWidth = this.midlet.cIndicFont.measureString(loadingText, g);
                    this.firstPaint = false;
                }

                g.setColor(this.textColors[0]);
                // Draws on one line if the text fits the screen width or contains no space.
                if (this.midlet.cIndicFont.measureString(loadingText, g) < this.getWidth() || loadingText.lastIndexOf('\u0020') < 0) {
                    this.midlet.cIndicFont.drawString(loadingText, (this.screenWidth - this.indicTextWidth) / 2, textY, 0, g);
                } else {
                    // too wide and holding a space: split at the last space onto two lines
                    this.indicTextWidth = this.midlet.cIndicFont.measureString(loadingText.substring(0, loadingText.lastIndexOf('\u0020')), g);
                    this.midlet.cIndicFont.drawString(loadingText.substring(0, loadingText.lastIndexOf('\u0020')), (this.screenWidth - this.indicTextWidth) / 2, textY, 0, g);
                    this.indicTextWidth = this.midlet.cIndicFont.measureString(loadingText.substring(loadingText.lastIndexOf('\u0020')), g);
                    this.midlet.cIndicFont.drawString(loadingText.substring(loadingText.lastIndexOf('\u0020')), (this.screenWidth - this.indicTextWidth) / 2, textY + FontRenderer.getLineHeight(), 0, g);
                    // The second line pushes the dots down by one line height.
                    textY += this.indicFontHeight;
                }
            }

            textY += (this.indicFontHeight + 10);
            i = textY;
            // Limits the following drawing to a horizontal band starting at the dot row.
            g.clipRect(0, i, this.screenWidth, i + 20);
            // Centres the row. With the defaults the span is 6 × 4 + 3 × 10 = 54, which is also
            // five 10-pixel steps plus one 4-pixel dot, so on a 240-pixel screen the row starts at
            // x = 93.
            int dotX = (this.screenWidth - (this.dotCount * this.dotSize + (this.dotCount - 3) * this.dotSpacing)) / 2;
            int dotY = i;
            g.setColor(255, 255, 255);
            i = 0;

            // First paints every dot white; the loop below repaints the first dotIndex dots in the
            // text colour.
            while (i < this.dotCount) {
                g.fillRect(dotX, dotY, this.dotSize, this.dotSize);
                dotX += this.dotSpacing;
                ++i;
            }

            g.setColor(this.textColors[0]);
            dotX = (this.screenWidth - (this.dotCount * this.dotSize + (this.dotCount - 3) * this.dotSpacing)) / 2;

            // With dotIndex 2, dots 0 and 1 are filled, dotIndex becomes 3 at i = 1, and painting
            // stops. Once dotIndex goes past 6 it wraps back to 1.
            for (i = 0; i <= this.dotIndex; ++i) {
                g.fillRect(dotX, dotY, this.dotSize, this.dotSize);
                dotX += this.dotSpacing;
                if (i == this.dotIndex - 1) {
                    ++this.dotIndex;
                    if (this.dotIndex > this.dotCount) {
                        this.dotIndex = 1;
                    }

                    if (this.midlet.isDraw) {
                        break;
                    }

                    return;
                }
            }
        } else {
            g.setColor(252, 215, 168);
            g.fillRect(0, 0, screenWidth, screenHeight);

            // The logo is loaded once into a static field, and that is the only time logoX is set.
            // A 300-pixel image with noFrame 3 gives logoWidth 100.
            if (logoImage == null) {
                try {
                    logoImage = Image.createImage("/splash.png");
                } catch (Exception ignored) {
                    ;
                }

                if (logoImage != null) {
                    logoWidth = logoImage.getWidth() / noFrameCount;
                }

                logoX = ((screenWidth - logoWidth) / 2);
            }

            try {
                if (backgroundImage == null) {
                    backgroundImage = Image.createImage("/splash_bg.png");
                }
            } catch (Exception ignored) {
                ;
            }

            if (backgroundImage != null) {
                g.drawImage(backgroundImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            }

            if (logoImage != null) {
                // Clips to one frame-sized window at the screen centre; the full strip is drawn at
                // logoX, so only the part under the window shows.
                g.clipRect((screenWidth - logoWidth) / 2, (screenHeight - logoImage.getHeight()) / 2, logoWidth, logoImage.getHeight());
                g.drawImage(logoImage, logoX, (screenHeight - logoImage.getHeight()) / 2, 0);
                ++dotIndex;
            }

            if (logoX <= (screenWidth - logoWidth) / 2 - 3 * logoWidth) {
                logoX = ((screenWidth - logoWidth) / 2);
            }
        }
    }

    /**
     * True when the saved LanguageState.languageCode equals, by string comparison, one of the
     * codes in UnicodeToIndic.languageCodes.
     */
    private static boolean containsLanguage() {
        for (int i = 0; i < UnicodeToIndic.languageCodes.length; i++) {
            if (LanguageState.languageCode.equals(UnicodeToIndic.languageCodes[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Every path through the loop body breaks or returns, so the loop runs at most once and acts
     * as a guarded single pass. Exceptions are printed and end the method.
     */
    public final void showStartScreen() {
        try {
            while (started && ContentFetcher.loaded) {
                this.midlet.isDraw = true;
                logoImage = null;
                backgroundImage = null;
                new LanguageStore();

                LanguageScreen screen;
                // A saved setting whose code is not among the available languages is deleted
                // before the next check.
                if (LanguageStore.loadSetting() && !containsLanguage()) {
                    LanguageStore.deleteSetting();
                }

                if (!LanguageStore.loadSetting()) {
                    midlet.loadRes(LanguageState.languageCode);
                    // Shows the language picker with no preselected code, then records the current
                    // picker choice in cLangId.
                    screen = new LanguageScreen("Select Language", GMidlet.OBJ_MIDLET);
                    screen.headerName = "header";
                    screen.logoName = "companyLogo";
                    screen.fontColors = midlet.cFontColor;
                    int[] colors = midlet.cResource.getTopColors();
                    screen.setBackgroundColors(colors[1], colors[1]);
                    screen.leftText = "Select";
                    screen.rightText = "Exit";
                    screen.loadLanguages("");
                    GMidlet.OBJ_MIDLET.cDisplay.setCurrent(screen);
                    GMidlet.OBJ_MIDLET.cLangId = LanguageScreen.currentLanguage();
                    break;
                }

                LanguageScreen.switchLanguage(LanguageState.languageCode);
                midlet.loadRes(LanguageState.languageCode);
                // When billing is not enabled, the main menu is requested straight away.
                if (midlet.billingEnabled != 1) {
                    GMidlet.OBJ_MIDLET.getMainMenuFromServer();
                    return;
                }

                // Installs the callbacks the billing request uses. showResult stores the
                // subscription flag and requests the menu; retryOnce and retryTwice resend with
                // billingurl2 and billingurl3, using the same language, msisdn and op values.
                HttpRequestTask.instance = new HttpRequestTask() {
                    public final void showResult(boolean subscribed) {
                        GMidlet.IS_UNSUBSCRIBE = subscribed;
                        GMidlet.OBJ_MIDLET.getMainMenuFromServer();
                    }

                    public final void exitApp() {
                        GMidlet.OBJ_MIDLET.getMainMenu();
                    }

                    public final void proceed() {
                        midlet.exit();
                    }

                    public final void showList(String title, String[] options, String left, String right) {
                        DialogManager.showMenu(title, options, left, right, true);
                    }

                    public final void showDialog(String title, String msg, String left, String right) {
                        DialogManager.showMessage(title, msg, left, right);
                    }

                    public final void showMessage(String msg) {
                        // Creating this splash cancels the current animTimer. loadingText is set
                        // before setCurrent, so the first paint shows msg instead of the "wait"
                        // text.
                        SplashCanvas splash = new SplashCanvas(GMidlet.OBJ_MIDLET, true);
                        SplashCanvas.loadingText = msg;
                        GMidlet.OBJ_MIDLET.cDisplay.setCurrent(splash);
                    }

                    public final String getTitle() {
                        return (String) GMidlet.OBJ_MIDLET.cResource.lookup("title");
                    }

                    public final void showOptions(String title, String[] options, String left, String right) {
                        DialogManager.showMenu(title, options, left, right, false);
                    }

                    public final void changeLanguage() {
                        LanguageScreen langScreen = new LanguageScreen("Change Language", GMidlet.OBJ_MIDLET);
                        langScreen.headerName = midlet.cTitleImage;
                        langScreen.loadHeaderImage(midlet.cStripImage);
                        langScreen.logoName = midlet.cLogoImage;
                        langScreen.fontColors = midlet.cFontColor;
                        int[] colors = midlet.cResource.getTopColors();
                        langScreen.setBackgroundColors(colors[1], colors[1]);
                        langScreen.leftText = "Select";
                        langScreen.rightText = "Back";
                        langScreen.loadLanguages(LanguageState.languageCode);
                        midlet.cDisplay.setCurrent(langScreen);
                    }

                    public final void retryOnce() {
                        HttpRequestTask.start(GMidlet.OBJ_MIDLET.cDisplay, GMidlet.OBJ_MIDLET.getAppProperty("billingurl2"), LanguageState.languageCode, GMidlet.OBJ_MIDLET.getAppProperty("msisdn"), GMidlet.OBJ_MIDLET.getAppProperty("op"));
                    }

                    public final void retryTwice() {
                        HttpRequestTask.start(GMidlet.OBJ_MIDLET.cDisplay, GMidlet.OBJ_MIDLET.getAppProperty("billingurl3"), LanguageState.languageCode, GMidlet.OBJ_MIDLET.getAppProperty("msisdn"), GMidlet.OBJ_MIDLET.getAppProperty("op"));
                    }
                };
                // The first attempt uses billingurl1, and the retry callbacks above take over from
                // there.
                HttpRequestTask.start(GMidlet.OBJ_MIDLET.cDisplay, GMidlet.OBJ_MIDLET.getAppProperty("billingurl1"), LanguageState.languageCode, GMidlet.OBJ_MIDLET.getAppProperty("msisdn"), GMidlet.OBJ_MIDLET.getAppProperty("op"));
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }
}
