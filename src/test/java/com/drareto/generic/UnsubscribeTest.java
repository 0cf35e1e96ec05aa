/*
 * With the stub billing set to paid, picks English with billing on and checks that the menu offers
 * Unsubscribe. Choosing it must send one billing request 102 with langid EN and show the server's
 * message. The left soft key must then return to the menu.
 */
package com.drareto.generic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import stubs.StubServer;

/** A subscribed user gets the Unsubscribe entry; it sends request 102 and shows its message. */
public class UnsubscribeTest {

    @Test
    public void unsubscribeShowsTheServersMessageThenTheMenu() throws Exception {
        StubServer.paid = true;
        AppDriver.pickEnglish("billing: 1");
        AppDriver.awaitText("News", "Top Stories", "Help", "Unsubscribe");
        AppDriver.press(AppDriver.UP, AppDriver.SELECT);
        AppDriver.awaitText("Information", "You are unsubscribed.");
        assertEquals(1, AppDriver.received("/billing?null body=reqid=102&langid=EN ").size());
        AppDriver.press(AppDriver.LEFT_SOFT);
        AppDriver.awaitText("News", "Top Stories", "Help", "Unsubscribe");
    }
}
