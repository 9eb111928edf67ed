package com.teamdev.xpcom.util;

import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIProxyObjectManager;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIThread;
import org.mozilla.interfaces.nsIThreadManager;
import org.mozilla.xpcom.Mozilla;

/**
 * Manager of proxy objects.
 * Proxies are necessary when object which was created in one thread, is used in another.
 * 
 */
public final class ProxyManager {
	/**
	 * Created on the first getInstance call, which must come after XPCOM is running because the
	 * constructor fetches XPCOM components.
	 */
	private static ProxyManager instance;
	
	private final nsIThreadManager threadManager;
	private final nsIProxyObjectManager proxyObjectManager;
			
	public static ProxyManager getInstance() {
		return null == instance ? instance = new ProxyManager() : instance;
	}
	
	@SuppressWarnings("deprecation")
	private ProxyManager() {
		// Created by contract id through the component manager, with the IID string selecting the
		// interface that is returned.
		proxyObjectManager = (nsIProxyObjectManager) Mozilla.getInstance()
				.getComponentManager().createInstanceByContractID("@mozilla.org/xpcomproxy;1", null,
						"{ee8ce1e3-0319-4bd9-8f70-7258b21c7733}");
		
		threadManager = XPCOMManager.getInstance().getService(
				"@mozilla.org/thread-manager;1", nsIThreadManager.class);
	}
	
	/**
	 * Creates proxy for object bound to the main thread.
	 * 
	 * @param proxy true for a synchronous proxy, false for an asynchronous one
	 */
	public <T extends nsISupports> T proxyForObject(
			nsISupports obj, Class<T> cl, boolean proxy) {
		// 1 - synchronous invocation, 2 - asynchronous invocation
		return cl.cast(proxyObjectManager.
				getProxyForObject(threadManager.getMainThread(),
						XPCOMManager.guessIID(cl),
						obj,
						proxy ? 1 : 2));
	}
	
	/**
	 * Creates synchronous proxy for service
	 *
	 * @throws IllegalArgumentException if the service doesn't exist
	 */
	public <T extends nsISupports> T proxyForService(String serviceId, Class<T> cl) {
		// Throws IllegalArgumentException when the contract does not provide cl's interface.
		nsISupports obj = XPCOMManager.getInstance().getService(serviceId, cl);

		// Flag 1 makes the proxy synchronous, so every call blocks until the main thread has run
		// it.
		return cl.cast(proxyObjectManager.getProxyForObject(threadManager.getMainThread(),
						XPCOMManager.guessIID(cl),
						obj,
						1));
	}

	/**
	 * Creates new instance of object with contract id through a proxied component
	 * manager, and returns synchronous proxy for this instance.
	 */
	public synchronized <T extends nsISupports> T createComponentProxy(String contractId, Class<T> cl) {
		// The component manager is itself reached through a synchronous main-thread proxy, so the
		// new instance is created on the main thread.
		nsISupports component = proxyForObject(
				Mozilla.getInstance().getComponentManager(),
				nsIComponentManager.class,
				true)
			.createInstanceByContractID(contractId, null, XPCOMManager.guessIID(cl));
			
		// The instance is wrapped again so that later calls from any thread also run on the main
		// thread.
		return proxyForObject(cl.cast(component), cl, true);
	}
}
