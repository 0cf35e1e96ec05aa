package com.drareto.generic;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** J8: a billing server that refuses ('F') makes the app ask billingurl2, then billingurl3. */
public class BillingRetryTest {

    @Test
    public void refusalsMoveOnToTheNextBillingServer() throws Exception {
        AtomicInteger refusals = new AtomicInteger();
        HttpServer refusing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        refusing.createContext("/billing", exchange -> {
            refusals.incrementAndGet();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeChar('F');
            out.writeUTF("busy");
            exchange.sendResponseHeaders(200, bytes.size());
            exchange.getResponseBody().write(bytes.toByteArray());
            exchange.close();
        });
        refusing.start();
        String url = AppDriver.url(refusing, "/billing");
        AppDriver.start(AppDriver.jad("billing: 1", "billingurl1: " + url, "billingurl2: " + url));
        AppDriver.await(unnamed.LanguageScreen.class, screen -> screen.getRowCount() > 0);
        AppDriver.press(AppDriver.SELECT);
        AppDriver.awaitText("Choose a pack", "Daily pack");
        assertEquals(2, refusals.get());
        assertEquals(1, AppDriver.received("/billing").size());
    }
}
