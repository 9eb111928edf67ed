/*
 * Adds a toolbar button to the goto step editor that lets the user pick an XPath for the selected
 * condition from the XML response of the closest earlier sampler step in the same test case. The
 * button is created when the parent builds the target toolbar and starts disabled. After
 * construction it is registered with the component enabler, and enableEditComponents also switches
 * it on and off. A chosen path is written into the expression area as text.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlGotoTestStep;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.testsuite.SamplerTestStep;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;

public class ProGotoStepDesktopPanel extends GotoStepDesktopPanel
{
	private JButton selectXPathButton;

	public ProGotoStepDesktopPanel( WsdlGotoTestStep modelItem )
	{
		super( modelItem );

		// Runs after super( modelItem ), so it relies on buildTargetToolbar having already
		// assigned selectXPathButton by this point.
		getComponentEnabler().add( selectXPathButton );
	}

	@Override
	protected JXToolBar buildTargetToolbar()
	{
		JXToolBar toolbar = super.buildTargetToolbar();

		toolbar.addRelatedGap();

		selectXPathButton = UISupport.createToolbarButton( new SelectXPathAction() );
		// Starts disabled and stays that way until enableEditComponents( true ) turns it on with
		// the other edit components.
		selectXPathButton.setEnabled( false );

		toolbar.addFixed( selectXPathButton );

		return toolbar;
	}

	protected void enableEditComponents( boolean enabled )
	{
		super.enableEditComponents( enabled );

		selectXPathButton.setEnabled( enabled );
	}

	private class SelectXPathAction extends AbstractAction
	{
		private ProGotoStepDesktopPanel panel;

		public SelectXPathAction()
		{
			this.panel = ProGotoStepDesktopPanel.this;
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/select_xpath.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Selects the dispatch xpath from the last response" );
		}

		public void actionPerformed( ActionEvent e )
		{
			// Without a selected condition there is no expression to start from, so the click is
			// ignored without a message.
			if( panel.getCurrentCondition() == null )
				return;

			// The search starts from this goto step and looks back for a SamplerTestStep, so only
			// steps placed before it can supply the response.
			SamplerTestStep prevStep = panel.getModelItem().getTestCase()
					.findPreviousStepOfType( ( TestStep ) panel.getModelItem(), SamplerTestStep.class );

			if( prevStep != null )
			{
				Response response = prevStep.getTestRequest().getResponse();
				// A step that has no response yet gives null content, which goes through the same
				// XML check as a body that is not XML.
				String content = response == null ? null : response.getContentAsXml();

				if( !XmlUtils.seemsToBeXml( content ) )
				{
					UISupport.showErrorMessage( "Missing response in previous request step [" + prevStep.getName() + "]" );
				}
				else
				{
					// The dialog opens on the condition's current expression and is fixed to
					// XPath. A null result leaves the expression area as it was.
					String nodePath = NodePathSelectDialog.selectNodePath( "Select XPath",
							"Select node for conditional goto", content, panel.getCurrentCondition().getExpression(),
							PathLanguage.XPATH );
					if( nodePath != null )
					{
						panel.getExpressionArea().setText( nodePath );
					}
				}
			}
			else
			{
				UISupport.showErrorMessage( "Missing previous request step" );
			}
		}
	}
}
