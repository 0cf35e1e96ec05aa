package com.drareto.generic;

import com.sun.net.httpserver.HttpServer;

import java.io.DataOutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

/** J9: a language list whose count is larger than the reply can hold is a failure, on every server. */
public class CorruptReplyTest {

    @Test
    public void aCorruptCountGivesConError() throws Exception {
        HttpServer broken = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        broken.createContext("/content", exchange -> {
            exchange.sendResponseHeaders(200, 6);
            DataOutputStream out = new DataOutputStream(exchange.getResponseBody());
            out.writeChar('S');
            out.writeInt(1000);
            out.close();
        });
        broken.start();
        String url = AppDriver.url(broken, "/content");
        AppDriver.start(AppDriver.jad("url1: " + url, "url2: " + url, "url3: " + url));
        AppDriver.awaitText("Unable to process data");
        AppDriver.press(AppDriver.LEFT_SOFT);
        AppDriver.awaitEnd();
    }
}
