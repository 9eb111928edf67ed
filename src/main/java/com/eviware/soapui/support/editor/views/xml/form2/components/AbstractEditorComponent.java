/*
 * Common base for form editor components, each holding one form particle, its parent component and
 * the factory used to build child components. It provides the collapsible header toolbar with its
 * toggle icon and HTML title, show and hide of the content component, adding child components to a
 * SimpleForm as labelled rows or full-width blocks, and filtering children by the view type stored
 * in the editor model's settings. The FormEditorView is set on some components and found by others
 * by walking up the parent chain. A component counts as complex only after buildToolbar has run,
 * so a subclass that wants a header must call it before it is added to a form.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.editor.views.xml.form2.ComponentValidationError;
import com.eviware.soapui.support.editor.views.xml.form2.EditorComponentFactory;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorView;
import com.eviware.soapui.support.editor.views.xml.form2.model.ContainerEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.ContentEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AbstractEditorComponent<T extends FormEditorParticle> implements FormEditorComponent
{
	private T particle;
	private FormEditorComponent parentComponent;
	private EditorComponentFactory factory;
	/**
	 * The header widgets stay null until buildToolbar runs. The toggle button and its icons also
	 * stay null when buildToolbar gets null.
	 */
	private JButton toggleButton;
	private ImageIcon expandedIcon;
	private ImageIcon collapsedIcon;
	private JXToolBar toolbar;
	private JLabel titleLabel;
	/**
	 * Set only through setFormEditorView; components without one resolve it through their
	 * ancestors.
	 */
	private FormEditorView formEditorView;

	public AbstractEditorComponent( T particle, FormEditorComponent parentComponent, EditorComponentFactory factory )
	{
		this.particle = particle;
		this.parentComponent = parentComponent;
		this.factory = factory;
	}

	@Override
	public T getParticle()
	{
		return particle;
	}

	@Override
	public void setFormEditorView( FormEditorView formEditorView )
	{
		this.formEditorView = formEditorView;
	}

	@Override
	public FormEditorView getFormEditorView()
	{
		if( formEditorView != null )
			return formEditorView;

		FormEditorComponent component = parentComponent == null ? null : parentComponent;
		// Climbs parents until one reports a view; because each parent's own lookup also searches
		// upward, the nearest ancestor with a view set wins, and null results when none has one.
		while( component != null && component.getFormEditorView() == null )
		{
			component = component.getParent();
		}

		if( component == null )
			return null;

		return component.getFormEditorView();
	}

	public EditorComponentFactory getFactory()
	{
		return factory;
	}

	/**
	 * By default the content is the whole component; subclasses can return only the body under the
	 * header so collapsing hides just that part.
	 */
	public JComponent getContentComponent()
	{
		return getComponent();
	}

	public JXToolBar getToolbar()
	{
		return toolbar;
	}

	/**
	 * Expands this component if hidden, scrolls its content into view, then repeats on the parent,
	 * so collapsed ancestors are opened up to the root.
	 */
	public void requestFocus()
	{
		if (!getContentComponent().isVisible())
		{
			showContent();
		}
		JComponent contentComponent = getContentComponent();
		if (contentComponent != null)
		{
			contentComponent.scrollRectToVisible(contentComponent.getBounds());
		}
		if (getParent() != null)
		{
			getParent().requestFocus();
		}
	}

	public FormEditorComponent getParent()
	{
		return parentComponent;
	}


	/**
	 * A null argument gives no toggle button, only a 10-pixel indent; true or false picks the
	 * starting icon. The toggle compares the current icon with collapsedIcon by identity, so the
	 * icon itself records whether the component is expanded.
	 */
	protected JXToolBar buildToolbar( Boolean expanded )
	{
		toolbar = UISupport.createToolbar();
		toolbar.setBorder( null );

		if( expanded != null )
		{
			expandedIcon = UISupport.createImageIcon( "/button1.gif" );
			collapsedIcon = UISupport.createImageIcon( "/button2.gif" );

			toggleButton = UISupport.createToolbarButton( expanded ? expandedIcon : collapsedIcon );
			toggleButton.setBorder( null );
			toggleButton.setPreferredSize( new Dimension( 15, 15 ) );
			toggleButton.addActionListener( new ActionListener()
			{
				@Override
				public void actionPerformed( ActionEvent arg0 )
				{
					if( toggleButton.getIcon() == collapsedIcon )
						showContent();
					else
						hideContent();
				}
			} );

			toolbar.addSpace( 3 );
			toolbar.addFixed( toggleButton );
			toolbar.addSpace( 3 );
		}
		else
		{
			toolbar.addSpace( 10 );
		}

		titleLabel = new JLabel( getName() );
		titleLabel.setFont( titleLabel.getFont().deriveFont( Font.BOLD ) );
		toolbar.addFixed( titleLabel );

		String description = getParticle().getDescription();
		if( description != null )
		{
			titleLabel.setToolTipText( description );
		}

		return toolbar;
	}

	/**
	 * Example: a container particle named "item" with no type name, minOccurs 1, maxOccurs
	 * Integer.MAX_VALUE, and indexOf 2 in a container parent yields "<html>item [1..*]
	 * [2]</html>".
	 */
	public String getName()
	{
		String title = getParticle().getName();

		String type = getParticle().getTypeName();
		if( StringUtils.hasContent( type ) )
		{
			title += " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"gray\">" + type + " ";
		}

		if( getParticle() instanceof ContainerEditorParticle )
		{
			title += " [" + ( ( ContainerEditorParticle )getParticle() ).getMinOccurs() + "..";

			int maxOccurs = ( ( ContainerEditorParticle )getParticle() ).getMaxOccurs();
			if( maxOccurs == Integer.MAX_VALUE )
				title += "*]";
			else
				title += maxOccurs + "]";
		}

		FormEditorParticle parent = getParticle().getParent();
		if( parent instanceof ContainerEditorParticle )
		{
			title += " [" + ( ( ContainerEditorParticle )parent ).indexOf( getParticle() ) + "]";
		}

		return "<html>" + title + "</html>";
	}

	public void hideContent()
	{
		// Returns at once if already collapsed. Without a toggle button it always hides the
		// content.
		if( toggleButton != null && toggleButton.getIcon() == collapsedIcon )
			return;

		if( toggleButton != null )
			toggleButton.setIcon( collapsedIcon );

		JComponent contentComponent = getContentComponent();
		if( contentComponent != null )
		{
			contentComponent.setVisible( false );
			// The parent is revalidated so its layout reclaims the space of the hidden content.
			if( contentComponent.getParent() instanceof JComponent )
				( ( JComponent )contentComponent.getParent() ).revalidate();
		}
	}

	public void showContent()
	{
		if( toggleButton != null && toggleButton.getIcon() == expandedIcon )
			return;

		if( toggleButton != null )
			toggleButton.setIcon( expandedIcon );

		JComponent contentComponent = getContentComponent();
		if( contentComponent != null )
		{
			contentComponent.setVisible( true );
			// Both the content and its parent are revalidated so the shown panel is laid out
			// again.
			contentComponent.revalidate();
			if( contentComponent.getParent() instanceof JComponent )
				( ( JComponent )contentComponent.getParent() ).revalidate();
		}
	}

	public FormEditorComponent addEditorToForm( SimpleForm form, FormEditorComponent editorComponent, boolean includeAdd )
	{
		if( editorComponent != null && editorComponent.getComponent() != null )
		{
			if( !editorComponent.isComplex() )
			{
				if( !form.hasComponents() )
					form.addSpace();

				FormEditorParticle particle = editorComponent.getParticle();
				String name = particle.getName();
				if( particle.isRequired() )
					name += " *";

				if( particle instanceof ContentEditorParticle && ( ( ContentEditorParticle )particle ).isAttribute() )
					name = "<html><font color=\"#444444\">@" + name + "</font></html>";

				form.append( name, editorComponent.getComponent() );
			}
			else
			{
				form.append( includeAdd && !editorComponent.requiresToolbar() ? editorComponent.getContentComponent()
						: editorComponent.getComponent() );
			}
		}
		return editorComponent;
	}

	/**
	 * Complex exactly when a toolbar has been built, so this and requiresToolbar always agree.
	 */
	public boolean isComplex()
	{
		if( toolbar != null )
			return true;

		return false;
	}

	@Override
	public boolean requiresToolbar()
	{
		if( toolbar != null )
			return true;

		return false;
	}

	@Override
	public void updateTitle()
	{
		if( titleLabel != null )
			titleLabel.setText( getName() );
	}

	public SimpleForm startForm()
	{
		SimpleForm result = new SimpleForm();
		result.getPanel().setBackground( Color.WHITE );
		result.getPanel().setOpaque( true );

		return result;
	}

	public JPanel createContentPanel()
	{
		JPanel contentPanel = new JPanel( new BorderLayout() );
		contentPanel.setBackground( Color.WHITE );
		contentPanel.setOpaque( true );

		return contentPanel;
	}

	/**
	 * Reads the setting on each call and defaults to ALL when it is unset.
	 */
	protected FormEditorView.ViewType getCurrentViewType()
	{
		String selectedValue = particle.getEditorModel().getSettings()
				.getString( FormEditorView.FORMEDITORVIEWTYPE_SETTING, FormEditorView.ViewType.ALL.toString() );
		return FormEditorView.ViewType.forString( selectedValue );
	}

	/**
	 * A null component is never visible. ALL shows everything, DATA shows components with data,
	 * MANDATORY shows required particles, and MANDATORY_AND_DATA shows either kind.
	 */
	public boolean isVisibleForViewType( FormEditorComponent component )
	{
		if( component == null )
			return false;

		FormEditorView.ViewType currentViewType = getCurrentViewType();
		switch( currentViewType )
		{
		case ALL:
		{
			return true;
		}
		case DATA:
		{
			return component.hasData();
		}
		case MANDATORY:
		{
			return component.getParticle().isRequired();
		}
		case MANDATORY_AND_DATA:
		{
			return component.hasData() || component.getParticle().isRequired();
		}
		}

		return true;
	}

	/**
	 * The base version adds no errors and reports false; subclasses that validate override it.
	 */
	@Override
	public boolean validate( List<ComponentValidationError> errors )
	{
		return false;
	}
}
