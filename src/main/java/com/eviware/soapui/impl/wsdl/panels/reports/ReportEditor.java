/*
 * Wraps a SimpleXmlEditor that shows a report template's XML, taken from the template's in-memory
 * data or, when the template has only a path, from that file. The inner TemplateEditorModel is the
 * editor's data source and keeps its text in the outer text field. Every setEditorText fires an
 * "xmlTemplate" event, and an internal listener copies that text into the current template. For
 * this reason the loading methods set template, or clear it, before pushing the text.
 */
package com.eviware.soapui.impl.wsdl.panels.reports;

import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.impl.support.components.SimpleXmlEditor;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.AbstractEditorModel;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

public class ReportEditor extends JPanel{

	private TemplateEditorModel editorModel = new TemplateEditorModel();
	private Logger logger = Logger.getLogger(ReportEditor.class);
	private SimpleXmlEditor xmlEditor;
    private String text = null;
    /**
     * Separate listener list used by the overridden add and remove methods, so outside listeners
     * receive the "xmlTemplate" events.
     */
    private PropertyChangeSupport propertyChangeSupport;
    private ReportTemplate template;

    public ReportEditor(){
        super( new BorderLayout() );

        propertyChangeSupport = new PropertyChangeSupport(this);

        xmlEditor = new SimpleXmlEditor(editorModel);
        add(xmlEditor, BorderLayout.CENTER);

        propertyChangeSupport.addPropertyChangeListener(new PropertyChangeListener()
        {
            // After each text change, copies the editor text into the current template's data;
            // with no template attached it does nothing.
            public void propertyChange(PropertyChangeEvent evt) {
                if("xmlTemplate".equals(evt.getPropertyName())) {
                    if(template != null){
                        template.setData(text);
                    }
                }
            }
        });
    }

    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        propertyChangeSupport.addPropertyChangeListener( listener );
    }

    public synchronized void removePropertyChangeListener( PropertyChangeListener listener )
    {
        propertyChangeSupport.removePropertyChangeListener( listener );
    }

    class TemplateEditorModel extends AbstractEditorModel
    {
        private File templateFile;

        TemplateEditorModel()
        {
            templateFile = null;
        }

        public File getTemplateFile()
        {
            return templateFile;
        }

        public void setTemplateFile(File templateFile)
        {
            File oldFile = this.templateFile;
            this.templateFile = templateFile;
            ReportEditor.this.firePropertyChange("templateFile", oldFile, this.templateFile);
        }

        public String getEditorText()
        {
            // When a file is set and exists, the file is reparsed and pretty-printed on every call
            // and stored in text without firing an event; on a parse error it logs and returns the
            // previous text.
            if(templateFile != null && templateFile.exists())
            {
                try {
                    XmlObject xmlObject = XmlUtils.createXmlObject(templateFile);
                    text = XmlUtils.prettyPrintXml( xmlObject);
                } catch (XmlException e) {
                    logger.error(e.getMessage(), e);
                }

            }
            return text;
        }

        public Settings getSettings()
        {
            return null;
        }

        public void setEditorText(String text)
        {
            String oldText = ReportEditor.this.text;
            ReportEditor.this.text = text;
            propertyChangeSupport.firePropertyChange("xmlTemplate", oldText, ReportEditor.this.text);
        }
    }

    public void setTemplate(ReportTemplate template){

        this.template = template;

        if(template != null){
            // There are three cases. In-memory data is shown, read-only for a GLOBAL template.
            // With no data and a null or empty path, null text is shown. Otherwise the file at the
            // path is loaded. Only the first case changes editability.
            if(template.getData() != null){
                setText(this.template);
                if(ScopeTypeConfig.GLOBAL.equals(template.getScope()))
                	xmlEditor.setEditable(false);
                else
                	xmlEditor.setEditable(true);	
                        	
            }else if(template.getPath() == null || template.getPath().length() == 0){
                setText(this.template);
            }else{

                editorModel.setTemplateFile(new File( template.getPath()));
                xmlEditor.refreshEditor();
            }
        }

    }

    public String getText() {
        return editorModel.getEditorText();
    }

    public void setText(ReportTemplate temp)
    {
    	template = temp;
    	editorModel.setTemplateFile(null);
    	if(template != null)
    		editorModel.setEditorText(template.getData());
    	else
    		editorModel.setEditorText("");

    	xmlEditor.refreshEditor();
    }
    
    public void setEditable(boolean mode){
    	xmlEditor.setEditable(mode);
    }

    public void clear(){
    	// The template is detached before the empty text is pushed, so the listener cannot blank
    	// the previous template's data.
    	template = null;
    	editorModel.setTemplateFile(null);
        editorModel.setEditorText("");
        xmlEditor.refreshEditor();
    }

    public void setText(String string)
    {
    	// Detached first for the same reason as in clear; the string is shown without being stored
    	// in any template.
    	template = null;
    	editorModel.setTemplateFile(null);
    	editorModel.setEditorText(string);
        xmlEditor.refreshEditor();
    }
}
