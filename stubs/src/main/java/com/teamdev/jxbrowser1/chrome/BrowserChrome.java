// Stand-in for the embedded-browser kit's browser window chrome.
package com.teamdev.jxbrowser1.chrome;

import com.teamdev.jxbrowser1.WebBrowser;

import org.mozilla.interfaces.nsISupports;

public interface BrowserChrome extends nsISupports {
    WebBrowser getWebBrowser();
}
