/*
 * Starts a REST virt through the registered Start and Stop actions and checks it over real HTTP.
 * The test picks a free port and writes a project file with one mock service on that port under
 * /virt. The service has a plain GET action and a POST action that chooses its response by
 * conditional matches on a body field and a header. The test then checks that the two actions
 * enable each other in turn, that requests get the configured status and bodies, that an unknown
 * path gets 404, and that the port refuses connections once stopped.
 */
package com.welvitro.servicev.action.virt;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class StartVirtActionTest {

    @Test
    void virtStartsAnswersOverHttpAndStops(@TempDir Path dir) throws Exception {
        int port;
        // Opens and closes a socket on port 0 to learn a free port; the port is released after the
        // try block so the virt can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Path projectFile = dir.resolve("virt-project.xml");
        // The POST action falls back to the std response. The express match picks fast when the
        // body's shipping field equals express, and the gold match picks priority when the X-Tier
        // header equals gold.
        Files.writeString(projectFile, "<con:soapui-project xmlns:con=\"http://eviware.com/soapui/config\" name=\"Virts\">"
                + "<con:restMockService name=\"Greeting\" port=\"" + port + "\" path=\"/virt\">"
                + "<con:restMockAction name=\"hello\" resourcePath=\"/hello/{who}\" method=\"GET\" defaultResponse=\"ok\">"
                + "<con:response name=\"ok\" httpResponseStatus=\"201\" mediaType=\"text/plain\">"
                + "<con:responseContent>hi there</con:responseContent></con:response></con:restMockAction>"
                + "<con:restMockAction name=\"order\" resourcePath=\"/order\" method=\"POST\" dispatchStyle=\"CONDITIONAL_MATCH\" defaultResponse=\"std\">"
                + "<con:response name=\"std\"><con:responseContent>standard</con:responseContent></con:response>"
                + "<con:response name=\"fast\"><con:responseContent>express</con:responseContent></con:response>"
                + "<con:response name=\"priority\"><con:responseContent>gold lane</con:responseContent></con:response>"
                + "<con:conditionalMatch name=\"express\" responseName=\"fast\"><con:body><con:child name=\"shipping\" operator=\"EQUALS\">"
                + "<con:value>express</con:value></con:child></con:body></con:conditionalMatch>"
                + "<con:conditionalMatch name=\"gold\" responseName=\"priority\" verifyHeader=\"true\">"
                + "<con:header name=\"X-Tier\" operator=\"EQUALS\"><con:value>gold</con:value></con:header></con:conditionalMatch>"
                + "</con:restMockAction></con:restMockService></con:soapui-project>");
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(true, dir.resolve("settings.xml").toString()));
        WsdlProjectPro project = new WsdlProjectPro(projectFile.toString());
        RestMockService virt = (RestMockService) project.getRestMockServiceList().get(0);

        // Builds the registry from the action configuration on the classpath, so the actions under
        // test are the ones that file declares.
        SoapUIActionRegistry registry = new SoapUIActionRegistry(
                getClass().getResourceAsStream("/com/eviware/soapui/resources/conf/soapui-pro-actions.xml"));
        assertNotNull(registry.getActionGroup("SvpMockServiceActions"));
        // Casting through Object lets the registry's generically typed result be cast to the
        // concrete action classes.
        StartVirtAction start = (StartVirtAction) (Object) registry.getAction("StartVirtAction");
        StopVirtAction stop = (StopVirtAction) (Object) registry.getAction("StopVirtAction");
        // Before start only Start is enabled; after perform the two states swap.
        assertTrue(start.shouldBeEnabledFor(virt));
        assertFalse(stop.shouldBeEnabledFor(virt));

        start.perform(virt, null);
        assertTrue(stop.shouldBeEnabledFor(virt));
        assertFalse(start.shouldBeEnabledFor(virt));

        HttpClient client = HttpClient.newHttpClient();
        // The service path plus the action's resource path, with {who} filled as world, reaches
        // the ok response and its status 201.
        URI uri = URI.create("http://127.0.0.1:" + port + "/virt/hello/world");
        HttpResponse<String> response = client.send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(201, response.statusCode());
        assertEquals("hi there", response.body());
        // No action's resource path matches /virt/other, so the virt answers 404.
        assertEquals(404, client.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/virt/other")).build(),
                HttpResponse.BodyHandlers.ofString()).statusCode());
        URI order = URI.create("http://127.0.0.1:" + port + "/virt/order");
        assertEquals("express", client.send(HttpRequest.newBuilder(order).POST(HttpRequest.BodyPublishers.ofString("{\"shipping\":\"express\"}")).build(),
                HttpResponse.BodyHandlers.ofString()).body());
        // ground meets no condition, so the default std response answers.
        assertEquals("standard", client.send(HttpRequest.newBuilder(order).POST(HttpRequest.BodyPublishers.ofString("{\"shipping\":\"ground\"}")).build(),
                HttpResponse.BodyHandlers.ofString()).body());
        // the header rule names "X-Tier"; the server hands it on as it likes to spell it
        assertEquals("gold lane", client.send(HttpRequest.newBuilder(order).header("X-Tier", "gold")
                .POST(HttpRequest.BodyPublishers.ofString("{\"shipping\":\"ground\"}")).build(), HttpResponse.BodyHandlers.ofString()).body());

        stop.perform(virt, null);
        assertFalse(stop.shouldBeEnabledFor(virt));
        // With the listener closed, the connection is refused outright instead of returning an
        // HTTP error.
        assertThrows(ConnectException.class, () -> client.send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString()));
    }
}
