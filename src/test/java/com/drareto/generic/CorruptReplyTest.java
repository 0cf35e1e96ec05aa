package com.drareto.generic;

import org.junit.Test;

/** A language list whose count is larger than the reply can hold is a failure, on every server. */
public class CorruptReplyTest {

    @Test
    public void aCorruptCountGivesConError() throws Exception {
        String url = AppDriver.serve("/content", out -> {
            out.writeChar('S');
            out.writeInt(1000);
        });
        AppDriver.start(AppDriver.jad("url1: " + url, "url2: " + url, "url3: " + url));
        AppDriver.awaitText("Unable to process data");
        AppDriver.press(AppDriver.LEFT_SOFT);
        AppDriver.awaitEnd();
    }
}
