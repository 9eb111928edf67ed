/*
 * Common contract for editors of one message part in the form view: setMessage binds the editor to
 * a message or to none (null), activate refreshes it, validate adds problems to the given list and
 * returns whether it passed, cleanup releases resources, and dump prints a debug tree.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.part;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorValidationError;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.XmlFormEditorModel.ViewType;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.XmlFormEditorView;

import java.io.PrintStream;
import java.util.List;

import org.apache.xmlbeans.XmlObject;

public interface PartEditor {

	public abstract void setMessage(XmlObject message);

	public abstract void cleanup();

	public abstract boolean validate(List<EditorValidationError> errors);

	public abstract void activate();
	
	public XmlFormEditorView getEditorView();
	
	public abstract void setEditable(boolean editable);
	
	public ViewType getViewType();
	public void setViewType( ViewType viewType );
	
	public void dump( String indent, PrintStream out );
}
