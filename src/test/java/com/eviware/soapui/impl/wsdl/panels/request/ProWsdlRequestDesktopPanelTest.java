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

import static com.eviware.soapui.support.SharedTestSupport.greetWsdl;
import static org.junit.jupiter.api.Assertions.assertEquals;

class ProWsdlRequestDesktopPanelTest {

    // The request editor of a SOAP request gets the views and inspectors of the registries; edits reach the request.
    @Test
    void editorViewsAndInspectorsEditRequest(@TempDir Path dir) throws Exception {
        SoapUI.setSoapUICore(new DefaultSoapUICore(dir.toString(), "settings.xml"), true);
        WsdlProjectPro project = new WsdlProjectPro(new WorkspaceImpl(dir.resolve("workspace.xml").toString(), null));
        Path wsdl = dir.resolve("greet.wsdl");
        Files.writeString(wsdl, greetWsdl("urn:greet", ""));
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
