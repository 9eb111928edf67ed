/*
 * Shows the XML Schema source of the type at the current position in an XML outline view, as
 * read-only pretty-printed XML. locationChanged receives each new editor location and looks up the
 * matching outline tree node. It then passes the schema type and the node to update, which renders
 * the type's parse object. If the type has no parse object, update renders the parent node's type
 * instead. The title shows the type's local name, and the inspector is enabled only while the
 * location has a schema type. When license data is missing or expired, the panel holds only a
 * license entry button, and both update methods do nothing.
 */
package com.eviware.soapui.support.editor.inspectors.schema;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.inspectors.support.AbstractXmlOutlineViewDependantInspector;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTreeModel;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlLocation;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.impl.schema.SchemaTypeImpl;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

@SuppressWarnings("unchecked")
public class SchemaInspector extends AbstractXmlOutlineViewDependantInspector implements PropertyChangeListener {
    private JLabel typeLabel;
    /**
     * Stays null when the license check fails; update and locationChanged test it to skip all work
     * in that case.
     */
    private RSyntaxTextArea xmlTextArea;
    /**
     * Returned by getComponent; it holds either the lone license button or the scrolled schema
     * text.
     */
    private JPanel contentPanel;

    public SchemaInspector(XmlOutlineEditorView outlineEditorView) {
        super("XSD", "Displays XML Schema type information for current node", outlineEditorView, SchemaInspectorFactory.INSPECTOR_ID);

        contentPanel = new JPanel(new BorderLayout());
        typeLabel = new JLabel();
        typeLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        // The text area is never created on this path, so every later null test of xmlTextArea
        // detects the unlicensed state.
        if (SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired()) {
            contentPanel.add(new JButton(new EnterMissingLicenseAction()));
            return;
        }
        xmlTextArea = SyntaxEditorUtil.createDefaultXmlSyntaxTextArea();
        xmlTextArea.setEditable(false);
        xmlTextArea.setBorder(null);
        contentPanel.add(new RTextScrollPane(xmlTextArea), BorderLayout.CENTER);
    }

    @Override
    public JComponent getComponent() {
        return contentPanel;
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * A null schemaType leaves both the label and the text unchanged.
     */
    public void update(SchemaTypeImpl schemaType, XmlTreeNode node) {
        if (schemaType != null) {
            if(xmlTextArea == null)
                return; 
            
            String docString = schemaType.toString();
            typeLabel.setText("<html>" + docString + "</html>");
            XmlObject xmlObject = schemaType.getParseObject();
            // When the type has no parse object, the parent node's type is used as a fallback,
            // provided the node, its parent and the parent's type all exist.
            if (xmlObject == null && node != null && node.getParent() != null) {
                SchemaTypeImpl schType = (SchemaTypeImpl) node.getParent().getSchemaType();
                if (schType != null)
                    xmlObject = schType.getParseObject();
            }
            if (xmlObject != null) {
                XmlOptions savingOpts = buildSaveOptions(xmlObject);
                xmlTextArea.setText(xmlObject.xmlText(savingOpts));
                // Moves the caret back to the start so each new schema is shown from its first
                // line.
                xmlTextArea.setCaretPosition(0);
            }else{
                // Cleared so that text from a previously selected node does not stay visible for a
                // type without a source.
                xmlTextArea.setText("");
            }
        }
    }

    /**
     * Builds options that save the element itself with its outer tag and pretty-print it. The
     * namespaces in scope at the object are collected as a prefix-to-URI map, and every entry is
     * removed except those bound to the soapUI config URI or the WSDL SOAP URI. The remaining
     * entries are passed as implicit namespaces, whose declarations XmlBeans then omits from the
     * output. For example, {con→soapui config, xs→XMLSchema} is reduced to {con→soapui config}.
     */
    private static XmlOptions buildSaveOptions(XmlObject xmlObject) {
        XmlOptions options = new XmlOptions();
        options.setSaveOuter();
        options.setSavePrettyPrint();
        StringToStringMap map = new StringToStringMap();
        XmlCursor xmlCursor = xmlObject.newCursor();
        xmlCursor.getAllNamespaces(map);
        xmlCursor.dispose();

        // The keys are copied into a list so that entries can be removed from the map while
        // looping, without modifying the key set being iterated.
        List keys = new ArrayList(map.keySet());
        for (int j = 0; j < keys.size(); j++) {
            Object prefix = keys.get(j);
            Object uri = map.get(prefix);
            if (uri.equals("http://eviware.com/soapui/config") || uri.equals("http://schemas.xmlsoap.org/wsdl/soap/"))
                continue;
            map.remove(keys.get(j));
        }

        options.setSaveImplicitNamespaces(map);
        return options;
    }

    public void locationChanged(EditorLocation<XmlDocument> editorLocation) {
        if (xmlTextArea == null || !(editorLocation instanceof XmlLocation)) {
            return;
        }

        XmlLocation location = (XmlLocation) editorLocation;
        SchemaType schemaType = location.getSchemaType();
        if (schemaType != null) {
            // Casts the outline's tree model to XmlObjectTreeModel to map the location's XmlObject
            // to its tree node; the node may be null, which update tolerates.
            XmlObjectTreeModel tm = (XmlObjectTreeModel) outlineView.getOutlineTable().getOutlineTreeModel();
            XmlTreeNode node = tm.getXmlTreeNode(location.getXmlObject());
            update((SchemaTypeImpl) schemaType, node);

            QName qname = schemaType.getName();
            if (qname != null) {
                setTitle("XSD (" + qname.getLocalPart() + ")");
            } else {
                setTitle("XSD (?)");
            }
        }

        // When the new location has no schema type, the previous text stays in place, but the
        // inspector is disabled.
        setEnabled(schemaType != null);
    }
}
