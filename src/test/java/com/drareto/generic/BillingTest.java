/*
 * Walks the billing flow with the stub: the pack list, its Options and back, a pack's confirmation
 * refused, then a second pack chosen by digit and accepted.
 */
package com.drareto.generic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.DialogManager;

/** With billing on, the pack list, its Options, Yes/No, the unpaid purchase, then the menu. */
public class BillingTest {

    @Test
    public void packListOptionsConfirmationAndUnpaidPurchase() throws Exception {
        AppDriver.pickEnglish("billing: 1");
        AppDriver.awaitText("News", "Choose a pack", "Daily pack", "Weekly pack");
        AppDriver.press(AppDriver.RIGHT_SOFT);
        AppDriver.awaitText("Options", "Change Language", "Exit");
        AppDriver.press(AppDriver.RIGHT_SOFT);
        AppDriver.awaitText("Choose a pack");
        AppDriver.press(AppDriver.SELECT);
        AppDriver.awaitText("Information", "One day of news");
        // Right soft is No on the confirmation and returns to the pack list.
        AppDriver.press(AppDriver.RIGHT_SOFT);
        AppDriver.awaitText("Choose a pack");
        AppDriver.press('2');
        AppDriver.await(Object.class, screen -> screen == DialogManager.messageScreen
            && AppDriver.text(DialogManager.messageScreen).contains("Seven days of news"));
        // Left soft is Yes and leads on to the main menu.
        AppDriver.press(AppDriver.LEFT_SOFT);
        AppDriver.awaitText("News", "Top Stories", "Help");
        assertEquals("News\nTop Stories\nSports\nBusiness\nHelp", AppDriver.text(AppDriver.current()));
        // One request for the pack list (reqid 100) with an empty uid, and one purchase (reqid
        // 101) naming the weekly pack's option id.
        assertEquals(1, AppDriver.received("/billing?null body=reqid=100&langid=EN uid=").size());
        assertEquals(1, AppDriver.received("/billing?null body=reqid=101&langid=EN&optionid=WEEK5 ").size());
    }
}
