package com.drareto.generic;

import org.junit.Test;

/** A prompt reply (display type 2) asks Yes/No; Yes goes on to the main menu. */
public class BillingPromptTest {

    @Test
    public void yesToThePromptShowsTheMenu() throws Exception {
        String url = AppDriver.serve("/billing", out -> {
            out.writeChar('S');
            out.writeInt(2);
            out.writeUTF("Subscribe to News for Rs 1 a day?");
        });
        AppDriver.pickEnglish("billing: 1", "billingurl1: " + url);
        AppDriver.awaitText("Information", "Subscribe to News");
        AppDriver.press(AppDriver.LEFT_SOFT);
        AppDriver.awaitText("News", "Top Stories", "Help");
    }
}
