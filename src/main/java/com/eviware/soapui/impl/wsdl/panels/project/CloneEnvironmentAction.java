/*
 * Swing action that clones the environment selected in a list, under a name the user enters. The
 * prompt repeats while the project already has an environment with that name. A null or empty
 * answer at any prompt ends the action without cloning.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.annotation.CheckForNull;
import javax.swing.AbstractAction;

import org.jdesktop.swingx.JXList;

public class CloneEnvironmentAction extends AbstractAction
{

	@CheckForNull
	private WsdlProjectPro project;
	@CheckForNull
	private JXList environmentList;

	public CloneEnvironmentAction( WsdlProjectPro project, JXList environmentList )
	{
		super();
		putValue( SMALL_ICON, UISupport.createImageIcon( "/clone_environment.gif" ) );
		putValue( SHORT_DESCRIPTION, "Clones selected Environment" );
		this.project = project;
		this.environmentList = environmentList;
		// Starts disabled, so other code has to enable it, for example once the list has a
		// selection.
		setEnabled(false);
	}


	@Override
	   public void actionPerformed( ActionEvent e )
	   {
		   String cloneName = UISupport.prompt( "Specify name of Environment", "Clone Environment", "" );
		   if( StringUtils.isNullOrEmpty( cloneName ) )
		   {
			   return;
		   }

		   if( project != null )
		   {

			   // The loop keeps offering the last rejected name as the default, so the user can
			   // edit it rather than retype it.
			   while( project.getEnvironmentByName( cloneName ) != null )
			   {
				   cloneName = UISupport.prompt( "Specify unique name of Environment", "Rename Environment", cloneName );
				   if( StringUtils.isNullOrEmpty( cloneName ) )
				   {
					   return;
				   }
			   }

			   if( environmentList != null )
			   {
				   // The selected value is cast to String and used as an environment name, so the
				   // list must hold names rather than environment objects.
				   String selectedEnv = ( String )environmentList.getSelectedValue();
				   EnvironmentImpl environment = ( EnvironmentImpl )project.getEnvironmentByName( selectedEnv );
				   environment.clone( cloneName );
			   }


		   }
	   }

}
