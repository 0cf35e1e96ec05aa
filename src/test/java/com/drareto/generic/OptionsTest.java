/*
 * Changes the language from English to Tamil through Options, checks the new menu request, then
 * exits.
 */
package com.drareto.generic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.LanguageScreen;

/** Options > Change Language offers the other languages and fetches the menu again; Exit ends. */
public class OptionsTest {

    @Test
    public void changeLanguageThenExit() throws Exception {
        AppDriver.startInEnglish();
        AppDriver.press(AppDriver.RIGHT_SOFT);
        AppDriver.awaitText("Options", "Change Language");
        AppDriver.press(AppDriver.LEFT_SOFT);
        LanguageScreen flags = AppDriver.await(LanguageScreen.class, screen -> screen.getRowCount() > 0);
        assertEquals("Change Language", flags.text);
        // The list leaves out English, the current language.
        assertArrayEquals(new String[] {"HI", "BN", "TM"}, flags.languageCodes);
        // Two DOWNs pass Hindi and Bengali to Tamil; left soft picks it.
        AppDriver.press(AppDriver.DOWN, AppDriver.DOWN, AppDriver.LEFT_SOFT);
        AppDriver.awaitText("செய்திகள்", "முக்கிய செய்திகள்", "விளையாட்டு", "உதவி");
        // The menu is fetched again with langID=TM and resolution=0, where English used
        // resolution=1.
        assertEquals(1, AppDriver.received("/content?requestId=200&langID=TM&operator=stub&resolution=0 ").size());
        LanguageChoiceTest.exitThroughOptions();
    }
}
