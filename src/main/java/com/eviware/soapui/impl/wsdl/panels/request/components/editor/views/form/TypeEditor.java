package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form;

import java.io.PrintStream;
import java.util.List;

import javax.swing.JComponent;

import org.w3c.dom.Node;

/**
 * Represents an editor. It has an editor component, e.g. a JComboBox or JTextField but can also
 * contain child editors if the represented component is of complex type.
 */

public interface TypeEditor
{

	public JComponent getComponent();

	public String getName();

	public boolean isComplex();

	public boolean isRequired();

	public TypeEditor getParent();

	public EditorContext getContext();

	public void init( Node node );

	/**
	 * With create true the node may be built if absent. Callers treat a null or non-element result
	 * as having no context node.
	 */
	public Node getNode( boolean create );

	public void removeNode();

	public void cleanup();

	public boolean validate( List<EditorValidationError> errors );

	public TypeEditorComponent getEditorComponent();

	public void requestFocus();

	public void setParent( TypeEditor parent );

	public XmlFormEditorModel.ViewType getViewType();

	public void dump( String prefix, PrintStream out );

	/**
	 * A wrapper gets its own child element even when its particle is the context's.
	 */
	public boolean isWrapper();

	boolean isReadOnly();
}
