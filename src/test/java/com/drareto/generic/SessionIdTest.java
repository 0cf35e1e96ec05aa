/*
 * Starts the app in English, leaves through the options menu, restarts it and waits for the news
 * menu, then checks that every logged /content request carries one uid of the form digits_digits.
 */
package com.drareto.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** One uid, kept in the record store APP_ID, goes with every request, also after a restart. */
public class SessionIdTest {

    @Test
    public void everyRequestCarriesTheSameUid() throws Exception {
        AppDriver.startInEnglish();
        LanguageChoiceTest.exitThroughOptions();
        AppDriver.restart();
        AppDriver.awaitText("News", "Top Stories");
        List<String> requests = AppDriver.received("/content");
        assertEquals(4, requests.size());
        // The stub logs each request as "... uid=<value> op=...", so the regex takes the value
        // between the spaces of the first request.
        String uid = requests.get(0).replaceAll(".* uid=(\\S+) .*", "$1");
        assertTrue(uid, uid.matches("\\d+_\\d+"));
        for (String request : requests) {
            assertTrue(request, request.contains(" uid=" + uid + " "));
        }
    }
}
