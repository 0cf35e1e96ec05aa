package com.drareto.generic;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

/** J8: a prompt reply (display type 2) asks Yes/No; Yes goes on to the main menu. */
public class BillingPromptTest {

    @Test
    public void yesToThePromptShowsTheMenu() throws Exception {
        HttpServer prompting = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        prompting.createContext("/billing", exchange -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeChar('S');
            out.writeInt(2);
            out.writeUTF("Subscribe to News for Rs 1 a day?");
            exchange.sendResponseHeaders(200, bytes.size());
            exchange.getResponseBody().write(bytes.toByteArray());
            exchange.close();
        });
        prompting.start();
        AppDriver.start(AppDriver.jad("billing: 1", "billingurl1: " + AppDriver.url(prompting, "/billing")));
        AppDriver.await(unnamed.LanguageScreen.class, screen -> screen.getRowCount() > 0);
        AppDriver.press(AppDriver.SELECT);
        AppDriver.awaitText("Information", "Subscribe to News");
        AppDriver.press(AppDriver.LEFT_SOFT);
        AppDriver.awaitText("News", "Top Stories", "Help");
    }
}
