/*
 * Builds a read-only view of the WSDL fragments behind one operation. The constructor resolves the
 * operation's binding operation from its interface's definition. It serializes both the abstract
 * operation and the binding operation as XML through a writer subclass, then shows them side by
 * side in a split pane. The panel is built once and returned unchanged by getComponent. Any
 * exception during construction leaves the panel empty, with only an error logged.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.wsdl;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlLocation;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.AbstractXmlInspector;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.JXEditTextArea;
import com.ibm.wsdl.BindingOperationImpl;
import com.ibm.wsdl.xml.WSDLWriterImpl;

import java.awt.BorderLayout;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.WSDLException;

import org.apache.log4j.Logger;

/**
 * Prints out relevant WsdlOperation details of the current request for informational purposes
 */

public class WsdlInspector extends AbstractXmlInspector
{
	/**
	 * Created before the try block in createComponent, so getComponent returns a non-null panel
	 * even when building its contents fails.
	 */
	private JPanel panel;
	private final WsdlOperation wsdlOperation;
	private static final Logger log = Logger.getLogger( WsdlInspector.class );

	public WsdlInspector( WsdlOperation wsdlOperation )
	{
		super( "WSDL", "Displays WSDL information for current operation", true );
		this.wsdlOperation = wsdlOperation;

		// Must run after wsdlOperation is assigned, because createComponent reads it immediately.
		createComponent();
	}

	/**
	 * @@return the component for the inspector
	 */

	public JComponent getComponent()
	{
		return panel;
	}

	private void createComponent()
	{
		panel = new JPanel( new BorderLayout() );

		try
		{
			// The definition comes from the owning interface's WSDL context; the binding operation
			// is looked up inside that same definition.
			WsdlInterface wi = wsdlOperation.getInterface();
			Definition definition = wi.getWsdlContext().getDefinition();
			// The cast and the later getOperation call mean that a missing or differently typed
			// binding operation throws, and the catch below turns that into a log entry and an
			// empty panel.
			BindingOperationImpl bindingOperation = ( BindingOperationImpl )wsdlOperation.findBindingOperation( definition );

			JXEditTextArea bindingOperationArea = createTextArea();
			JXEditTextArea operationArea = createTextArea();
			// One writer instance serves both printouts, so both use the same definition for
			// namespace prefixes.
			MyWsdlWriter wsdlWriter = new MyWsdlWriter( definition );
			bindingOperationArea.setText( wsdlWriter.printBindingOperation( bindingOperation ) );

			Operation operation = bindingOperation.getOperation();
			operationArea.setText( wsdlWriter.printOperation( operation ) );

			// The operation comes first in the split, the binding operation second.
			JScrollPane operationScroller = new JScrollPane( operationArea );
			operationScroller.setBorder( BorderFactory.createTitledBorder( "Operation [" + operation.getName() + "]" ) );

			JScrollPane bindingOperationScroller = new JScrollPane( bindingOperationArea );
			bindingOperationScroller.setBorder( BorderFactory.createTitledBorder( "BindingOperation [" + bindingOperation.getName()
					+ "]" ) );

			JSplitPane splitPane = UISupport.createHorizontalSplit( operationScroller, bindingOperationScroller );
			panel.add( splitPane, BorderLayout.CENTER );

			// A resize weight of 0.5 gives each side half of any extra width when the pane is
			// resized.
			splitPane.setResizeWeight( 0.5 );
			// The proportional divider location needs the pane to have a size; the resize weight
			// above keeps the halves balanced afterwards.
			splitPane.setDividerLocation( 0.5 );

		}
		catch( Exception e )
		{
			log.error( "Failed to print WSDL operations: " + e.toString() );
		}
	}

	/**
	 * Both text areas come from here: XML editors that cannot be edited and show no caret, because
	 * the view is informational only.
	 */
	private static JXEditTextArea createTextArea()
	{
		JXEditTextArea textArea = JXEditTextArea.createXmlEditor();
		textArea.setEditable( false );
		textArea.setBorder( null );
		textArea.setCaretVisible( false );
		return textArea;
	}

	/**
	 * The displayed WSDL does not depend on the caret position in the message, so location changes
	 * are ignored.
	 */
	public void locationChanged( XmlLocation xmlLocation )
	{
	}

	/**
	 * Subclassing the WSDL writer gives access to its list-based print methods; each public method
	 * here wraps one item in a single-element list and captures the output as a string.
	 */
	private static class MyWsdlWriter extends WSDLWriterImpl
	{
		private final Definition definition;

		public MyWsdlWriter( Definition definition )
		{
			this.definition = definition;
		}

		public String printBindingOperation( BindingOperation bindingOperation ) throws WSDLException
		{
			StringWriter writer = new StringWriter();
			PrintWriter pw = new PrintWriter( writer );

			// Registers the mime prefix on the shared definition before printing, so MIME binding
			// extensions in the binding operation get a declared prefix. This changes the
			// definition itself on every call.
			definition.addNamespace( "mime", "http://schemas.xmlsoap.org/wsdl/mime/" );
			printBindingOperations( Arrays.asList( new Object[] { bindingOperation } ), definition, pw );
			return writer.toString();
		}

		public String printOperation( Operation operation ) throws WSDLException
		{
			StringWriter writer = new StringWriter();
			PrintWriter pw = new PrintWriter( writer );

			// Uses the same definition as the binding printout to resolve namespace prefixes for
			// the operation's messages.
			printOperations( Arrays.asList( new Object[] { operation } ), definition, pw );
			return writer.toString();
		}
	}

	/**
	 * @@see com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlInspector#getInspectorId()
	 */

	public String getInspectorId()
	{
		// Reuses the factory's constant so the inspector and its factory report the same id.
		return WsdlInspectorFactory.INSPECTOR_ID;
	}
}
