package com.drareto.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** The main menu is the server's categories with their icons, then Help; Options on the right. */
public class MainMenuTest {

    @Test
    public void theMenuListsTheServersCategoriesThenHelp() throws Exception {
        AppDriver.startInEnglish();
        assertEquals("News\nTop Stories\nSports\nBusiness\nHelp", AppDriver.text(AppDriver.current()));
        assertEquals(1, AppDriver.received("/content?requestId=200&langID=EN&operator=stub&resolution=1 ").size());
        for (int i = 0; i < 4; i++) {
            assertNotNull(GMidlet.OBJ_MIDLET.cIconImage[i]);
        }
        AppDriver.press(AppDriver.RIGHT_SOFT);
        assertEquals("Options\nChange Language\nExit", AppDriver.text(AppDriver.awaitText("Options")));
    }
}
