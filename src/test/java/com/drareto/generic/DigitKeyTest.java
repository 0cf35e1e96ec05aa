/*
 * Presses digit keys on the Options menu, the pack list, a category's headlines and the main
 * Options, and again after a restart.
 */
package com.drareto.generic;

import org.junit.Test;

import unnamed.LanguageScreen;

/** A digit key opens its numbered row, in a list and in an option menu, billing's too. */
public class DigitKeyTest {

    @Test
    public void digitsOpenTheirRows() throws Exception {
        AppDriver.pickEnglish("billing: 1");
        AppDriver.awaitText("Choose a pack", "Daily pack");
        AppDriver.press(AppDriver.RIGHT_SOFT);
        AppDriver.awaitText("Options", "Change Language", "Exit");
        // 1 is Change Language, the first row of Options.
        AppDriver.press('1');
        AppDriver.await(LanguageScreen.class, screen -> "Change Language".equals(screen.text));
        AppDriver.press(AppDriver.RIGHT_SOFT);
        AppDriver.awaitText("Choose a pack", "Daily pack");
        // 1 picks the first pack and opens its confirmation.
        AppDriver.press('1');
        AppDriver.awaitText("Information", "One day of news");
        AppDriver.press(AppDriver.LEFT_SOFT);
        AppDriver.awaitText("News", "Top Stories", "Help");
        AppDriver.press(AppDriver.SELECT);
        AppDriver.awaitText("Top Stories", "Schools to reopen on June 15");
        // 3 opens the third headline directly, skipping the first two stories.
        AppDriver.press('3');
        AppDriver.awaitText("Schools to reopen on June 15", "Government schools across the state");
        AppDriver.press(AppDriver.RIGHT_SOFT);
        AppDriver.awaitText("Monsoon reaches Kerala");
        AppDriver.press(AppDriver.RIGHT_SOFT);
        AppDriver.awaitText("News", "Help");
        AppDriver.press(AppDriver.RIGHT_SOFT);
        AppDriver.awaitText("Options", "Change Language");
        // 2 is Exit, so the app ends.
        AppDriver.press('2');
        AppDriver.awaitEnd();

        // The restart keeps the record stores and the billing JAD, so the pack list shows again
        // without a language choice.
        AppDriver.restart();
        AppDriver.awaitText("Choose a pack", "Daily pack");
        AppDriver.press(AppDriver.RIGHT_SOFT);
        AppDriver.awaitText("Options", "Change Language", "Exit");
        AppDriver.press('2');
        AppDriver.awaitEnd();
    }
}
