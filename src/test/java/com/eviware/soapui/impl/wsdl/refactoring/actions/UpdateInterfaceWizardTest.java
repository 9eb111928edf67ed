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

import static com.eviware.soapui.support.SharedTestSupport.button;
import static com.eviware.soapui.support.SharedTestSupport.find;
import static com.eviware.soapui.support.SharedTestSupport.greetWsdl;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UpdateInterfaceWizardTest {

    // The update wizard (behind the licence check) maps the old definition to a new one and moves the
    // request messages and the XPaths on them to the new schema, keeping their values.
    @Test
    void refactorsRequestsToNewDefinition(@TempDir Path dir) throws Exception {
        SoapUI.setSoapUICore(new DefaultSoapUICore(dir.toString(), "settings.xml"), true);
        WsdlProjectPro project = new WsdlProjectPro(new WorkspaceImpl(dir.resolve("workspace.xml").toString(), null));
        assertNull(SoapUIPro.getLicenseData());
        Path v1 = Files.writeString(dir.resolve("v1.wsdl"), greetWsdl("urn:greet", ""));
        Path v2 = Files.writeString(dir.resolve("v2.wsdl"), greetWsdl("urn:greet2", "<xs:element name='lang' type='xs:string'/>"));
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
                        JTextField url = find(d, JTextField.class, null);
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
}
