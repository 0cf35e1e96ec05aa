package com.drareto.generic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.LanguageScreen;

/** After the splash, the language flags from the content server, url2 standing in for url1. */
public class StartTest {

    @Test
    public void languageFlagsComeFromTheSecondServerWhenTheFirstIsClosed() throws Exception {
        AppDriver.start(AppDriver.jad("url1: " + AppDriver.closedUrl()));
        LanguageScreen flags = AppDriver.await(LanguageScreen.class, screen -> screen.getRowCount() > 0);
        assertArrayEquals(new String[] {"EN", "HI", "BN", "TM"}, flags.languageCodes);
        assertEquals(4, flags.getRowCount());
        assertEquals(1, AppDriver.received("/content?requestId=501").size());
    }
}
