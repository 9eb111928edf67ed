// Stand-in for the browser engine's XPCOM interface nsIPromptService: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIPromptService extends nsISupports {
    long BUTTON_TITLE_OK = 1;
    long BUTTON_TITLE_CANCEL = 2;
    long BUTTON_TITLE_YES = 3;
    long BUTTON_TITLE_NO = 4;
    long BUTTON_TITLE_SAVE = 5;
    long BUTTON_TITLE_DONT_SAVE = 6;
    long BUTTON_TITLE_REVERT = 7;
}
