/*
 * Produces a value by expanding property expansions in a template text against the run context,
 * passing a stored entitize flag through to PropertyExpander. The template and flag are loaded
 * from and saved to the property configuration. The editor built in buildUI keeps the template
 * field and the configuration in step with every edit.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datagen;

import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.Document;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

public class TemplateProperty extends AbstractDataGeneratorProperty
{
	public static final String TYPE = "Template";
	private String template;
	private RSyntaxTextArea editor;
	/**
	 * Read from configuration with a default of false and passed unchanged to expandProperties.
	 */
	private boolean entitize;

	public TemplateProperty()
	{
		super( TYPE, "Creates a value from other properties", false );
	}

	@Override
	protected void load( XmlObjectConfigurationReader reader )
	{
		template = reader.readString( "template", null );
		entitize = reader.readBoolean( "entitize", false );
	}

	@Override
	protected void save( XmlObjectConfigurationBuilder builder )
	{
		builder.add( "template", template );
		builder.add( "entitize", entitize );
	}

	public String getValue( TestCaseRunContext context, TestCaseRunner runner )
	{
		// The template is expanded anew on every call against the given context; nothing is cached
		// here.
		return PropertyExpander.expandProperties( context, template, entitize );
	}

	public String getTemplate()
	{
		return template;
	}

	public void setTemplate( String template )
	{
		this.template = template;
		saveConfig();
		// The editor exists only after buildUI; setting its text also fires the document listener,
		// which stores the template again.
		if( editor != null )
			editor.setText( this.template );
	}

	@Override
	protected JComponent buildUI()
	{
		JPanel panel = new JPanel( new BorderLayout() );

		editor = SyntaxEditorUtil.createDefaultXmlSyntaxTextArea();
		RTextScrollPane scrollPane = new RTextScrollPane( editor );
		scrollPane.setLineNumbersEnabled( true );
		scrollPane.setFoldIndicatorEnabled( true );

		// addDefaultActions returns the text area that is kept in the field, so the listener and
		// setText below use that instance.
		editor = SyntaxEditorUtil.addDefaultActions( editor, scrollPane, false );
		// Every document change copies the whole text into template and saves the configuration,
		// so typing is persisted immediately.
		editor.getDocument().addDocumentListener( new DocumentListenerAdapter()
		{
			@Override
			public void update( Document document )
			{
				template = editor.getText();
				saveConfig();
			}
		} );

		// Set after the listener is attached, so this initial text also passes through the
		// listener.
		editor.setText( template );
		panel.add( scrollPane, BorderLayout.CENTER );
		return new JScrollPane( panel );
	}

	public boolean isRequestPart()
	{
		return false;
	}
}
