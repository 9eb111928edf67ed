package com.eviware.soapui.support.editor.views.xml.form2;

import javax.swing.SwingUtilities;

import com.eviware.soapui.model.testsuite.TestPropertyListener;

/**
 * Rebuilds a form view when the parameters of its request are added, removed, renamed or moved;
 * value changes need no rebuild.
 */
public class FormViewRebuilder implements TestPropertyListener
{
	private final FormEditorView formEditorView;

	public FormViewRebuilder( FormEditorView formEditorView )
	{
		this.formEditorView = formEditorView;
	}

	private void rebuild()
	{
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				formEditorView.rebuildEditor();
			}
		} );
	}

	public void propertyAdded( String name )
	{
		rebuild();
	}

	public void propertyRemoved( String name )
	{
		rebuild();
	}

	public void propertyRenamed( String oldName, String newName )
	{
		rebuild();
	}

	public void propertyValueChanged( String name, String oldValue, String newValue )
	{
	}

	public void propertyMoved( String name, int oldIndex, int newIndex )
	{
		rebuild();
	}
}
