/*
 * Checks that a refusal ('F') moves the app on to the next billing address. billingurl1 and
 * billingurl2 both name one test server, so it counts two refusals before the pack list appears.
 */
package com.drareto.generic;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** A billing server that refuses ('F') makes the app ask billingurl2, then billingurl3. */
public class BillingRetryTest {

    @Test
    public void refusalsMoveOnToTheNextBillingServer() throws Exception {
        AtomicInteger refusals = new AtomicInteger();
        String url = AppDriver.serve("/billing", out -> {
            refusals.incrementAndGet();
            out.writeChar('F');
            out.writeUTF("busy");
        });
        AppDriver.pickEnglish("billing: 1", "billingurl1: " + url, "billingurl2: " + url);
        AppDriver.awaitText("Choose a pack", "Daily pack");
        assertEquals(2, refusals.get());
        // The one /billing request in the stub's log comes from the third address, which the JAD
        // supplies unchanged.
        assertEquals(1, AppDriver.received("/billing").size());
    }
}
