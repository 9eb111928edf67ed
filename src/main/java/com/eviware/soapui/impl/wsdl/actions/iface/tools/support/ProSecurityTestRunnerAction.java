/*
 * Extends the security test runner dialog so that a WsdlProjectPro gets an Environment combo
 * listing Default first and then its environment names. Selecting a value drives the connection
 * fields: Default makes them editable, a found environment empties and locks them, and a lookup
 * giving null leaves them alone. Non-Pro projects get neither the options nor any listener effect.
 */
package com.eviware.soapui.impl.wsdl.actions.iface.tools.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;

import java.util.ArrayList;
import java.util.List;

public class ProSecurityTestRunnerAction extends SecurityTestRunnerAction
{
    @Override
    protected void initEnvironment(final WsdlProject project) {
        // The project type is checked inside the callback, on each change.
        advForm.getComponent( "Environment" ).addFormFieldListener( new XFormFieldListener() {
            public void valueChanged( XFormField sourceField, String newValue, String oldValue ) {
                if( project instanceof WsdlProjectPro ) {
                    WsdlProjectPro proProj = (WsdlProjectPro)project;

                    // This branch only enables the fields; values cleared by an earlier
                    // environment choice are not brought back.
                    if( "Default".equals( newValue ) ) {
                        advForm.getComponent( "Endpoint" ).setEnabled( true );
                        advForm.getComponent( "Host:Port" ).setEnabled( true );
                        advForm.getComponent( "Username" ).setEnabled( true );
                        advForm.getComponent( "Password" ).setEnabled( true );
                        advForm.getComponent( "Domain" ).setEnabled( true );
                        advForm.getComponent( "WSS Password Type" ).setEnabled( true );
                    }
                    else {
                        // A null lookup result skips the block. A found environment must be an
                        // EnvironmentImpl, or the cast throws.
                        EnvironmentImpl environment = ( EnvironmentImpl )proProj.getEnvironmentByName( newValue );

                        if( environment != null ) {
                            advForm.getComponent( "Endpoint" ).setValue( "" );
                            advForm.getComponent( "Endpoint" ).setEnabled( false );
                            advForm.getComponent( "Host:Port" ).setValue( "" );
                            advForm.getComponent( "Host:Port" ).setEnabled( false );
                            advForm.getComponent( "Username" ).setValue( "" );
                            advForm.getComponent( "Username" ).setEnabled( false );
                            advForm.getComponent( "Password" ).setValue( "" );
                            advForm.getComponent( "Password" ).setEnabled( false );
                            advForm.getComponent( "Domain" ).setValue( "" );
                            advForm.getComponent( "Domain" ).setEnabled( false );
                            advForm.getComponent( "WSS Password Type" ).setValue( "" );
                            advForm.getComponent( "WSS Password Type" ).setEnabled( false );
                        }
                    }
                }
            }
        } );

        if( project instanceof WsdlProjectPro ) {
            WsdlProjectPro proProj = (WsdlProjectPro)project;

            List<String> envs = new ArrayList<String>();
            // Repeated names are skipped, keeping the position of their first occurrence.
            for( Environment env : proProj.getEnvironmentList() ) {
                if( !envs.contains( env.getName() ) )
                    envs.add( env.getName() );
            }
            // Default is inserted after deduplication, so A, B yields Default, A, B. A project
            // environment called Default would be listed twice.
            envs.add( 0, "Default" );

            advForm.setOptions( "Environment", envs.toArray() );
        }
    }

}
