package com.teamdev.xpcom.promptservice;

import com.teamdev.jxbrowser1.WebBrowser;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Shows the prompts a page asks for (alert, confirm, input, password, login, select). The browser
 * may be null when the page's window is not known.
 */
public interface PromptHandler {
    void alertRequested(WebBrowser browser, String text, String title);

    boolean confirmationRequested(WebBrowser browser, String text, String title);

    int confirmationBoxRequested(WebBrowser browser, String text, String title, List<String> buttons, int defaultButton);

    boolean promptRequested(WebBrowser browser, String text, String title, AtomicReference<String> input);

    boolean passwordRequested(WebBrowser browser, String text, String title, AtomicReference<String> password,
            String checkMessage, AtomicBoolean checkValue);

    boolean loginRequested(WebBrowser browser, String text, String title, AtomicReference<String> userName,
            AtomicReference<String> password, String checkMessage, AtomicBoolean checkValue);

    String selectRequested(WebBrowser browser, String text, String title, Set<String> items);
}
