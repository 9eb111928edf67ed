/*
 * Edits one simple value of a particle with an input field picked from its schema type. The field
 * is created lazily on the first getComponent call, loaded with the particle's current value and
 * subscribed back to this component. Each change the field reports through contentValueChanged is
 * then written straight to the particle. Finally the field is wrapped with the particle's
 * documentation, and that wrapper is what callers receive.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components;

import com.eviware.soapui.impl.wsdl.submit.transports.http.support.attachments.AttachmentUtils;
import com.eviware.soapui.impl.wsdl.support.xsd.SchemaUtils;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.views.xml.form2.EditorComponentFactory;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentValueListener;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.editors.JBinaryFieldTypeEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.editors.JComboBoxTypeEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.editors.JTextFieldTypeEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.model.SingleContentEditorParticle;

import javax.swing.JComponent;

import org.apache.xmlbeans.SchemaType;

/**
 * FormEditorComponent for simple values
 */

public class SingleContentEditorComponent extends AbstractContentEditorComponent<SingleContentEditorParticle> implements ContentValueListener {
    /**
     * Holds the documentation wrapper once getComponent has run, and null before that.
     */
    private JComponent editorComponent;
    /**
     * Set only when the chosen field implements ContentEditor, and null until getComponent runs.
     */
    private ContentEditor contentEditor;

    public SingleContentEditorComponent(SingleContentEditorParticle particle, FormEditorComponent parentComponent,
                                        EditorComponentFactory componentFactory) {
        super(particle, parentComponent, componentFactory);
    }

    public JComponent getComponent() {
        if (editorComponent == null) {
            SchemaType type = getParticle().getSchemaType();

            String[] options = getParticle().getOptions();
            // The order of checks settles overlaps. Binary, SwA reference and any types get the
            // binary field even if options exist, and options win over numeric and boolean.
            // Numeric types pass 10 to the text field where other text fields pass 20.
            if (SchemaUtils.isBinaryType(type) || AttachmentUtils.isSwaRefType(type) || SchemaUtils.isAnyType(type)) {
                editorComponent = new JBinaryFieldTypeEditorComponent(this);
            } else if (options.length > 0) {
                editorComponent = new JComboBoxTypeEditorComponent(this, options, type);
            } else if (type.isNumeric()) {
                editorComponent = new JTextFieldTypeEditorComponent(this, 10, type);
            } else if (BOOLEAN_QNAME.equals(type.getName())) {
                editorComponent = new JComboBoxTypeEditorComponent(this, new String[]{"true", "false"}, type);
            } else {
                editorComponent = new JTextFieldTypeEditorComponent(this, 20, type);
            }

            if (editorComponent == null) {
                editorComponent = new JTextFieldTypeEditorComponent(this, 20, type);
            }

            if (editorComponent instanceof ContentEditor) {
                contentEditor = (ContentEditor) editorComponent;
                // The field is loaded with the stored value before this component registers as its
                // listener.
                contentEditor.setFieldValue(getParticle().getValue());
                contentEditor.addContentValueListener(this);
            }

            // The border is taken from the bare field before the wrapper replaces editorComponent.
            setComponentBorder(editorComponent.getBorder());
            editorComponent = createDocumentationWrapper(getParticle().getDescription(), editorComponent);
        }

        return editorComponent;
    }

    /**
     * Needs getComponent to have run, and enables the wrapper rather than the bare field.
     */
    public void setEnabled(boolean enabled) {
        editorComponent.setEnabled(enabled);
    }

    /**
     * Called by the field on each edit, so the particle always holds the latest text.
     */
    public void contentValueChanged(ContentEditor contentEditor, String content) {
        getParticle().setValue(content);
    }

    /**
     * Null until getComponent has built a field that is a ContentEditor.
     */
    public ContentEditor getEditorComponent() {
        return contentEditor;
    }

    /**
     * Uses StringUtils.hasContent, so a null or empty value counts as no data.
     */
    public boolean hasData() {
        return StringUtils.hasContent(getParticle().getValue());
    }
}
