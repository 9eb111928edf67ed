/*
 * Shows a project's XML report templates in a table above a text editor and keeps the two in step.
 * The table reports selection changes as property events. On each one the panel writes the editor
 * text back into the previously selected template, unless that template has GLOBAL scope, and then
 * loads the new selection into the editor, read-only for GLOBAL scope. The nested save action
 * writes the editor text into the selected template and, for one scope value, also to a file the
 * user picks. release detaches the panel from the table before releasing it.
 */
package com.eviware.soapui.impl.wsdl.panels.reports;

import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.reporting.engine.jasper.XmlTemplate;
import com.eviware.soapui.reporting.engine.jasper.XmlTemplateHolder;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class TemplatesReportPanel extends JPanel implements PropertyChangeListener
{
	private ReportEditor editor;
	private XmlTemplateHolderTable templateTable;
	private WsdlProjectPro project;
	/**
	 * Template currently shown in the editor. It is assigned only on "selected" events, is read by
	 * the save action and is null when nothing is selected.
	 */
	private XmlTemplate selectedTemplate;

	public TemplatesReportPanel( WsdlProjectPro project )
	{
		super( new BorderLayout() );

		this.project = project;
		editor = new ReportEditor();
		XmlTemplateHolder model = new XmlTemplateHolder( this.project, this.project.getXmlTemplatesList() );
		templateTable = new XmlTemplateHolderTable( model, this );

		add( UISupport.createVerticalSplit( templateTable, editor ), BorderLayout.CENTER );
		// Registered once the table exists, so every property event from the table reaches
		// propertyChange.
		templateTable.addPropertyChangeListener( this );
	}

	public class SaveXmlTemplate
		extends AbstractAction
	{
		private TemplatesReportPanel parentPanel;

		public SaveXmlTemplate( TemplatesReportPanel parent )
		{
			putValue( AbstractAction.SMALL_ICON, UISupport.createImageIcon( "/save_all.gif" ) );
			putValue( AbstractAction.SHORT_DESCRIPTION, "Save XmlReport Template" );
			this.parentPanel = parent;
		}

		public void actionPerformed( ActionEvent e )
		{
			// With no template selected there is nothing to save.
			if( null == selectedTemplate )
				return;

			// Scope value 1 updates only the template in memory, value 2 also writes a file, and
			// any other scope value saves nothing.
			switch( selectedTemplate.getScope().intValue() )
			{
			case 1:
			{
				// store the editor content in the template
				selectedTemplate.setValue( editor.getText() );
			}
				break;
			case 2:
			{
				// store the editor content and write it to a file chosen in a save dialog
				JFileChooser fileChooser = new JFileChooser( selectedTemplate.getPath() );
				// The template is updated before the dialog opens, so cancelling the dialog still
				// leaves the new text in the template.
				selectedTemplate.setValue( editor.getText() );
				int result = fileChooser.showSaveDialog( parentPanel );
				if( JFileChooser.APPROVE_OPTION == result )
				{
					// try-with-resources closes the writer on success and on failure; a write
					// error is printed and shown to the user, not rethrown.
					try( BufferedWriter out = new BufferedWriter( new FileWriter( fileChooser.getSelectedFile() ) ) )
					{
						out.write( selectedTemplate.getValue() );
					}
					catch( IOException e1 )
					{
						e1.printStackTrace();
						UISupport.showErrorMessage( e1 );
					}
				}
			}
				break;
			default:
				break;
			}
		}
	}

	public String getEditorText()
	{
		return editor.getText();
	}

	public void release()
	{
		// Detaching first stops table events from reaching this panel while the table is released.
		templateTable.removePropertyChangeListener( this );

		templateTable.release();
	}

	public void propertyChange( PropertyChangeEvent evt )
	{
		String property = evt.getPropertyName();
		if( "selected".equals( property ) )
		{
			// get the old selected template and save current editor content to
			// it
			XmlTemplate oldSelected = ( XmlTemplate )evt.getOldValue();

			// GLOBAL templates are read-only in this panel, so editor text is never written back
			// to them.
			if( null != oldSelected && !ScopeTypeConfig.GLOBAL.equals( oldSelected.getScope() ) )
				oldSelected.setValue( editor.getText() );
			selectedTemplate = templateTable.getSelected();
		}
		// This refresh runs for every property event, not only "selected", and reloads the editor
		// from the current template.
		if( null != selectedTemplate )
		{
			editor.setText( selectedTemplate.getValue() );
			// GLOBAL scope makes the editor read-only; any other scope makes it editable again.
			if( ScopeTypeConfig.GLOBAL.equals( selectedTemplate.getScope() ) )
			{
				editor.setEditable( false );
			}
			else
				editor.setEditable( true );
		}
		else
			editor.clear();
	}

	public void reset()
	{
		editor.clear();
		templateTable.clearSelection();
		templateTable.reset();
	}
}
