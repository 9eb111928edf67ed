package com.eviware.soapui.impl.wsdl.refactoring.actions;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.config.SettingConfig;
import com.eviware.soapui.config.SettingsConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.config.WsdlRequestConfig;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestRequestStepFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.xmlbeans.XmlObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UpdateInterfaceWizardTest {

    static String wsdl(String ns, String extra) {
        return "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
                + " xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:t='" + ns + "' targetNamespace='" + ns + "'>"
                + "<types><xs:schema targetNamespace='" + ns + "' elementFormDefault='qualified'>"
                + "<xs:element name='greet'><xs:complexType><xs:sequence><xs:element name='name' type='xs:string'/>" + extra
                + "</xs:sequence></xs:complexType></xs:element>"
                + "<xs:element name='greetResponse'><xs:complexType><xs:sequence><xs:element name='text' type='xs:string'/></xs:sequence></xs:complexType></xs:element>"
                + "</xs:schema></types>"
                + "<message name='greetIn'><part name='p' element='t:greet'/></message><message name='greetOut'><part name='p' element='t:greetResponse'/></message>"
                + "<portType name='GreetPort'><operation name='greet'><input message='t:greetIn'/><output message='t:greetOut'/></operation></portType>"
                + "<binding name='GreetBinding' type='t:GreetPort'><soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>"
                + "<operation name='greet'><soap:operation soapAction='greet'/><input><soap:body use='literal'/></input><output><soap:body use='literal'/></output></operation></binding>"
                + "<service name='GreetService'><port name='GreetPort' binding='t:GreetBinding'><soap:address location='http://127.0.0.1:8088/greet'/></port></service></definitions>";
    }

    // The update wizard (behind the licence check) maps the old definition to a new one and moves the
    // request messages and the XPaths on them to the new schema, keeping their values.
    @Test
    void refactorsRequestsToNewDefinition(@TempDir Path dir) throws Exception {
        SoapUI.setSoapUICore(new DefaultSoapUICore(dir.toString(), "settings.xml"), true);
        WsdlProjectPro project = new WsdlProjectPro(new WorkspaceImpl(dir.resolve("workspace.xml").toString(), null));
        assertNull(SoapUIPro.getLicenseData());
        Path v1 = Files.writeString(dir.resolve("v1.wsdl"), wsdl("urn:greet", ""));
        Path v2 = Files.writeString(dir.resolve("v2.wsdl"), wsdl("urn:greet2", "<xs:element name='lang' type='xs:string'/>"));
        WsdlInterface iface = (WsdlInterface) project.addNewInterface("GreetBinding", WsdlInterface.WSDL_TYPE);
        iface.updateDefinition(iface.prepareUpdateDefinition(v1.toUri().toString()));
        iface.setDefinition(v1.toUri().toString(), false);
        WsdlOperation op = iface.getOperationAt(0);
        WsdlRequest request = op.addNewRequest("Request 1");
        request.setRequestContent(op.createRequest(true).replace("<urn:name>?</urn:name>", "<urn:name>Ann</urn:name>"));

        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        testCase.addTestStep(stepConfig("Step1", request.getRequestContent()));
        WsdlTestRequestStep step2 = (WsdlTestRequestStep) testCase.addTestStep(stepConfig("Step2",
                "${Step1#Request#declare namespace urn='urn:greet'; //urn:greet/urn:name}"));

        Thread wizard = new Thread(() -> new UpdateInterfaceWizard(iface).showDialog());
        wizard.start();
        // the wizard's pages: definition, operations, messages, XPaths; then Finish
        List<String> seen = new ArrayList<>();
        long end = System.currentTimeMillis() + 60_000;
        while (wizard.isAlive() && System.currentTimeMillis() < end) {
            Thread.sleep(300);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JDialog d = (JDialog) w;
                    seen.add(d.getTitle());
                    SwingUtilities.invokeAndWait(() -> {
                        JTextField url = field(d);
                        if (url != null && url.getText().contains("v1.wsdl")) {
                            url.setText(v2.toString());
                        }
                        AbstractButton b = button(d, "Next >");
                        if (b == null || !b.isEnabled()) b = button(d, "Finish");
                        if (b == null || !b.isEnabled()) b = button(d, "OK");
                        if (b != null) b.doClick();
                    });
                }
            }
        }
        assertEquals(4, seen.size(), seen.toString());
        assertEquals(v2.toFile().toURI().toString(), iface.getDefinition());
        XmlObject greet = XmlObject.Factory.parse(request.getRequestContent())
                .selectPath("declare namespace t='urn:greet2' .//t:greet/t:name")[0];
        assertEquals("Ann", greet.newCursor().getTextValue());
        // the XPath reading step 1's request now names the new namespace
        String expansion = step2.getTestRequest().getRequestContent();
        assertTrue(expansion.startsWith("${Step1#Request#declare namespace urn='urn:greet2';"), expansion);
        assertTrue(expansion.endsWith("//urn:greet/urn:name}"), expansion);
    }

    private static TestStepConfig stepConfig(String name, String content) {
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(WsdlTestRequestStepFactory.REQUEST_TYPE);
        config.setName(name);
        WsdlRequestConfig requestConfig = WsdlRequestConfig.Factory.newInstance();
        CompressedStringSupport.setString(requestConfig.addNewRequest(), content);
        config.setConfig(requestConfig);
        SettingsConfig settings = config.addNewSettings();
        SettingConfig iface = settings.addNewSetting();
        iface.setId(WsdlTestRequestStep.INTERFACE_SETTING);
        iface.setStringValue("GreetBinding");
        SettingConfig op = settings.addNewSetting();
        op.setId(WsdlTestRequestStep.OPERATION_SETTING);
        op.setStringValue("greet");
        return config;
    }

    private static JTextField field(Container root) {
        for (Component c : root.getComponents()) {
            if (c instanceof JTextField) return (JTextField) c;
            JTextField f = c instanceof Container ? field((Container) c) : null;
            if (f != null) return f;
        }
        return null;
    }

    private static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            AbstractButton found = c instanceof Container ? button((Container) c, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
