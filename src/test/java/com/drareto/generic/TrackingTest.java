/*
 * Starts the app in English and checks that the single start request carries the property id, the
 * encoded user agent, the app name and version, and an empty uId. It then polls record store
 * 1234_News for the saved analytic id, exits, and checks that the end request sends that id with a
 * numeric st.
 */
package com.drareto.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The start request, the analytic id from its reply kept, the end request when the app ends. */
public class TrackingTest {

    @Test
    public void startAndEndRequests() throws Exception {
        AppDriver.startInEnglish();
        List<String> start = AppDriver.received("/market/analytic/track.php");
        assertEquals(1, start.size());
        assertTrue(start.get(0), start.get(0).startsWith(
            "/market/analytic/track.php?propId=1234&ua=MicroEmulator%2D2.0%20Profile%2F%20Configuration%2F&mn=News&mv=Newsportal&vr=0.0.8&uId= "));
        String id = null;
        // Polls at most 50 times, 100 ms apart, since the id is saved only after the reply
        // arrives; the stub hands out ids from 1001 up, so a value above 1000 marks a saved id.
        for (int i = 0; i < 50 && id == null; i++) {
            Thread.sleep(100);
            RecordStore store = RecordStore.openRecordStore("1234_News", false);
            String saved = new String(store.getRecord(1));
            store.closeRecordStore();
            id = Integer.parseInt(saved) > 1000 ? saved : null;
        }
        LanguageChoiceTest.exitThroughOptions();
        // The end request comes after exit, so this waits up to 5 seconds for a second track
        // request.
        for (int i = 0; i < 50 && AppDriver.received("/market/analytic/track.php").size() < 2; i++) {
            Thread.sleep(100);
        }
        String end = AppDriver.received("/market/analytic/track.php").get(1);
        assertTrue(end, end.matches("/market/analytic/track.php\\?propId=1234&uId=" + id + "&st=\\d+ .*"));
    }
}
