/*
 * Runs a local HTTP server at /oauth/token that records the form body posted to it and replies
 * with a fixed bearer token. The service is built from a login model that names that server, a
 * callback, a client id and an audience. The test checks the authorize URL built for a given code
 * challenge. It then passes a callback URI and a verifier to processAuthCode and checks both the
 * reply and the form that was posted. A callback without a code must make building the request
 * fail.
 */
package com.welvitro.ready.core.services;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.core.factories.BrowserLoginModelFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

class BrowserLoginServiceTest {

    @Test
    void buildsThePkceLoginAndExchangesTheCallbackCodeForTokens() throws Exception {
        AtomicReference<String> tokenRequest = new AtomicReference<>();
        // Port 0 lets the OS choose a free port, which is read back below to build the endpoint.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/oauth/token", exchange -> {
            tokenRequest.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"access_token\":\"tok-1\",\"token_type\":\"Bearer\",\"expires_in\":3600}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String endpoint = "http://127.0.0.1:" + server.getAddress().getPort();
            BrowserLoginService service = new BrowserLoginService(BrowserLoginModelFactory.getLicenseSaaSBrowserLoginModel(
                    endpoint, "http://127.0.0.1/callback", "client-1", "licensing"));

            // Decoded before matching so parameter values compare as plain text; the challenge is
            // passed through unchanged, with S256 as the method.
            String location = URLDecoder.decode(service.getBrowserLocationUri("challenge-1"), StandardCharsets.UTF_8);
            assertTrue(location.startsWith(endpoint + "/authorize?"));
            for (String part : new String[] { "client_id=client-1", "redirect_uri=http://127.0.0.1/callback",
                    "response_type=code", "code_challenge_method=S256", "code_challenge=challenge-1", "audience=licensing" }) {
                assertTrue(location.contains(part), part);
            }

            // The code is taken from the callback's query string and sent along with the verifier,
            // and the reply body comes back as a string that holds the token.
            String response = service.processAuthCode("readyapi://oauth/callback?state=s&code=code-9", "verifier-7");
            assertTrue(response.contains("tok-1"));
            String form = URLDecoder.decode(tokenRequest.get(), StandardCharsets.UTF_8);
            for (String part : new String[] { "grant_type=authorization_code", "code=code-9", "code_verifier=verifier-7",
                    "client_id=client-1" }) {
                assertTrue(form.contains(part), part);
            }
            // With no code parameter in the callback, building the token request throws
            // IOException.
            assertThrows(IOException.class, () -> service.getRequestBuilder("readyapi://oauth/callback?state=s", "v"));
        } finally {
            server.stop(0);
        }
    }
}
