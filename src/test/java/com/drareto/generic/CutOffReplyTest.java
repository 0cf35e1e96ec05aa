/*
 * Checks that a billing reply which breaks off mid-stream shows the network error rather than the
 * data error.
 */
package com.drareto.generic;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.Test;

/** A billing reply whose connection drops before its end shows the network error. */
public class CutOffReplyTest {

    @Test
    public void aCutOffBillingReplyShowsTheNetworkError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/billing", exchange -> {
            // The request body is read before the reply is started.
            exchange.getRequestBody().readAllBytes();
            // A length of 0 makes the server send the body chunked, with no length for the app to
            // check against.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[] {0, 'S'});
            exchange.getResponseBody().flush();
            // Throwing instead of closing the exchange drops the connection after those two bytes.
            throw new IOException("the connection drops");
        });
        server.start();
        AppDriver.pickEnglish("billing: 1", "billingurl1: " + AppDriver.url(server, "/billing"));
        AppDriver.awaitText("Error", "Unable to connect. Please try after some time.");
    }
}
