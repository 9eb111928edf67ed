/*
 * Exports a load test to loadUI through the Cajo client. It builds an initial context, invokes the
 * remote export, and sends a second final-trigger context built from that reply when one is
 * needed. It then brings loadUI to the front. An IOException reaches the caller; any other failure
 * is only logged, and the method returns whatever result last held.
 */
package com.eviware.soapui.integration.loadui;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.integration.impl.CajoClient;

import java.io.IOException;
import java.util.HashMap;

public class IntegrationUtilsPro extends IntegrationUtils
{
	public static HashMap<String, Object> exportLoadTestToLoadUI( WsdlLoadTest loadTest, String batchId, String host, String port )
			throws IOException
	{
		HashMap<String, Object> result = new HashMap<String, Object>();

		try
		{
			ContextMapping contextMapping;
			contextMapping = new ContextMappingPro( loadTest, batchId, host, port );
			result = contextMapping.setInitExportLoadTestToLoadUIContext();
			// The remote reply replaces result, so the final context is built from it, and the
			// second call's return value is ignored.
			result = (HashMap<String, Object>) CajoClient.getInstance().invoke( "exportSoapUILoadTestToLoadUI", result );
			if( contextMapping.isFinalTriggerMappingNeeded() )
         {
	         CajoClient.getInstance().invoke( "exportSoapUILoadTestToLoadUI",
	         		contextMapping.setFinalExportLoadTestToLoadUIContext( result ));    
         }
			
			bringLoadUIToFront();
		}
		catch( IOException e )
		{
			// Passes the original IOException on to the caller, matching the throws clause, rather
			// than logging it like other failures.
			throw IntegrationUtilsPro.<RuntimeException>sneakyThrow( e );
		}
		catch( Exception e )
		{
			SoapUI.log.error( "Error while invoking cajo server in loadui ", e );
		}
		return result;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
	{
		throw ( T )thrown;
	}
}
