/*
 * Deletes every selected REST method from its own resource after the user confirms a dialog that
 * lists them. The dialog builds no destination panel and reuses the base source table, so the only
 * input it takes is the OK click.
 */
package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

import javax.swing.JPanel;

public class MultiRestMethodDeleteAction extends MultiRestMethodBaseAction
{
	public static final MessageSupport messages = MessageSupport.getMessages( MultiRestMethodDeleteAction.class );
	private static final int dialogHeight = 200;

	public MultiRestMethodDeleteAction()
	{
		super( MultiRestMethodDeleteAction.class.toString(), messages.get( CAPTION_ID ), messages.get( DESCRIPTION_ID ) );
	}

	@Override
	protected void showDialog( Object param )
	{
		DeleteDialog deleteDlg = new DeleteDialog();
		// Height drops from the base dialog's 380 to 200 because no destination area is built; the
		// width stays 430.
		deleteDlg.setSize( 430, dialogHeight );
		deleteDlg.setSourceManagerCaption( messages.get( DIALOG_SOURCE_DESCRIPTION_ID ) );
		deleteDlg.setOkActionName( messages.get( DIALOG_OK_ID ) );

		deleteDlg.setVisible( true );
	}

	private class DeleteDialog extends BaseMethodDialog
	{
		DeleteDialog()
		{
			super( UISupport.getMainFrame(), messages.get( CAPTION_ID ) );
		}

		@Override
		protected JPanel buildDestinationPanel()
		{
			return null;
		}

		@Override
		protected void okClick()
		{
			Analytics.trackAction( ReadyApiActions.NCM_MULTY_REST_METHOD_DELETE );

			if( !checkLicense() )
				return;

			// Each method is removed through its own resource, so a selection spread over several
			// resources is handled in one pass.
			for( RestMethod method : sourceMethods )
			{
				method.getResource().deleteMethod( method );
			}

			setVisible( false );
		}

		@Override
		protected String getHelpUrl()
		{
			return "/features/multiedit/method/delete";
		}
	}
}
