/*
 * Builds a read-only panel that shows the WSDL for one operation: the abstract operation on the
 * left and its binding operation on the right, each printed as XML into a syntax-highlighted text
 * area. The constructor does all the work once. It looks up the binding operation in the
 * interface's parsed definition and prints both parts through a writer subclass that turns the
 * library's list-based print methods into single-operation String output. getComponent only hands
 * back the prebuilt panel, which stays empty if any lookup or printing step throws.
 */
package com.eviware.soapui.support.editor.inspectors.wsdl;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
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

import org.apache.log4j.Logger;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class WsdlInspector extends AbstractXmlInspector
{
	private JPanel panel;
	private final WsdlOperation wsdlOperation;
	private static final Logger logger = Logger.getLogger( WsdlInspector.class );

	public WsdlInspector( WsdlOperation wsdlOperation )
	{
		super( "WSDL", "Displays WSDL information for current operation", true, "WSDL" );
		this.wsdlOperation = wsdlOperation;

		panel = new JPanel( new BorderLayout() );
		try
		{
			WsdlInterface wi = wsdlOperation.getInterface();
			Definition definition = wi.getWsdlContext().getDefinition();
			// The cast expects the library's concrete binding-operation class. A null result or
			// another class fails here or just below, and the catch block then leaves the panel
			// without content.
			BindingOperationImpl bindingOperation = ( BindingOperationImpl )wsdlOperation
					.findBindingOperation( definition );

			RSyntaxTextArea bo = createTextArea();
			RSyntaxTextArea op = createTextArea();

			MyWsdlWriter writer = new MyWsdlWriter( definition );
			bo.setText( writer.printBindingOperation( bindingOperation ) );

			// The abstract operation is reached through the binding operation, so both panes
			// describe the same operation.
			Operation operation = bindingOperation.getOperation();
			op.setText( writer.printOperation( operation ) );

			JScrollPane opScroll = new JScrollPane( op );
			opScroll.setBorder( BorderFactory
					.createTitledBorder( "Operation [" + operation.getName() + "]" ) );
			JScrollPane boScroll = new JScrollPane( bo );
			boScroll.setBorder( BorderFactory.createTitledBorder( "BindingOperation ["
					+ bindingOperation.getName() + "]" ) );

			JSplitPane splitPane = UISupport.createHorizontalSplit( opScroll, boScroll );
			panel.add( splitPane, BorderLayout.CENTER );

			// A resize weight of 0.5 shares extra width equally as the panel grows, and the
			// proportional divider location starts the two panes at equal widths.
			splitPane.setResizeWeight( 0.5D );
			splitPane.setDividerLocation( 0.5D );
		}
		catch( Exception e )
		{
			// Only the exception's string is logged, with no stack trace, and the inspector still
			// shows an empty panel.
			logger.error( "Failed to print WSDL operations: " + e.toString() );
		}
	}

	public JComponent getComponent()
	{
		return panel;
	}

	/**
	 * Both panes share this setup: XML highlighting, no editing, no border, and the user's editor
	 * font.
	 */
	private static RSyntaxTextArea createTextArea()
	{
		RSyntaxTextArea textArea = SyntaxEditorUtil.createDefaultXmlSyntaxTextArea();
		textArea.setEditable( false );
		textArea.setBorder( null );
		textArea.setFont( UISupport.getEditorFont() );
		return textArea;
	}

	/**
	 * Each print call writes into a fresh StringWriter and returns its text. The definition passed
	 * at construction supplies the namespace prefixes used while printing.
	 */
	private static class MyWsdlWriter extends WSDLWriterImpl
	{
		private final Definition definition;

		public MyWsdlWriter( Definition definition )
		{
			this.definition = definition;
		}

		public String printBindingOperation( BindingOperation operation ) throws javax.wsdl.WSDLException
		{
			StringWriter writer = new StringWriter();
			PrintWriter pwriter = new PrintWriter( writer );

			// Registers the mime prefix on the shared definition before printing, so MIME elements
			// in the binding can be written with a prefix. This changes the definition object
			// itself on every call.
			definition.addNamespace( "mime", "http://schemas.xmlsoap.org/wsdl/mime/" );

			printBindingOperations( Arrays.asList( operation ), definition, pwriter );

			return writer.toString();
		}

		public String printOperation( Operation operation ) throws javax.wsdl.WSDLException
		{
			StringWriter writer = new StringWriter();
			PrintWriter pwriter = new PrintWriter( writer );

			printOperations( Arrays.asList( operation ), definition, pwriter );

			return writer.toString();
		}
	}
}
