/*
 * Serves the engine's prompt requests by turning each one into a call on a replaceable
 * PromptHandler, which starts as a DefaultPromptHandler. Each method finds the WebBrowser that
 * owns the requesting DOM window through getParentBrowser. It adds a kind-specific prefix to the
 * title and copies the handler's answers back into the engine's one-element out arrays. promptAuth
 * first offers proxy challenges to the configured proxy authentication handler, and falls back to
 * the password or login prompts only when no answer comes from there.
 */
package com.teamdev.xpcom.promptservice.impl;

import com.teamdev.jxbrowser1.WebBrowser;
import com.teamdev.jxbrowser1.chrome.BrowserChrome;
import com.teamdev.xpcom.PoxyAuthenticationHandler;
import com.teamdev.xpcom.ProxyServerAuthInfo;
import com.teamdev.xpcom.ProxyServerType;
import com.teamdev.xpcom.Services;
import com.teamdev.xpcom.promptservice.DefaultPromptHandler;
import com.teamdev.xpcom.promptservice.PromptHandler;
import com.teamdev.xpcom.util.XPCOMManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIAuthInformation;
import org.mozilla.interfaces.nsIAuthPromptCallback;
import org.mozilla.interfaces.nsICancelable;
import org.mozilla.interfaces.nsIChannel;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDialogParamBlock;
import org.mozilla.interfaces.nsIPromptService;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWindowWatcher;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class nsPromptService implements PromptServiceApi {

    private static final Logger LOG = LoggerFactory
            .getLogger(nsPromptService.class);

    nsPromptService() {
    }

    private static final String WINDOW_WATCHER_CONTRACT_ID = "@mozilla.org/embedcomp/window-watcher;1";

    /**
     * These prefixes are prepended to non-null titles by prefixIfNotNull; for example, title
     * "Page" becomes "Alert Page". AUTH_TITLE instead replaces any non-null title in the password
     * prompts.
     */
    private static final String ALERT_PREFIX = "Alert ";
    private static final String CONFIRM_PREFIX = "Confirmation ";
    private static final String PROMPT_PREFIX = "Prompt ";
    private static final String AUTH_TITLE = "Authentication required";
    private static final String SELECT_PREFIX = "Select ";

    private PromptHandler promptHandler = new DefaultPromptHandler();

    public void setPromptHandler(PromptHandler promptHandler) {
        this.promptHandler = promptHandler;
    }

    public nsICancelable asyncPromptAuth(nsIDOMWindow aParent,
            nsIChannel aChannel, nsIAuthPromptCallback aCallback,
            nsISupports aContext, long level, nsIAuthInformation info,
            String checkMsg, boolean[] checkState) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns true when credentials were obtained. Whatever the chosen path yields, including
     * null, is written into authInfo before returning.
     */
    public boolean promptAuth(nsIDOMWindow aParent, nsIChannel aChannel,
            long level, nsIAuthInformation authInfo, String checkboxLabel,
            boolean[] checkValue) {
        String username = null;
        String password = null;
        boolean success = false;
        boolean notifyPromptHandler = true;

        // A proxy challenge maps the channel's URI scheme to a proxy type and asks the handler
        // registered for that type.
        if ((authInfo.getFlags() & nsIAuthInformation.AUTH_PROXY) != 0) {
            final ProxyServerType type = toProxyType(aChannel.getURI()
                    .getScheme());
            final PoxyAuthenticationHandler handler = Services
                    .getProxyConfiguration().getProxyAuthenticationHandler(type);
            if (handler != null) {
                final ProxyServerAuthInfo proxyAuthInfo = handler
                        .authenticationRequired();
                // With no handler or a null answer, notifyPromptHandler stays true and the user is
                // prompted instead. Any non-null answer skips the prompt, and it counts as success
                // if it carries a user name or a password.
                if (proxyAuthInfo != null) {
                    notifyPromptHandler = false;
                    username = proxyAuthInfo.getUserName();
                    password = proxyAuthInfo.getPassword();
                    success = username != null || password != null;
                }
            }
        }

        if (notifyPromptHandler) {
            final String[] username1 = new String[] { authInfo.getUsername() };
            final String[] password1 = new String[] { authInfo.getPassword() };
            // In the password-only case, username stays null and is written back into authInfo as
            // null.
            boolean onlyPassword = (authInfo.getFlags() & nsIAuthInformation.ONLY_PASSWORD) != 0;
            final StringBuilder text = new StringBuilder("");

            // A proxy with scheme http gives the text "http proxy server is requesting ...".
            // Otherwise the upper-cased host leads; for example, host "intranet" gives "INTRANET
            // is requesting a user name and password".
            if ((authInfo.getFlags() & nsIAuthInformation.AUTH_PROXY) != 0) {
                text.append(aChannel.getURI().getScheme())
                        .append(" proxy server ");
            } else {
                text.append(aChannel.getURI().getHost().toUpperCase());
            }

            if (onlyPassword) {
                text.append(" is requesting password");
                success = promptPassword(aParent, AUTH_TITLE, text.toString(),
                        password1, checkboxLabel, checkValue);
                password = password1[0];
            } else {
                text.append(" is requesting a user name and password");
                success = promptUsernameAndPassword(aParent, AUTH_TITLE, text
                        .toString(), username1, password1, checkboxLabel,
                        checkValue);
                username = username1[0];
                password = password1[0];
            }
        }

        authInfo.setUsername(username);
        authInfo.setPassword(password);
        return success;
    }

    public void alert(nsIDOMWindow aParent, String aDialogTitle, String aText) {
        promptHandler
                .alertRequested(getParentBrowser(aParent), aText, prefixIfNotNull(
                        aDialogTitle, ALERT_PREFIX));
    }

    public void alertCheck(nsIDOMWindow aParent, String aDialogTitle,
            String aText, String aCheckMsg, boolean[] aCheckValue) {
        promptHandler
                .alertRequested(getParentBrowser(aParent), aText, prefixIfNotNull(
                        aDialogTitle, ALERT_PREFIX));
        // alertRequested takes no check box, so the check value is always reported as false.
        // confirmCheck, by contrast, leaves it as the engine passed it.
        aCheckValue[0] = false;
    }

    public boolean confirm(nsIDOMWindow aParent, String aDialogTitle,
            String aText) {
        return promptHandler.confirmationRequested(getParentBrowser(aParent),
                aText, prefixIfNotNull(aDialogTitle, CONFIRM_PREFIX));
    }

    public boolean confirmCheck(nsIDOMWindow aParent, String aDialogTitle,
            String aText, String aCheckMsg, boolean[] aCheckValue) {
        return promptHandler.confirmationRequested(getParentBrowser(aParent),
                aText, prefixIfNotNull(aDialogTitle, CONFIRM_PREFIX));
    }

    /**
     * Builds the button labels from the packed flags. Each of the three positions occupies one
     * byte, read from the low byte upward by shifting right 8 bits after each used position.
     */
    public int confirmEx(nsIDOMWindow aParent, String aDialogTitle,
            String aText, long aButtonFlags, String aButton0Title,
            String aButton1Title, String aButton2Title, String aCheckMsg,
            boolean[] aCheckValue) {
        String[] buttons = new String[] { aButton0Title, aButton1Title,
                aButton2Title };
        List<String> buttonsTitles = new ArrayList<String>();
        // Bits 24 and 25 give the default button index; for example, flags 0x01000000 give 1.
        int defaultButton = (int) ((aButtonFlags & 0x3000000L) >> 24);

        Map<Long, String> buttonsNames = new TreeMap<Long, String>();
        buttonsNames.put(nsIPromptService.BUTTON_TITLE_OK, "OK");
        buttonsNames.put(nsIPromptService.BUTTON_TITLE_CANCEL, "Cancel");
        buttonsNames.put(nsIPromptService.BUTTON_TITLE_YES, "Yes");
        buttonsNames.put(nsIPromptService.BUTTON_TITLE_NO, "No");
        buttonsNames.put(nsIPromptService.BUTTON_TITLE_SAVE, "Save");
        buttonsNames.put(nsIPromptService.BUTTON_TITLE_DONT_SAVE, "Don't Save");
        buttonsNames.put(nsIPromptService.BUTTON_TITLE_REVERT, "Revert");

        // "title is string" masks for button positions 0, 1 and 2
        long[] buttons0Check = new long[] { 127L, 32512L, 8323072L };

        for (int i = 0; i < 3; i++) {
            // The inner expression equals the low byte, so a position adds a title only when its
            // byte is nonzero.
            if (0L != (aButtonFlags & (aButtonFlags & 0xFFL))) {
                // Because the flags shift after each position, the position-0 mask tests the
                // current position's byte. When all seven mask bits are set, the caller's own
                // title for position i is used.
                if (buttons0Check[0] == (aButtonFlags & buttons0Check[0])) {
                    buttonsTitles.add(buttons[i]);
                    aButtonFlags = aButtonFlags >> 8;
                } else {
                    // Other nonzero codes are looked up in buttonsNames, and a code missing from
                    // the map adds null to the list.
                    String label = buttonsNames.get(aButtonFlags & 0xFFL);
                    aButtonFlags = aButtonFlags >> 8;
                    buttonsTitles.add(label);
                }
            }
        }

        return promptHandler.confirmationBoxRequested(
                getParentBrowser(aParent), aText, prefixIfNotNull(aDialogTitle,
                        CONFIRM_PREFIX), buttonsTitles, defaultButton);
    }

    public boolean prompt(nsIDOMWindow aParent, String aDialogTitle,
            String aText, String[] aValue, String aCheckMsg,
            boolean[] aCheckValue) {

        // The AtomicReference works as an in/out holder. The handler sees the current value, and
        // whatever it leaves there is copied back to aValue[0], whatever the result.
        AtomicReference<String> input = new AtomicReference<String>(aValue[0]);
        boolean result = promptHandler.promptRequested(getParentBrowser(aParent),
                aText, prefixIfNotNull(aDialogTitle, PROMPT_PREFIX), input);
        aValue[0] = input.get();
        return result;
    }

    public boolean promptPassword(nsIDOMWindow aParent, String aDialogTitle,
            String aText, String[] aPassword, String aCheckMsg,
            boolean[] aCheckValue) {
        AtomicReference<String> input = new AtomicReference<String>(
                aPassword[0]);
        AtomicBoolean checkInput = new AtomicBoolean(aCheckValue[0]);
        // A non-null title is replaced by AUTH_TITLE and a null title stays null. Unlike the plain
        // prompts, the check message and check value pass through and are read back.
        boolean result = promptHandler.passwordRequested(getParentBrowser(aParent),
                aText, null == aDialogTitle ? null : AUTH_TITLE, input,
                aCheckMsg, checkInput);
        aPassword[0] = input.get();
        aCheckValue[0] = checkInput.get();
        return result;
    }

    public boolean promptUsernameAndPassword(nsIDOMWindow aParent,
            String aDialogTitle, String aText, String[] aUsername,
            String[] aPassword, String aCheckMsg, boolean[] aCheckValue) {
        AtomicReference<String> inputUsername = new AtomicReference<String>(
                aUsername[0]);
        AtomicReference<String> inputPassword = new AtomicReference<String>(
                aPassword[0]);
        AtomicBoolean checkInput = new AtomicBoolean(aCheckValue[0]);
        boolean result = promptHandler.loginRequested(getParentBrowser(aParent),
                aText, null == aDialogTitle ? null : AUTH_TITLE, inputUsername,
                inputPassword, aCheckMsg, checkInput);
        aUsername[0] = inputUsername.get();
        aPassword[0] = inputPassword.get();
        aCheckValue[0] = checkInput.get();
        return result;
    }

    public boolean select(nsIDOMWindow aParent, String aDialogTitle,
            String aText, long aCount, String[] aList, int[] aOutSelection) {
        // The list reaches the handler as a HashSet, so duplicates collapse and order is lost.
        String selected = promptHandler.selectRequested(getParentBrowser(aParent),
                aText, prefixIfNotNull(aDialogTitle, SELECT_PREFIX),
                new HashSet<String>(Arrays.asList(aList)));
        // indexOf gives the first matching position. It gives -1 when the handler returns null or
        // a string not in the list, and true is returned only for a non-null choice.
        aOutSelection[0] = Arrays.asList(aList).indexOf(selected);
        return null != selected;
    }

    public nsISupports queryInterface(String aIID) {
        return Mozilla.queryInterface(this, aIID);
    }

    public void showNonBlockingAlert(nsIDOMWindow aParent, String aDialogTitle,
            String aText) {
        throw new UnsupportedOperationException();
    }

    public void doDialog(nsIDOMWindow aParent,
            nsIDialogParamBlock aDialogParamBlock, String aChromeURL) {
    }

    /**
     * Asks the window watcher for the chrome of the window's top-level window. It returns null
     * when the window is null, when no chrome is found, or when the engine throws XPCOMException
     * for an invalid window.
     */
    private WebBrowser getParentBrowser(nsIDOMWindow window) {
        try {
            final nsIWindowWatcher windowWatcher = XPCOMManager
                    .getInstance().getService(WINDOW_WATCHER_CONTRACT_ID,
                            nsIWindowWatcher.class);

            if (window == null) {
                return null;
            }
            final BrowserChrome parentComponent = (BrowserChrome) windowWatcher.getChromeForWindow(
                    window.getTop());
            return parentComponent == null ? null : parentComponent.getWebBrowser();
        } catch (XPCOMException e) {
            LOG.debug("Parent component was not find because parent dom window was not valid.");
        }
        return null;
    }

    /**
     * Null stays null instead of becoming the bare prefix.
     */
    private String prefixIfNotNull(String str, String prefix) {
        return null == str ? str : prefix + str;
    }

    /**
     * "https" in any case maps to SSL. Any other scheme is upper-cased and looked up by name; for
     * example, "http" becomes valueOf("HTTP").
     */
    private ProxyServerType toProxyType(String scheme) {
        if (scheme.toUpperCase().equals("HTTPS")) {
            return ProxyServerType.SSL;
        }
        return ProxyServerType.valueOf(scheme.toUpperCase());
    }
}
