/*
 * Edits a choice particle: a combo box in the header lists the choice's alternative names. Picking
 * one makes it the particle's current alternative and rebuilds the form below from a component the
 * factory builds for it. Validation, data checks and enabling go to the current alternative's
 * component. No selection counts as valid and without data.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components;

import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.editor.views.xml.form2.ComponentValidationError;
import com.eviware.soapui.support.editor.views.xml.form2.EditorComponentFactory;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.model.ChoiceEditorParticle;
import com.eviware.soapui.support.types.StringList;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ChoiceEditorComponent extends AbstractEditorComponent<ChoiceEditorParticle>
{
	private JPanel mainPanel;
	private JComboBox particleSelector;
	private SimpleForm form;
	/**
	 * Component of the selected alternative; it is null until one is chosen.
	 */
	private FormEditorComponent currentComponent;

	public ChoiceEditorComponent( ChoiceEditorParticle choiceParticle, FormEditorComponent parentComponent,
			EditorComponentFactory factory )
	{
		super( choiceParticle, parentComponent, factory );

		mainPanel = createContentPanel();
		form = startForm();

		ChoiceEditorParticle particle = getParticle();
		// Starts expanded, and building the toolbar makes this component count as complex when a
		// parent adds it to a form.
		JXToolBar toolbar = buildToolbar( true );

		StringList options = new StringList( particle.getAvailableParticleNames() );
		String current = particle.getCurrent();
		// With no current choice, a placeholder is put first and selected. Choosing it again later
		// is ignored, so it cannot clear a choice once made.
		if( current == null )
			options.add( 0, ">-- Select --<" );

		particleSelector = new JComboBox( options.toStringArray() );
		particleSelector.setBorder( null );

		particleSelector.setSelectedItem( current == null ? ">-- Select --<" : current );
		particleSelector.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent arg0 )
			{
				// Only SELECTED events act, since changing the selection also fires a DESELECTED
				// event for the old item.
				if( arg0.getStateChange() == ItemEvent.SELECTED )
				{
					String selected = String.valueOf( particleSelector.getSelectedItem() );
					if( !">-- Select --<".equals( selected ) )
					{
						getParticle().setCurrent( selected );
						refreshContent();
						showContent();
					}
				}
			}
		} );

		toolbar.addUnrelatedGap();
		toolbar.addFixed( new JLabel( "Select Content:" ) );
		toolbar.addRelatedGap();
		toolbar.addFixed( particleSelector );
		toolbar.addUnrelatedGap();

		// Content is built at once only when a choice already exists; otherwise the form stays
		// empty until the user picks one.
		if( current != null )
		{
			refreshContent();
		}

		mainPanel.add( toolbar, BorderLayout.NORTH );
		mainPanel.add( form.getPanel(), BorderLayout.CENTER );
	}

	public void setEnabled( boolean enabled )
	{
		particleSelector.setEnabled( enabled );
		if( currentComponent != null )
			currentComponent.setEnabled( enabled );
	}

	/**
	 * Replaces the old form panel with a fresh one on each call. The new component is placed only
	 * if the current view type shows it, but it stays currentComponent either way, so validate and
	 * hasData still use it.
	 */
	private void refreshContent()
	{
		if( form != null )
			mainPanel.remove( form.getPanel() );

		form = startForm();

		currentComponent = getFactory().buildEditorComponent( getParticle().getCurrentParticle(), this );
		if( currentComponent != null && isVisibleForViewType( currentComponent ) )
		{
			currentComponent = addEditorToForm( form, currentComponent, false );
		}

		mainPanel.add( form.getPanel(), BorderLayout.CENTER );
		mainPanel.revalidate();
	}

	@Override
	public boolean validate( List<ComponentValidationError> errors )
	{
		if( currentComponent == null )
			return true;

		return currentComponent.validate( errors );
	}

	@Override
	public boolean hasData()
	{
		if( currentComponent == null )
			return false;

		return currentComponent.hasData();
	}

	/**
	 * Only the form below the header, so collapsing hides the alternative's fields but keeps the
	 * selector visible.
	 */
	public JComponent getContentComponent()
	{
		return form.getPanel();
	}

	public JComponent getComponent()
	{
		return mainPanel;
	}
}
