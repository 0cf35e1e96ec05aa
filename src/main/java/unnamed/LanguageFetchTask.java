/*
 * Timer step for the splash screen. Outside loading mode it moves logoX left by logoWidth and
 * repaints while dotIndex is at most noFrameCount. After that it sets started, cancels the
 * animation timer and asks the midlet to fetch the language list. In loading mode it only
 * repaints.
 */
package unnamed;

import com.drareto.generic.GMidlet;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Displayable;

public final class LanguageFetchTask extends TimerTask {

    public LanguageFetchTask(GMidlet midlet, Timer timer, Displayable screen) {

    }

    public final void run() {
        if (!SplashCanvas.instance.loadingMode) {

            SplashCanvas.instance.logoX = SplashCanvas.instance.logoX - SplashCanvas.instance.logoWidth;

            if (SplashCanvas.instance.dotIndex <= SplashCanvas.instance.noFrameCount) {

                SplashCanvas.instance.repaint();

            } else {

                SplashCanvas.started = true;
                SplashCanvas.animTimer.cancel();
                GMidlet.OBJ_MIDLET.requestToFetchLangList();


                return;
            }
        } else if (SplashCanvas.instance.loadingMode) {

            SplashCanvas.instance.repaint();
        }
    }
}
