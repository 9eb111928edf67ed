/*
 * Tests the Pro request editor built for a SOAP request from a library WSDL. It checks which views
 * and inspectors the editor gets after the Pro core's startup, that source and form edits reach
 * the request, and what the WSDL inspector prints. Further tests drive form editor models
 * directly: emptied text yields null XML, and an RPC response keeps its part inside the response
 * element. Two table models over an XML tree, one from each package, are shown editing cells. Each
 * test writes a bare settings document into a temporary directory and installs a fresh Pro core.
 */
package com.eviware.soapui.impl.wsdl.panels.request;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.wsdl.AttachmentContainer;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.util.PanelBuilderRegistry;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.inspectors.table.XmlTableTableModel;
import com.eviware.soapui.support.editor.inspectors.wsdl.WsdlInspector;
import com.eviware.soapui.support.editor.inspectors.wsdl.WsdlInspectorFactory;
import com.eviware.soapui.support.editor.registry.InspectorRegistry;
import com.eviware.soapui.support.editor.views.xml.form2.EditorComponentFactory;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorView;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.editors.JComboBoxTypeEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.wsdl.AbstractWsdlFormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.wsdl.WsdlRequestFormEditorModel;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTreeModel;
import com.eviware.soapui.support.editor.views.xml.source.XmlSourceEditorView;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.eviware.soapui.support.SharedTestSupport.find;
import static com.eviware.soapui.support.SharedTestSupport.greetWsdl;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProWsdlRequestDesktopPanelTest {

    // The request editor of a SOAP request gets the views and inspectors the Pro core registers after
    // startup; edits reach the request. Without a licence the WSDL inspector and the form stay out; behind
    // the check the inspector shows the operation and the form a field per element of its message.
    @Test
    void editorViewsAndInspectorsEditRequest(@TempDir Path dir) throws Exception {
        // A settings file holding only an empty root element gives the core a valid file with no
        // stored settings.
        Files.writeString(dir.resolve("settings.xml"), "<con:soapui-settings xmlns:con=\"http://eviware.com/soapui/config\"/>");
        SoapUIPro.SoapUIProCore core = new SoapUIPro.SoapUIProCore(false, dir.resolve("settings.xml").toString());
        SoapUI.setSoapUICore(core, false);
        WorkspaceImpl workspace = new WorkspaceImpl(dir.resolve("workspace.xml").toString(), null);
        // Startup runs before the panel is built, because the view and inspector lists asserted
        // below depend on what it registers.
        core.afterStartup(workspace);
        assertNull(SoapUIPro.getLicenseData());
        WsdlProjectPro project = new WsdlProjectPro(workspace);
        WsdlInterface iface = (WsdlInterface) project.addNewInterface("LibraryBinding", WsdlInterface.WSDL_TYPE);
        // The WSDL is loaded from the test classpath by URL; updating the definition creates the
        // interface's operations, including addBook.
        iface.updateDefinition(iface.prepareUpdateDefinition(getClass().getResource("/com/eviware/soapui/impl/wsdl/library.wsdl").toString()));
        WsdlOperation op = (WsdlOperation) iface.getOperationByName("addBook");
        WsdlRequest request = op.addNewRequest("Request 1");
        // The generated sample holds "?" placeholders, such as the title that the source edit
        // below replaces.
        request.setRequestContent(op.createRequest(true));

        // The cast relies on the registry returning a builder that produces
        // ProWsdlRequestDesktopPanel for a WsdlRequest under this core.
        ProWsdlRequestDesktopPanel panel = (ProWsdlRequestDesktopPanel) PanelBuilderRegistry.getPanelBuilder(request).buildDesktopPanel(request);
        ModelItemXmlEditor<?, ?> editor = panel.getRequestEditor();
        // List equality also fixes the order of the views and inspectors, not only their presence.
        assertEquals(List.of("Source", "Outline", "Form"),
                editor.getViews().stream().map(EditorView::getViewId).collect(Collectors.toList()));
        assertEquals(List.of("HTTP Headers", "Attachments", "Schema", "Table", "Source", "Schema Doc", "Coverage"),
                editor.getInspectors().stream().map(EditorInspector::getInspectorId).collect(Collectors.toList()));

        // an edit in the source view reaches the request
        String edited = request.getRequestContent().replace("<urn:title>?</urn:title>", "<urn:title>Emma</urn:title>");
        // The text is set on the event thread, and the very next assertion expects the request
        // already updated, so the source view writes through without delay.
        SwingUtilities.invokeAndWait(() -> ((XmlSourceEditorView<?>) editor.getView("Source")).getInputArea().setText(edited));
        assertEquals(edited, request.getRequestContent());

        // behind the licence check: the WSDL inspector, whose factory the core registers, prints the operation
        // and its binding
        assertTrue(Arrays.stream(InspectorRegistry.getInstance().getFactories()).anyMatch(WsdlInspectorFactory.class::isInstance));
        // Collects the inspector's syntax areas in tree order: the first shows the operation's
        // messages, the second its binding with the soapAction.
        List<RSyntaxTextArea> wsdl = all(new WsdlInspector(op).getComponent(), RSyntaxTextArea.class);
        assertTrue(wsdl.get(0).getText().contains("lib:addBookIn"), wsdl.get(0).getText());
        assertTrue(wsdl.get(1).getText().contains("soapAction=\"addBook\""), wsdl.get(1).getText());

        // behind the licence check: the form of the Form view has the fields of addBook; a value typed there
        // reaches the request
        FormEditorView form = (FormEditorView) editor.getView("Form");
        // The form view's model is read from its private "model" field through reflection, with
        // access forced.
        WsdlRequestFormEditorModel model = (WsdlRequestFormEditorModel) FieldUtils.readField(form, "model", true);
        // Loading the current content brings in the title "Emma" typed through the source view.
        model.setXml(request.getRequestContent());
        SwingUtilities.invokeAndWait(() -> {
            Container fields = new EditorComponentFactory().buildEditorComponent(model).getComponent();
            assertNotNull(find(fields, c -> c instanceof JLabel && "isbn *:".equals(((JLabel) c).getText()), JLabel.class));
            List<JComboBoxTypeEditorComponent> values = all(fields, JComboBoxTypeEditorComponent.class);
            // The editors appear in element order: title holds "Emma" from the source edit, and
            // isbn still holds the "?" placeholder.
            assertEquals(List.of("Emma", "?"), values.stream().map(JComboBoxTypeEditorComponent::getFieldValue).collect(Collectors.toList()));
            // The second editor is isbn; saving the form then writes "978" back into the request
            // text.
            values.get(1).setSelectedItem("978");
            form.saveDocument(false);
        });
        assertTrue(request.getRequestContent().contains(">978</urn:isbn>"), request.getRequestContent());
        // Closing the panel releases the editor before the test ends.
        panel.onClose(false);
    }

    // the form model of a SOAP request holds nothing once its text is emptied, so saving the form leaves
    // the emptied request as it is
    @Test
    void formModelEmptiedTextGivesNoXml(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("settings.xml"), "<con:soapui-settings xmlns:con=\"http://eviware.com/soapui/config\"/>");
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(false, dir.resolve("settings.xml").toString()), false);
        WsdlProjectPro project = new WsdlProjectPro(new WorkspaceImpl(dir.resolve("workspace.xml").toString(), null));
        WsdlInterface iface = (WsdlInterface) project.addNewInterface("LibraryBinding", WsdlInterface.WSDL_TYPE);
        iface.updateDefinition(iface.prepareUpdateDefinition(getClass().getResource("/com/eviware/soapui/impl/wsdl/library.wsdl").toString()));
        WsdlOperation op = (WsdlOperation) iface.getOperationByName("addBook");
        WsdlRequestFormEditorModel model = new WsdlRequestFormEditorModel(op.addNewRequest("Request 1"));
        model.setXml(op.createRequest(true));
        assertTrue(model.getXml().contains("addBook"), model.getXml());
        // After the text is emptied the model holds no XML and returns null rather than an empty
        // string.
        model.setXml("");
        assertNull(model.getXml());
    }

    // the form model of a response to an RPC operation finds the part inside the operation's response
    // element, so the response is written back as it was
    @Test
    void rpcResponseFormModelKeepsPartInResponseElement(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("settings.xml"), "<con:soapui-settings xmlns:con=\"http://eviware.com/soapui/config\"/>");
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(false, dir.resolve("settings.xml").toString()), false);
        WsdlProjectPro project = new WsdlProjectPro(new WorkspaceImpl(dir.resolve("workspace.xml").toString(), null));
        // Turns the shared greeting WSDL into RPC style: the body gets namespace urn:rpc, and the
        // response part is typed xs:string instead of naming an element.
        Path wsdl = Files.writeString(dir.resolve("rpc.wsdl"), greetWsdl("urn:greet", "").replace("'document'", "'rpc'")
                .replace("use='literal'/>", "use='literal' namespace='urn:rpc'/>").replace("element='t:greetResponse'", "type='xs:string'"));
        WsdlInterface iface = (WsdlInterface) project.addNewInterface("GreetBinding", WsdlInterface.WSDL_TYPE);
        iface.updateDefinition(iface.prepareUpdateDefinition(wsdl.toUri().toString()));
        WsdlOperation op = iface.getOperationAt(0);
        // The model reads the operation's response parts, so it treats the XML as a response; the
        // abstract hooks are filled with the operation and the request as attachment container.
        AbstractWsdlFormEditorModel<WsdlRequest> model = new AbstractWsdlFormEditorModel<WsdlRequest>(op.addNewRequest("Request 1"), false) {
            protected WsdlOperation getOperation() { return op; }
            protected MessagePart[] getMessageParts() { return op.getDefaultResponseParts(); }
            public AttachmentContainer getAttachmentContainer() { return (AttachmentContainer) getModelItem(); }
        };
        // Replacing the "?" placeholder with "Hi" gives the part a value to find after the round
        // trip.
        model.setXml(op.createResponse(true).replace(">?<", ">Hi<"));
        // XPath prefix for children of the SOAP Body, with r bound to the RPC namespace.
        String body = "declare namespace s='http://schemas.xmlsoap.org/soap/envelope/' declare namespace r='urn:rpc' //s:Body/";
        XmlObject xml = XmlObject.Factory.parse(model.getXml());
        // Exactly one element under Body, so the part was not moved up beside the response
        // element.
        assertEquals(1, xml.selectPath(body + "*").length, model.getXml());
        // The part element p still sits inside r:greetResponse and keeps the value "Hi".
        assertEquals("Hi", xml.selectPath(body + "r:greetResponse/p")[0].newCursor().getTextValue());
    }

    // the tables of the Table inspectors let a cell holding an editable node be edited
    @Test
    void tableModelsEditCellsOfEditableNodes() throws Exception {
        XmlObject xml = XmlObject.Factory.parse("<books><book><title>Emma</title></book><book><title>Dune</title></book></books>");
        XmlObjectTreeModel tree = new XmlObjectTreeModel(XmlBeans.getBuiltinTypeSystem(), xml);
        XmlTableTableModel table = new XmlTableTableModel(tree);
        // The table is built for the first book node of the document.
        table.setTreeNode(tree.getXmlTreeNode(xml.selectPath("//book")[0]));
        // The current model reports 2 rows, 1 column and "title" as the column name for that node.
        assertEquals(List.of(2, 1, "title"), List.of(table.getRowCount(), table.getColumnCount(), table.getColumnName(0)));
        assertTrue(table.isCellEditable(1, 0));
        table.setValueAt("Persuasion", 1, 0);
        assertEquals("Persuasion", table.getValueAt(1, 0));

        // The older package's models are built differently: the tree takes only the type system,
        // and the document is set afterwards.
        com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.support.XmlObjectTreeModel oldTree =
                new com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.support.XmlObjectTreeModel(XmlBeans.getBuiltinTypeSystem());
        oldTree.setXmlObject(xml);
        com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.table.XmlTableTableModel oldTable =
                new com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.table.XmlTableTableModel(oldTree);
        oldTable.setTreeNode(oldTree.getXmlTreeNode(xml.selectPath("//book")[0]));
        assertTrue(oldTable.isCellEditable(0, 0));
        // In this table the title cell is at row 0, unlike row 1 in the current model above.
        oldTable.setValueAt("Persuasion", 0, 0);
        assertEquals("Persuasion", oldTable.getValueAt(0, 0));
    }

    // every component of the type under root, depth-first
    private static <T> List<T> all(Container root, Class<T> type) {
        List<T> result = new ArrayList<>();
        // Unlike the button collector in the reports test, root itself is never included, only its
        // descendants.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                result.add(type.cast(c));
            }
            if (c instanceof Container) {
                result.addAll(all((Container) c, type));
            }
        }
        return result;
    }
}
