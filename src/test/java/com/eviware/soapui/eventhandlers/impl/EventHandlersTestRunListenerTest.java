package com.eviware.soapui.eventhandlers.impl;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.model.support.PropertiesMap;
import com.eviware.soapui.model.testsuite.TestRunner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class EventHandlersTestRunListenerTest {

    // A project's Groovy event handlers run on the test-run and request events they name, in order,
    // while a test case of the project runs; a handler aimed at another test step stays quiet.
    @Test
    void projectEventHandlersRunOnTestCaseEvents(@TempDir Path dir) throws Exception {
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(true, dir.resolve("settings.xml").toString()));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Path file = dir.resolve("events.xml");
        Files.writeString(file, "<con:soapui-project xmlns:con=\"http://eviware.com/soapui/config\" name=\"Events\">"
                + "<con:testSuite name=\"Suite\"><con:testCase name=\"Case\">"
                + "<con:testStep type=\"groovy\" name=\"Work\"><con:config><script>context.log += 'step;'</script></con:config></con:testStep>"
                + "<con:testStep type=\"httprequest\" name=\"Call\"><con:config><con:endpoint>http://127.0.0.1:"
                + server.getAddress().getPort() + "/hi</con:endpoint></con:config></con:testStep>"
                + "</con:testCase></con:testSuite>"
                + handler("TestRunListener.beforeRun", "", "context.log = 'before;'")
                + handler("TestRunListener.beforeStep", "", "context.log += 'beforeStep:' + testStep.name + ';'")
                + handler("TestRunListener.afterStep", "Other", "context.log += 'wrong;'")
                + handler("SubmitListener.afterSubmit", "", "context.log += 'submit:' + submit.status + ';'")
                + handler("TestRunListener.afterRun", "Case",
                        "testRunner.testCase.testSuite.project.setPropertyValue('log', context.log + 'after')")
                + "</con:soapui-project>");
        WsdlProjectPro project = new WsdlProjectPro(file.toString());

        WsdlTestCaseRunner runner = project.getTestSuiteAt(0).getTestCaseAt(0).run(new PropertiesMap(), false);
        server.stop(0);

        assertEquals(TestRunner.Status.FINISHED, runner.getStatus(), runner.getReason());
        assertEquals("before;beforeStep:Work;step;beforeStep:Call;submit:FINISHED;after", project.getPropertyValue("log"));
    }

    private static String handler(String type, String target, String script) {
        return "<con:eventHandlers type=\"" + type + "\" name=\"" + type + "\" target=\"" + target + "\">"
                + "<con:script>" + script + "</con:script></con:eventHandlers>";
    }
}
