package com.eviware.soapui.impl.protection;

import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.LicensingServiceSupport;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicensingServiceProviderFactory;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import java.util.Map;

/**
 * Requests a license for product ID "soapUI", version 4.9, from a licensing service on localhost.
 * The result is fetched but not used.
 */
public class TestLicensingServer
{

	public static void getLicense( LicenseHostPro providerHost )
	{

		LicensingServiceProviderFactory factory = LicensingServiceProviderFactory.getInstance();
		LicensingServiceProvider provider = factory.createProvider( null, "localhost", null );
		try
		{
			// obtain the request attributes from the host
			Map myRequestAttr = providerHost.getContext().createAttributes( true );

			// get a request instance from the provider using these request
			// attributes
			LicensingService service = provider.createLicensingService( myRequestAttr );

			// Form the Product Info so that the provider can use this
			ProductInfo info = new ProductInfo();
			info.setID( "soapUI" );
			info.setMajorVersion( 4 );
			info.setMinorVersion( 9 );

			// build the request with createRequest() and obtain the response
			LicensingServiceResult.LicenseResult result = service.getLicense( LicensingServiceSupport.createRequest( info ), myRequestAttr );
			result.getResult();
		}
		finally
		{
			// Runs even when the request throws, so the provider is released once it has been
			// created.
			provider.release();
		}
	}
}
