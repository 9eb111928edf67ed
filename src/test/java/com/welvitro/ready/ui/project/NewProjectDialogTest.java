/*
 * Writes a one-operation document-literal WSDL to a temporary folder and opens the new-project
 * dialog on a fresh workspace. It drives the dialog through its components without showing it. A
 * first Create with a definition path that does not exist must add no project. A second Create
 * with the real file must create the project, import the binding as an interface with its Ping
 * operation and its endpoint, and close the dialog.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.welvitro.soapui.ui.components.textfield.hinttextfield.HintTextField;

import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.eviware.soapui.support.SharedTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NewProjectDialogTest {

    /**
     * A minimal WSDL with one Ping operation bound document-literal over HTTP at one address; its
     * names and address are what the test asserts on.
     */
    private static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
            + " xmlns:tns='urn:demo' xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:demo' name='Demo'>"
            + "<types><xsd:schema targetNamespace='urn:demo' elementFormDefault='qualified'>"
            + "<xsd:element name='Ping' type='xsd:string'/><xsd:element name='Pong' type='xsd:string'/></xsd:schema></types>"
            + "<message name='PingIn'><part name='p' element='tns:Ping'/></message>"
            + "<message name='PingOut'><part name='p' element='tns:Pong'/></message>"
            + "<portType name='DemoPort'><operation name='Ping'><input message='tns:PingIn'/><output message='tns:PingOut'/></operation></portType>"
            + "<binding name='DemoBinding' type='tns:DemoPort'><soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>"
            + "<operation name='Ping'><soap:operation soapAction='urn:ping'/><input><soap:body use='literal'/></input>"
            + "<output><soap:body use='literal'/></output></operation></binding>"
            + "<service name='DemoService'><port name='DemoPort' binding='tns:DemoBinding'>"
            + "<soap:address location='http://127.0.0.1:8088/demo'/></port></service></definitions>";

    @Test
    void createsProjectWithTheApiOfTheChosenFile(@TempDir Path dir) throws Exception {
        // A fresh core is installed before the workspace and the dialog are created.
        SoapUI.setSoapUICore(new DefaultSoapUICore(dir.toString(), "settings.xml"), true);
        WorkspaceImpl workspace = new WorkspaceImpl(dir.resolve("workspace.xml").toString(), null);
        Path wsdl = dir.resolve("demo.wsdl");
        Files.writeString(wsdl, WSDL);

        NewProjectDialog dialog = new NewProjectDialog(workspace);
        Container view = dialog.getContentPane();
        // The name field is found as a text field that is not a HintTextField, because
        // HintTextField is itself a JTextField and could match too.
        JTextField name = find(view, c -> c instanceof JTextField && !(c instanceof HintTextField), JTextField.class);
        HintTextField definition = find(view, c -> c instanceof HintTextField, HintTextField.class);
        // The Create button is matched by its label text.
        AbstractButton create = find(view, c -> c instanceof AbstractButton && "Create".equals(((AbstractButton) c).getText()), AbstractButton.class);

        name.setText("Demo Project");
        definition.setText(dir.resolve("missing.wsdl").toString());
        // Clicking Create with a definition that does not exist leaves the workspace without that
        // project, and the dialog stays usable for a second try.
        create.doClick();
        assertNull(workspace.getProjectByName("Demo Project"));

        definition.setText(wsdl.toString());
        create.doClick();
        WsdlProject project = workspace.getProjectByName("Demo Project");
        // The interface takes the binding's name, DemoBinding, not the name of the port type or
        // the service.
        WsdlInterface iface = (WsdlInterface) project.getInterfaceByName("DemoBinding");
        assertEquals("Ping", iface.getOperationAt(0).getName());
        assertTrue(Arrays.asList(iface.getEndpoints()).contains("http://127.0.0.1:8088/demo"));
        // A successful create disposes the dialog.
        assertFalse(dialog.isDisplayable());
    }
}
