/*
 * Adds source and target buttons to the property transfers panel. Each button opens a node-path
 * dialog over its property's value and writes the chosen path back into the transfer. A button is
 * enabled only while a transfer is selected and PathLanguage.forContent recognises the current
 * value of its property. setSelectedTransfer keeps this state current: it re-evaluates both
 * buttons and moves the single change listener onto the newly selected transfer, and release
 * detaches that listener. Both text areas also get the property-expansion popup.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfer;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfersTestStep;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ProPropertyTransfersDesktopPanel extends PropertyTransfersDesktopPanel
{
	/**
	 * Assigned in customizeSourceToolbar and customizeTargetToolbar. setSelectedTransfer
	 * dereferences both fields, so the toolbars must be customised before any transfer is
	 * selected.
	 */
	private SelectSourceXPathAction sourceXPathAction;
	private SelectTargetXPathAction targetXPathAction;
	/**
	 * At most one transfer is listened to at a time. listenedTransfer and transferListener are set
	 * together and cleared together in removeTransferListener.
	 */
	private PropertyTransfer listenedTransfer;
	private PropertyChangeListener transferListener;

	public ProPropertyTransfersDesktopPanel( PropertyTransfersTestStep modelItem )
	{
		super( modelItem );
	}

	protected void customizeSourceToolbar( JXToolBar sourceToolbar )
	{
		sourceToolbar.addRelatedGap();

		sourceXPathAction = new SelectSourceXPathAction();
		sourceToolbar.addFixed( UISupport.createToolbarButton( sourceXPathAction ) );

		sourceToolbar.addGlue();
	}

	protected void customizeTargetToolbar( JXToolBar targetToolbar )
	{
		targetToolbar.addRelatedGap();

		targetXPathAction = new SelectTargetXPathAction();
		targetToolbar.addFixed( UISupport.createToolbarButton( targetXPathAction ) );

		targetToolbar.addGlue();
	}

	@Override
	protected void buildUI()
	{
		super.buildUI();

		PropertyExpansionPopupListener.enable( getSourceArea(), getModelItem() );
		PropertyExpansionPopupListener.enable( getTargetArea(), getModelItem() );
	}

	@Override
	protected void setSelectedTransfer( PropertyTransfer transfer )
	{
		super.setSelectedTransfer( transfer );

		// Both buttons are re-evaluated even when transfer is null, and in that case
		// updateEnabledStatus disables them.
		sourceXPathAction.updateEnabledStatus();
		targetXPathAction.updateEnabledStatus();

		// Detaching the old listener first stops a transfer that is no longer shown from updating
		// these buttons. It also means that selecting the same transfer again does not register a
		// second listener.
		removeTransferListener();

		if( transfer != null )
		{
			transferListener = new PropertyChangeListener()
			{
				public void propertyChange( PropertyChangeEvent evt )
				{
					String name = evt.getPropertyName();
					// Only a change to the source type or the target type re-evaluates a button.
					// All other property events are ignored.
					if( name.equals( PropertyTransfer.SOURCE_TYPE_PROPERTY ) )
					{
						sourceXPathAction.updateEnabledStatus();
					}
					else if( name.equals( PropertyTransfer.TARGET_TYPE_PROPERTY ) )
					{
						targetXPathAction.updateEnabledStatus();
					}
				}
			};
			transfer.addPropertyChangeListener( transferListener );
			listenedTransfer = transfer;
		}
	}

	private void removeTransferListener()
	{
		if( listenedTransfer != null )
		{
			listenedTransfer.removePropertyChangeListener( transferListener );
			listenedTransfer = null;
			transferListener = null;
		}
	}

	@Override
	protected boolean release()
	{
		// The listener is removed before the superclass release, so the last selected transfer
		// keeps no listener pointing back into this panel.
		removeTransferListener();
		return super.release();
	}

	private class SelectTargetXPathAction extends AbstractAction
	{
		private ProPropertyTransfersDesktopPanel panel;

		public SelectTargetXPathAction()
		{
			this.panel = ProPropertyTransfersDesktopPanel.this;
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/select_xpath.gif" ) );
			putValue( Action.SHORT_DESCRIPTION,
					"Prompts to select the target XPath expression if the specified property holds an XML Value" );
		}

		public void actionPerformed( ActionEvent e )
		{
			PropertyTransfer transfer = panel.getCurrentTransfer();
			// If no transfer is selected, or the transfer has no target property, the click does
			// nothing.
			if( transfer == null || transfer.getTargetProperty() == null )
				return;

			TestProperty property = transfer.getTargetProperty();
			String source = property.getValue();
			// The fallback order is the current value first, then the default value after the user
			// confirms. If both are null or empty, an error is shown. For example, a value of ""
			// with a default of "<a/>" asks for confirmation, and on yes the dialog opens over
			// "<a/>".
			if( StringUtils.isNullOrEmpty( source ) )
			{
				source = property.getDefaultValue();
				if( StringUtils.isNullOrEmpty( source ) )
				{
					UISupport.showErrorMessage( "Missing property value to select from" );
					return;
				}
				else
				{
					if( !UISupport
							.confirm( "Use default property value for selection instead?", "Missing Property Value" ) )
						return;
				}
			}

			try
			{
				// The dialog starts from the transfer's current target path and uses its target
				// path language. A null result leaves the path unchanged.
				String nodePath = NodePathSelectDialog.selectNodePath( "Select " + "Target" + " "
						+ transfer.getTargetPathLanguage(), "Select " + transfer.getTargetPathLanguage()
						+ " expression for " + "Target" + " property", source, transfer.getTargetPath(),
						transfer.getTargetPathLanguage() );
				if( nodePath != null )
				{
					transfer.setTargetPath( nodePath );
				}
			}
			catch( Exception ex )
			{
				// Any exception from building or showing the dialog is reported together with the
				// value it was opened on, and is not rethrown.
				UISupport.showErrorMessage( "Failed to select XPath for target property value [" + source + "]" );
			}
		}

		public void updateEnabledStatus()
		{
			PropertyTransfer transfer = panel.getCurrentTransfer();
			// Only the current value is checked here, not the default value, even though
			// actionPerformed can fall back to the default.
			setEnabled( transfer != null && transfer.getTargetProperty() != null
					&& PathLanguage.forContent( transfer.getTargetProperty().getValue() ) != null );
		}
	}

	private class SelectSourceXPathAction extends AbstractAction
	{
		private ProPropertyTransfersDesktopPanel panel;

		public SelectSourceXPathAction()
		{
			this.panel = ProPropertyTransfersDesktopPanel.this;
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/select_xpath.gif" ) );
			putValue( Action.SHORT_DESCRIPTION,
					"Prompts to select the source XPath expression if the specified property holds an XML Value" );
		}

		public void actionPerformed( ActionEvent e )
		{
			// This mirrors the target action step for step, but reads the source property and its
			// path settings.
			PropertyTransfer transfer = panel.getCurrentTransfer();
			if( transfer == null || transfer.getSourceProperty() == null )
				return;

			TestProperty property = transfer.getSourceProperty();
			String source = property.getValue();
			if( StringUtils.isNullOrEmpty( source ) )
			{
				source = property.getDefaultValue();
				if( StringUtils.isNullOrEmpty( source ) )
				{
					UISupport.showErrorMessage( "Missing property value to select from" );
					return;
				}
				else
				{
					if( !UISupport
							.confirm( "Use default property value for selection instead?", "Missing Property Value" ) )
						return;
				}
			}

			try
			{
				String oldValue = transfer.getSourcePath();
				String nodePath = NodePathSelectDialog.selectNodePath( "Select " + "Source" + " "
						+ transfer.getSourcePathLanguage(), "Select " + transfer.getSourcePathLanguage()
						+ " expression for " + "Source" + " property", source, oldValue,
						transfer.getSourcePathLanguage() );
				if( nodePath != null )
				{
					// Only a non-null selection replaces the source path; oldValue only seeds the
					// dialog.
					transfer.setSourcePath( nodePath );
				}
			}
			catch( Exception ex )
			{
				UISupport.showErrorMessage( "Failed to select XPath for source property value [" + source + "]" );
			}
		}

		public void updateEnabledStatus()
		{
			PropertyTransfer transfer = panel.getCurrentTransfer();
			// This is enabled under the same rule as the target button, applied to the source
			// property's current value.
			setEnabled( transfer != null && transfer.getSourceProperty() != null
					&& PathLanguage.forContent( transfer.getSourceProperty().getValue() ) != null );
		}
	}
}
