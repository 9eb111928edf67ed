/*
 * Lazily creates one shared holder of a synchronous main-thread proxy to the preference service.
 * Through that proxy, it either writes a fixed set of default and current preference values or
 * hands out proxied preference branches. The service proxy is obtained once in the private
 * constructor and reused by every later call. applyDefaults writes the default branches first,
 * then the user branches, and ends by saving the preference file.
 */
package com.teamdev.xpcom.util;

import org.mozilla.interfaces.nsIPrefBranch;
import org.mozilla.interfaces.nsIPrefService;

/**
 * This singleton class provide a method for initializing the Mozilla preferences.
 * 
 *
 */
public class PrefsManager {
    /**
     * The preference service contract id.
     */
    private static final String prefServiceContractId = 
    	"@mozilla.org/preferences-service;1";
    
	private static PrefsManager instance;
    /**
     * The preference service that is used to get and set browser preferences.
     */
    private final nsIPrefService prefService;

    /**
     * @return instance of this class.
     */
	public static PrefsManager getInstance() {
		// The first null check skips locking once the instance exists. The second check, inside
		// the lock, stops two threads that both saw null from each creating an instance.
		if (null == instance) {
			synchronized (PrefsManager.class) {
				if (null == instance) {
					instance = new PrefsManager();
				}
			}
		}
		return instance;
	}
    
    /**
     * Constructor
     */
    private PrefsManager() {
        // Going through ProxyManager marshals every call on prefService to the main thread and
        // waits for it to finish. This lets applyDefaults and getBranch be called from other
        // threads.
        prefService = 
        	ProxyManager.getInstance().proxyForService(
        			prefServiceContractId, nsIPrefService.class);
    }
    
    /**
     * Sets default preferences.
     */
    public void applyDefaults() {

        nsIPrefBranch prefsDefaults;

        // Values on a default branch are the fallback used when no user value exists. Names are
        // relative to the branch prefix, so "dir" is stored as "browser.download.dir".
        prefsDefaults = prefService.getDefaultBranch("browser.download.");
        prefsDefaults.setBoolPref("useDownloadDir", 1);
        // The download directory default comes from the JVM user.home property, read each time
        // this method runs.
        prefsDefaults.setCharPref("dir", System.getProperty("user.home"));
        prefsDefaults.setIntPref("folderList", 1);

        prefsDefaults.setBoolPref(
                "progressDnldDialog.enable_launch_reveal_buttons", 1);
        prefsDefaults
                .setBoolPref("progressDnlgDialog.dontAskForLaunch", 1);
        prefsDefaults.setBoolPref("manager.showAlertOnComplete", 0);
        prefsDefaults.setIntPref("manager.retention", 2);
        prefsDefaults.setBoolPref("manager.showWhenStarting", 1);
        prefsDefaults.setBoolPref("manager.useWindow", 1);
        prefsDefaults.setBoolPref("manager.closeWhenDone", 0);
        prefsDefaults.setIntPref("manager.openDelay", 0);
        prefsDefaults.setBoolPref("manager.focusWhenStarting", 0);
        prefsDefaults.setIntPref("manager.flashCount", 2);

        prefsDefaults = prefService.getDefaultBranch("print.");
        prefsDefaults.setBoolPref("use_global_printsettings", 1);

        // Unlike getDefaultBranch, getBranch sets user values, which take precedence over
        // defaults. For example, "chromeURL" here names "browser.chromeURL".
        nsIPrefBranch prefs = prefService.getBranch("browser.");

        prefs.setBoolPref("xul.error_pages.enabled", 1);
        prefs.setBoolPref("xul.error_pages.expert_bad_cert", 1);
        prefs.setIntPref("ssl_override_behavior", 2);
        prefs.setBoolPref("tabfocus_applies_to_xul", 1);
        prefs.setBoolPref("typeaheadfind.enabletimeout", 1);
        prefs.setIntPref("ssl_override_behavior", 1);
        prefs.setCharPref("chromeURL", "chrome://browser/content/");
        prefs.setCharPref("hiddenWindowChromeURL",
                                "chrome://browser/content/hiddenWindow.xul");
        prefs.setCharPref("safebrowsing.provider.0.privacy.fallbackutl",
        			"chrome://browser/content/preferences/phishEULA.xhtml");
        
        prefs.setCharPref("safebrowsing.provider.0.privacy.reportError",
        		"http://{moz:locale}.phish-error.mozilla.com/?hl={moz:locale}");
        
        // The prefs variable is reassigned to each new prefix, so every following set call lands
        // under that branch until the next reassignment.
        prefs = prefService.getBranch("app.");
        prefs.setBoolPref("update.enabled", 0);
        
        prefs = prefService.getBranch("accessibility.");
        prefs.setBoolPref("blockautorefresh", 0);

        prefs = prefService.getBranch("places.frecency.");
        prefs.setIntPref("permRedirectVisitBonus", 0);
        prefs.setIntPref("tempRedirectVisitBonus", 0);
        
        prefs = prefService.getBranch("intl.charset.");
        prefs.setCharPref("detector", "universal_charset_detector");
        
        prefs = prefService.getBranch("security.");
        prefs.setBoolPref("disable_button.openCertManager", 0);
        prefs.setCharPref("alternate_certificate_error_page", "certerror");
        
        // Passing null writes to the current preference file, so the user values set above
        // persist.
        prefService.savePrefFile(null);
     } 
    
    /**
     * Gets the branch where the preferences live in the prefs file
     * 
     * @param branch the branch where the preferences live in the prefs file
     * @param willBlock true for a synchronous proxy, false for an asynchronous one
     * 
     * @return proxy of the preference branch
     */
    public nsIPrefBranch getBranch(String branch, boolean willBlock) {
      // The branch is fetched through the already proxied service and then wrapped in its own
      // main-thread proxy. willBlock picks a blocking (true) or non-blocking (false) proxy.
      nsIPrefBranch nsPref = 
    	  prefService.getBranch(branch);

      return ProxyManager.getInstance().proxyForObject(
    		  nsPref, nsIPrefBranch.class, willBlock);
   }
}
