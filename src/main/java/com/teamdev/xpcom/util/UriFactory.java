package com.teamdev.xpcom.util;

import com.teamdev.xpcom.Xpcom;

import java.io.File;
import java.net.URI;
import java.nio.charset.Charset;

import org.mozilla.interfaces.nsIIOService;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.xpcom.XPCOMException;

/**
 * Factory of URI objects based on the XPCOM IO service.
 */
public class UriFactory {
	/**
	 * Fetches the service on every call. The proxy is always synchronous.
	 */
	private nsIIOService getIOService() {
		nsIIOService service = XPCOMManager.getInstance()
			.getService("@mozilla.org/network/io-service;1", nsIIOService.class);
		
		return ProxyManager.getInstance()
			.proxyForObject(service, nsIIOService.class, true);
	}

	/**
   	 * Creates URI using UTF-8 charset.
   	 * 
   	 * @throws IllegalArgumentException when <code>uri</code> can't be parsed
    */
   public nsIURI createUri(String uri) {
   		// Parses with UTF-8 and no base URI.
   		return createUri(uri, Charset.forName("UTF-8"), null);
   }
   
	public nsIURI createUri(String uri, Charset charset, nsIURI base) {
   		try {
			return getIOService().newURI(uri, charset.name(), base);
		} catch (XPCOMException e) {
			throw new IllegalArgumentException("URISyntaxException");
		}
	}
	
   public nsIURI createUri(URI uri) {
	   return createUri(uri.toString());
   }
   
   public URI toJavaUri(nsIURI uri) {
	   // URI.create throws IllegalArgumentException if the spec is not valid java.net.URI syntax.
	   return URI.create(uri.getSpec());
   }
   
   /**
    * Gets URI for <code>localFile</code>.
    *
    * @throws IllegalArgumentException when <code>file</code> is not valid file
    */
   public nsIURI createFileUri(nsILocalFile localFile) {
   		try {
			return getIOService().newFileURI(localFile);
		} catch (XPCOMException e) {
			throw new IllegalArgumentException("URISyntaxException");
		}
   }
   
   public nsIURI createFileUri(File file) {
	   // The converted value is parsed by a createUri overload, so a parse failure surfaces as an
	   // IllegalArgumentException.
	   return createUri(FileConverter.convert(file));
   }
}
