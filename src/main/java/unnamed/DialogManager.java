/*
 * Builds and shows two modal screens: a numbered option menu and a message screen, each with an OK
 * command and a BACK command labelled by the caller. Both static calls lazily create the shared
 * instance, give it fresh commands, keep the new screen in a static field and make it current on
 * the midlet's display.
 */
package unnamed;

import com.drareto.generic.GMidlet;

import javax.microedition.lcdui.Command;

public final class DialogManager {
    /**
     * Set by the constructor; the two static screen fields below are overwritten on every call, so
     * each holds only the latest screen of its kind.
     */
    public static DialogManager instance;
    public static CommandScreen messageScreen;
    public static MenuScreen menuScreen;
    private Command confirmCommand;
    private Command cancelCommand;
    public DialogManager() {
        instance = this;
    }

    public static void showMenu(String title, String[] options,
                                String confirm, String cancel, boolean reverse) {
        if (instance == null) {
            instance = new DialogManager();
        }
        // Commands are rebuilt on each call so that the new screen's labels match its arguments.
        instance.confirmCommand = new Command(confirm, Command.OK, 1);
        instance.cancelCommand = new Command(cancel, Command.BACK, 1);
        menuScreen =
                new MenuScreen(GMidlet.OBJ_MIDLET, title, options, null, null,
                                   instance.confirmCommand,
                                   instance.cancelCommand, reverse);
        // Numbering is forced on here, overriding the level-based setting in MenuScreen.
        menuScreen.numbered=true;
        GMidlet.OBJ_MIDLET.cDisplay.setCurrent(menuScreen);
    }

    public static void showMessage(String title, String message, String confirm,
                                   String cancel) {
        if (instance == null) {
            instance = new DialogManager();
        }
        instance.confirmCommand = new Command(confirm, Command.OK, 1);
        instance.cancelCommand = new Command(cancel, Command.BACK, 1);
        messageScreen = new CommandScreen(title, message, null,
                                          instance.confirmCommand,
                                          instance.cancelCommand, GMidlet.OBJ_MIDLET);
        GMidlet.OBJ_MIDLET.cDisplay.setCurrent(messageScreen);
    }

}
