package com.teamdev.xpcom.util;

import java.lang.reflect.Field;

import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsIServiceManager;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;

/**
 * 
 * Manager of XPCOM specific actions.
 * This class is singleton.
 * 
 * <p>
 * Class provides contract and interface ids inspection for given class.
 * Way of IDs discovering is to use generated based on xpcom idl Java classes.
 * 
 * @see #guessCID(Class)
 * @see #guessIID(Class)  
 *
 */
public class XPCOMManager {
	private static XPCOMManager instance;
	private final nsIServiceManager serviceManager;
	private final nsIComponentManager componentManager;
	
	public static XPCOMManager getInstance() {
		return null == instance ? instance = new XPCOMManager() : instance;
	}
	
	private XPCOMManager() {
		// This local variable shadows the static field and refers to the Mozilla singleton. Both
		// managers are captured once here.
		Mozilla instance = Mozilla.getInstance();
		serviceManager = instance.getServiceManager();
		componentManager = instance.getComponentManager();
	}
	
	/**
	 * Returns instance of a service. Service is cover of contract.
	 * 
	 * @param contractName contract name
	 * @param iface interface of service
	 * @return service implementing <code>iface</code>
	 * @throws IllegalArgumentException if the service can't be obtained
	 * for the given contract and interface
	 */
	public <T extends nsISupports> T getService(String contractName, Class<T> iface) {
		try {
			// Any XPCOMException, such as an unknown contract or a contract that does not offer
			// iface, becomes an IllegalArgumentException naming both.
			nsISupports service = serviceManager.getServiceByContractID(contractName, Mozilla.getInterfaceIID(iface));
			return iface.cast(service);
		} catch (XPCOMException e) {
			StringBuffer sb = new StringBuffer();
			sb.append(iface.getName());
			sb.append(" not implemented by ");
			sb.append(contractName);
			throw new IllegalArgumentException(sb.toString());
		}
	}
	
	/**
	 * Casts <code>fake</code> object to a real object.
	 *
	 * @throws ClassCastException if <code>fake</code> can't be casted to given interface
	 */
	public <T extends nsISupports> T queryInterface(nsISupports fake, Class<T> iface) {
		nsISupports real;
		
		try {
			// A failed query becomes a ClassCastException, as a failed Java cast would.
			real = fake.queryInterface(Mozilla.getInterfaceIID(iface));
		} catch (XPCOMException e) {
			throw new ClassCastException(fake + " not extends " + iface.getName());
		}

		return iface.cast(real);
	}
	
	/**
	 * Catches every Exception, so a null fake or any other failing query also reports false, not
	 * only a missing interface.
	 */
	public <T extends nsISupports> boolean isInstanceOf(nsISupports fake, Class<T> iface) {
		try {
			queryInterface(fake, iface);
		} catch(Exception e) {
			return false;
		}
		
		return true;
	}
	/**
	 * Returns interface implemented by <code>interfaceRequestor</code>.
	 * 
	 * <p>Example usage:
	 * 
	 * nsIWebBrowserInstance browser = getInterface(mozillaPanel, nsIWebBrowserInstance.class);
	 */
	public <T extends nsISupports> T getInterface(
			nsIInterfaceRequestor requestor,
			Class<T> iface) {

		// Unlike getService and queryInterface, an XPCOMException thrown here is not converted and
		// reaches the caller.
		nsISupports result = requestor.getInterface(Mozilla.getInterfaceIID(iface));

		return iface.cast(result);
	}

	/**
	 * NOT TYPESAFE
	 * 
	 * Returns instance of a service. Service is cover of contract.
	 * 
	 * @param cid contract id
	 * @param iid interface id
	 * @return service implementing interface with <code>iid</code> 
	 */
	public <T extends nsISupports> T getService(String cid, String iid) {
		// Unchecked cast: T is not verified here, so a mismatch only shows up as a
		// ClassCastException where the result is assigned or used.
		return (T)serviceManager.getService(cid, iid);
	}
	
	/**
	 * Creates new component by <code>contractId</code>.
	 * 
	 * @param contractId contract id of the component
	 * @param iface interface implemented by the result object
	 */
	public <T extends nsISupports> T newComponent(String contractId, Class<T> iface) {
		// Creates a fresh instance on every call. Creation errors are not converted.
		return iface.cast(componentManager
				.createInstanceByContractID(contractId, null, Mozilla.getInterfaceIID(iface)));
	}
	
	/*
	 * Constructs XPCOM interface id (IID) by its Java class.
	 * 
	 * <p>
	 * The IID is read from the constant field of the Java class.
	 * 
	 * @param cl class whose IID is to be get
	 * @return String in format for eg. "71249998-35f7-4a8a-b057-79a270f608de"
	 * @throws RuntimeException when no IID constant field found inside the class.
	 */
	public static String guessIID(Class <? extends nsISupports> cl) {
		// Any failure, such as a missing field or a value that is not a String, is rethrown as a
		// RuntimeException.
		try {
			String className = cl.getName();
			String simpleName = cl.getSimpleName();
			String iidConstantFieldName;
			// classes from org.mozilla.interfaces.ns* have prefix "NS_" in their IID constant field
			if (className.startsWith("org.mozilla.interfaces.ns")) 
			{
				// First two letters are cut off: "nsIPrompt" -> "IPROMPT"   
				iidConstantFieldName = String.format("NS_%s_IID", simpleName.substring(2).toUpperCase());
			} else {
				// Other classes use the whole upper-cased simple name, e.g. MyService ->
				// MYSERVICE_IID.
				iidConstantFieldName = String.format("%s_IID", simpleName.toUpperCase());	
			}
			
			// getDeclaredField finds only fields declared on cl itself, not inherited ones. For a
			// static field the argument to get is ignored.
			Field f = cl.getDeclaredField(iidConstantFieldName);
			return (String)f.get(cl);
			
		} catch(Throwable t) {throw new RuntimeException(t);}
	}
	
	/**
	 * Reads XPCOM class id (CID) from the constant field of the Java class.
	 */
	public static String guessCID(Class <? extends nsISupports> cl) {
		try {
			String simpleName = cl.getSimpleName();
			// Example: Foo -> FOO_CID, read from a field declared on cl. Failures become a
			// RuntimeException.
			String iidConstantFieldName = String.format("%s_CID", simpleName.toUpperCase());
			
			Field f = cl.getDeclaredField(iidConstantFieldName);
			return (String)f.get(cl);
			
		} catch(Throwable t) {throw new RuntimeException(t);}
	}
	
}
