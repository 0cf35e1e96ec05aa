/*
 * Shows one flag row per language and, when one is picked, stores the code, calls
 * LanguageStore.saveSetting, swaps the shared font renderer and reloads the midlet's resources. It
 * then asks for the main menu, or runs a billing request when billing is enabled. loadLanguages
 * fills the rows and the parallel languageCodes array, and paintContent adds the soft-key labels
 * along the bottom edge. The billing path installs an anonymous HttpRequestTask as
 * HttpRequestTask.instance before starting it; its callbacks rebuild this screen, show menus and
 * dialogs through DialogManager, show a splash, or retry with the next billing URL.
 */
package unnamed;

import com.drareto.generic.GMidlet;
import com.drareto.lang.UnicodeToIndic;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LanguageScreen extends OptionList {

    /**
     * Copies the renderer reference at construction; if that field is later reassigned, this
     * screen keeps drawing with the object it started with.
     */
    public FontRenderer textRenderer;

    public String leftText;

    public String rightText;

    public GMidlet midlet;

    /**
     * Parallel to the rows added by loadLanguages: the selected row index picks the code.
     */
    public String[] languageCodes;

    public LanguageScreen(String title, GMidlet midlet) {
        super(title, "handImage");
        textRenderer = renderer;
        this.midlet = midlet;
        textColor = 0xffffff;
    }

    public static String currentLanguage() {
        return LanguageState.languageCode;
    }

    public final void paintContent(Graphics g) {
        super.paintContent(g);
        g.setColor(0xffffff);
        // Resets the clip to the whole visible height so that any clip left by the list drawing
        // does not cut off the soft-key labels in the bottom strip.
        g.setClip(0, 0, getWidth(), screenHeight);
        if (this.leftText != null) {
            textRenderer.drawString(this.leftText,
                                    3,
                                    screenHeight - 3,
                                    Graphics.BOTTOM | Graphics.LEFT, g);
        }
        if (this.rightText != null) {
            // Right-aligned 3 px from the edge: on a 176 px wide screen a 30 px label starts at
            // 176 - 30 - 3 = 143.
            textRenderer.drawString(this.rightText,
                                    getWidth() - textRenderer.measureString(this.rightText, g) - 3,
                                    super.screenHeight-3,
                                    Graphics.BOTTOM | Graphics.LEFT, g);
        }
    }

    public final void keyPressed(int keyCode) {
        System.gc();
        Runtime.getRuntime().gc();
        super.keyPressed(keyCode);
        switch (keyCode) {
        case GMidlet.KEY_SOFT_RIGHT:
            // A row count equal to the full language list means the list was built by
            // loadLanguages(""), so the right soft key exits; a change-language list returns to the menu
            // instead.
            if (this.getRowCount() == UnicodeToIndic.languageCodes.length) {
                this.midlet.exit();
                return;
            }
            // With no categories loaded, the menu is requested through the task instance;
            // otherwise the midlet builds it.
            if (GMidlet.OBJ_MIDLET.cNoOfCategory == 0) {
                HttpRequestTask.instance.showMainMenu();
                return;
            }
            this.midlet.getMainMenu();
            return;
        case GMidlet.KEY_SOFT_LEFT:
        case GMidlet.KEY_FIRE:
            // The code is stored and saved and the renderer swapped before resources are reloaded
            // for that language.
            LanguageState.languageCode = languageCodes[super.getSelectedIndex()];
            LanguageStore.saveSetting();
            this.midlet.cLangId = LanguageState.languageCode;
            switchLanguage(languageCodes[super.getSelectedIndex()]);
            this.midlet.loadRes(LanguageState.languageCode);
          // Clearing the category count sends a later right soft key press on a change-language
          // list through HttpRequestTask.instance.
          this.midlet.cNoOfCategory=0;
          this.midlet.cPrevReqId="";
            if (GMidlet.OBJ_MIDLET.billingEnabled == 1) {
                // Installed before start is called. Its callbacks drive the screens during
                // billing, and retryOnce and retryTwice move on to billingurl2 and billingurl3.
                HttpRequestTask.instance = new HttpRequestTask() {
                    // Rebuilds the full language list with Select and Exit labels, so its right
                    // key exits.
                    public final void proceed() {
                        GMidlet.OBJ_MIDLET.loadRes(LanguageState.languageCode);
                        LanguageScreen l = new LanguageScreen("Select Language", GMidlet.OBJ_MIDLET);
                        l.headerName = "header";
                        l.logoName = "companyLogo";
                        l.fontColors = GMidlet.OBJ_MIDLET.cFontColor;
                        int[] ac = GMidlet.OBJ_MIDLET.cResource.getTopColors();
                        l.setBackgroundColors(ac[1], ac[1]);
                        l.leftText = "Select";
                        l.rightText = "Exit";
                        l.loadLanguages("");
                        GMidlet.OBJ_MIDLET.cDisplay.setCurrent(l);
                        GMidlet.OBJ_MIDLET.cLangId = LanguageScreen.currentLanguage();
                    }

                    // showList and showOptions differ only in the reverse flag passed to
                    // MenuScreen: true here, false below.
                    public final void showList(String title, String[] options, String left, String right) {
                        DialogManager.showMenu(title, options, left, right, true);
                    }

                    public final void showDialog(String title, String msg, String left, String right) {
                        DialogManager.showMessage(title, msg, left, right);
                    }

                    public final void showMessage(String msg) {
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

                    // Leaves out the current language, so the list has one row fewer than the full
                    // list, and its right key, labelled Back, returns to the menu instead of
                    // exiting.
                    public final void changeLanguage() {
                        LanguageScreen l = new LanguageScreen("Change Language", GMidlet.OBJ_MIDLET);
                        l.headerName = GMidlet.OBJ_MIDLET.cTitleImage;
                        l.loadHeaderImage(GMidlet.OBJ_MIDLET.cStripImage);
                        l.logoName = GMidlet.OBJ_MIDLET.cLogoImage;
                        l.fontColors = GMidlet.OBJ_MIDLET.cFontColor;
                        int[] ac = GMidlet.OBJ_MIDLET.cResource.getTopColors();
                        l.setBackgroundColors(ac[1], ac[1]);
                        l.leftText = "Select";
                        l.rightText = "Back";
                        l.loadLanguages(LanguageScreen.currentLanguage());
                        GMidlet.OBJ_MIDLET.cDisplay.setCurrent(l);
                    }

                    public final void showResult(boolean subscribed) {
                        // The flag is stored before the menu is requested from the server.
                        GMidlet.IS_UNSUBSCRIBE = subscribed;
                        GMidlet.OBJ_MIDLET.getMainMenuFromServer();
                    }

                    public final void exitApp() {
                        GMidlet.OBJ_MIDLET.getMainMenu();
                    }

                    // The second and third attempts repeat the request with billingurl2 and
                    // billingurl3 and the current language.
                    public final void retryOnce() {
                        HttpRequestTask.start(GMidlet.OBJ_MIDLET.cDisplay, GMidlet.OBJ_MIDLET.getAppProperty("billingurl2"), LanguageScreen.currentLanguage(), GMidlet.OBJ_MIDLET.getAppProperty("msisdn"), GMidlet.OBJ_MIDLET.getAppProperty("op"));
                    }

                    public final void retryTwice() {
                        HttpRequestTask.start(GMidlet.OBJ_MIDLET.cDisplay, GMidlet.OBJ_MIDLET.getAppProperty("billingurl3"), LanguageScreen.currentLanguage(), GMidlet.OBJ_MIDLET.getAppProperty("msisdn"), GMidlet.OBJ_MIDLET.getAppProperty("op"));
                    }
                };
                // The first attempt uses billingurl1; msisdn and op come from the application
                // properties.
                HttpRequestTask.start(GMidlet.OBJ_MIDLET.cDisplay, GMidlet.OBJ_MIDLET.getAppProperty("billingurl1"), LanguageState.languageCode, GMidlet.OBJ_MIDLET.getAppProperty("msisdn"), GMidlet.OBJ_MIDLET.getAppProperty("op"));
                return;
            }
            GMidlet.OBJ_MIDLET.getMainMenuFromServer();
            return;
        }
    }

    /**
     * defaultLanguage must be "" for all languages, or one of UnicodeToIndic.languageCodes, which is then
     * left out. Any other value overflows the arrays; the exception is caught and false is
     * returned, as it is when a flag image is missing.
     */
    public final boolean loadLanguages(String defaultLanguage) {
        try {
            Image[] image = null;
            // An empty default keeps every language; otherwise exactly one code is expected to
            // match and be dropped.
            if (defaultLanguage.equals("")) {
                image = new Image[UnicodeToIndic.languageCodes.length];
            }
            else {
                image = new Image[UnicodeToIndic.languageCodes.length - 1];
            }
            this.languageCodes = new String[image.length];
            String[] languageText = new String[image.length];
            int x = 0;
            for (int i = 0; i < UnicodeToIndic.languageCodes.length; i++) {
                // x advances only for kept codes, so images, codes and texts stay aligned: with
                // four codes and the second as default, codes 1, 3 and 4 fill slots 0, 1 and 2.
                if (!defaultLanguage.equals(UnicodeToIndic.languageCodes[i])) {
                    // Each flag comes from the resource /<code>.png; a missing one throws, and the
                    // method returns false before any row is appended.
                    image[x] = Image.createImage("/" + UnicodeToIndic.languageCodes[i] +".png");
                    this.languageCodes[x] = UnicodeToIndic.languageCodes[i];
                    languageText[x] = "";
                    x++;
                }
            }

          appendItems(languageText,image);
          // Rows carry empty text, so only the flags show, and no row numbers are drawn.
          numbered=false;
          return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void switchLanguage(String languageCode) {
        try {
            // Replaces the static renderer shared by the canvases; if building it fails, the error
            // is swallowed and the old renderer stays.
            PagedTextCanvas.renderer = new FontRenderer(languageCode);
            System.gc();
            Runtime.getRuntime().gc();
        } catch (Throwable e) {}
    }
}
