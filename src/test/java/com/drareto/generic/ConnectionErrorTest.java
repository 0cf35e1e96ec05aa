package com.drareto.generic;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.CommandScreen;

/** No server answers, so the con_error screen; its Ok ends the app while there is no menu. */
public class ConnectionErrorTest {

    @Test
    public void threeClosedServersGiveConErrorAndOkEndsTheApp() throws Exception {
        String closed = AppDriver.closedUrl();
        AppDriver.start(AppDriver.jad("url1: " + closed, "url2: " + closed, "url3: " + closed));
        CommandScreen error = (CommandScreen) AppDriver.awaitText("Error", "Unable to process data, Please try after sometime.");
        assertTrue(AppDriver.received("/content").isEmpty());
        AppDriver.press(AppDriver.LEFT_SOFT);
        AppDriver.awaitEnd();
    }
}
