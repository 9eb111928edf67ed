// Stand-in for the browser engine's XPCOM interface nsIFilePicker: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIFilePicker extends nsISupports {
    short modeOpen = 0;
    short modeSave = 1;
    short returnOK = 0;
    short returnCancel = 1;
    short returnReplace = 2;
    void init(nsIDOMWindow parent, String title, short mode);
    void appendFilter(String title, String filter);
    void setDefaultString(String name);
    void setDisplayDirectory(nsILocalFile directory);
    nsILocalFile getFile();
    short show();
}
