package com.eviware.soapui.impl.wsdl.panels.request;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.util.PanelBuilderRegistry;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.registry.EditorViewFactoryRegistry;
import com.eviware.soapui.support.editor.registry.InspectorRegistry;
import com.eviware.soapui.support.editor.inspectors.attachment.ProAttachmentsInspectorFactory;
import com.eviware.soapui.support.editor.inspectors.schema.SchemaInspectorFactory;
import com.eviware.soapui.support.editor.inspectors.source.XmlSourceInspectorFactory;
import com.eviware.soapui.support.editor.inspectors.table.TableInspectorFactory;
import com.eviware.soapui.support.editor.inspectors.schema.XmlSchemaDocInspectorFactory;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorViewFactory;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorFactory;
import com.eviware.soapui.support.editor.views.xml.overview.XmlOverviewEditorFactory;
import com.eviware.soapui.support.editor.views.xml.source.ProXmlSourceEditorFactory;
import com.eviware.soapui.support.editor.views.xml.source.XmlSourceEditorView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ProWsdlRequestDesktopPanelTest {

    static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
            + " xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:t='urn:greet' targetNamespace='urn:greet'>"
            + "<types><xs:schema targetNamespace='urn:greet' elementFormDefault='qualified'>"
            + "<xs:element name='greet'><xs:complexType><xs:sequence><xs:element name='name' type='xs:string'/></xs:sequence></xs:complexType></xs:element>"
            + "<xs:element name='greetResponse'><xs:complexType><xs:sequence><xs:element name='text' type='xs:string'/></xs:sequence></xs:complexType></xs:element>"
            + "</xs:schema></types>"
            + "<message name='greetIn'><part name='p' element='t:greet'/></message><message name='greetOut'><part name='p' element='t:greetResponse'/></message>"
            + "<portType name='GreetPort'><operation name='greet'><input message='t:greetIn'/><output message='t:greetOut'/></operation></portType>"
            + "<binding name='GreetBinding' type='t:GreetPort'><soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>"
            + "<operation name='greet'><soap:operation soapAction='greet'/><input><soap:body use='literal'/></input><output><soap:body use='literal'/></output></operation></binding>"
            + "<service name='GreetService'><port name='GreetPort' binding='t:GreetBinding'><soap:address location='http://127.0.0.1:8088/greet'/></port></service></definitions>";

    // The request editor of a SOAP request gets the views and inspectors of the registries; edits reach the request.
    @Test
    void editorViewsAndInspectorsEditRequest(@TempDir Path dir) throws Exception {
        SoapUI.setSoapUICore(new DefaultSoapUICore(dir.toString(), "settings.xml"), true);
        WsdlProjectPro project = new WsdlProjectPro(new WorkspaceImpl(dir.resolve("workspace.xml").toString(), null));
        Path wsdl = dir.resolve("greet.wsdl");
        Files.writeString(wsdl, WSDL);
        WsdlInterface iface = (WsdlInterface) project.addNewInterface("GreetBinding", WsdlInterface.WSDL_TYPE);
        iface.updateDefinition(iface.prepareUpdateDefinition(wsdl.toUri().toString()));
        WsdlOperation op = iface.getOperationAt(0);
        WsdlRequest request = op.addNewRequest("Request 1");
        request.setRequestContent(op.createRequest(true));

        // the editors and inspectors the licensed program registers after startup
        EditorViewFactoryRegistry.getInstance().setFactory("Source", new ProXmlSourceEditorFactory());
        EditorViewFactoryRegistry.getInstance().addFactory(new XmlOutlineEditorFactory());
        EditorViewFactoryRegistry.getInstance().addFactory(new XmlOverviewEditorFactory());
        EditorViewFactoryRegistry.getInstance().addFactory(new FormEditorViewFactory());
        InspectorRegistry.getInstance().addFactory(new ProAttachmentsInspectorFactory());
        InspectorRegistry.getInstance().addFactory(new SchemaInspectorFactory());
        InspectorRegistry.getInstance().addFactory(new TableInspectorFactory());
        InspectorRegistry.getInstance().addFactory(new XmlSourceInspectorFactory());
        InspectorRegistry.getInstance().addFactory(new XmlSchemaDocInspectorFactory());
        PanelBuilderRegistry.register(WsdlRequest.class, new ProWsdlRequestPanelBuilder());
        ProWsdlRequestDesktopPanel panel = (ProWsdlRequestDesktopPanel) PanelBuilderRegistry.getPanelBuilder(request).buildDesktopPanel(request);
        ModelItemXmlEditor<?, ?> editor = panel.getRequestEditor();
        assertEquals(List.of("Source", "Outline", "Form"),
                editor.getViews().stream().map(EditorView::getViewId).collect(Collectors.toList()));
        assertEquals(List.of("Attachments", "Schema", "Table", "Source", "Schema Doc"),
                editor.getInspectors().stream().map(EditorInspector::getInspectorId).collect(Collectors.toList()));

        // an edit in the source view reaches the request
        String edited = request.getRequestContent().replace("<urn:name>?</urn:name>", "<urn:name>Ann</urn:name>");
        SwingUtilities.invokeAndWait(() -> ((XmlSourceEditorView<?>) editor.getView("Source")).getInputArea().setText(edited));
        assertEquals(edited, request.getRequestContent());
        panel.onClose(false);
    }
}
