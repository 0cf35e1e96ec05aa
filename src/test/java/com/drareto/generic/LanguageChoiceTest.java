/*
 * Picks Hindi on the first run, restarts twice, and deletes Hindi from the stub between the
 * restarts.
 */
package com.drareto.generic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import unnamed.LanguageScreen;

/** The first-run choice is saved and used at the next start, until the server drops it. */
public class LanguageChoiceTest {

    @Test
    public void theChosenLanguageIsKeptUntilTheServerNoLongerListsIt() throws Exception {
        AppDriver.start(AppDriver.jad());
        LanguageScreen flags = AppDriver.await(LanguageScreen.class, screen -> screen.getRowCount() > 0);
        assertEquals("Select Language", flags.text);
        // DOWN moves to the second flag, Hindi.
        AppDriver.press(AppDriver.DOWN, AppDriver.SELECT);
        AppDriver.awaitText(" दैनिक समाचार ", "मुख्य समाचार", "खेल", "मदद");
        exitThroughOptions();

        // The record stores survive the restart, so the saved language skips the flags.
        AppDriver.restart();
        AppDriver.awaitText(" दैनिक समाचार ", "मुख्य समाचार");
        exitThroughOptions();

        // Deleting Hindi's news file removes Hindi from the stub's list.
        assertTrue(new File(AppDriver.DATA, "HI.txt").delete());
        AppDriver.restart();
        flags = AppDriver.await(LanguageScreen.class, screen -> screen.getRowCount() > 0);
        // Once the saved code is no longer offered, the flags show again with the three remaining
        // codes.
        assertArrayEquals(new String[] {"EN", "BN", "TM"}, flags.languageCodes);
    }

    /**
     * Exit is the second row of Options; left soft chooses the highlighted row.
     */
    static void exitThroughOptions() throws Exception {
        AppDriver.press(AppDriver.RIGHT_SOFT);
        AppDriver.awaitText("Options", "Change Language", "Exit");
        AppDriver.press(AppDriver.DOWN, AppDriver.LEFT_SOFT);
        AppDriver.awaitEnd();
    }
}
