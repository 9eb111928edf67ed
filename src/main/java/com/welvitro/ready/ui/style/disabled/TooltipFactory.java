package com.welvitro.ready.ui.style.disabled;

import com.welvitro.ready.ui.style.links.HyperLinkToolTip;

import groovy.lang.Closure;

import javax.swing.JComponent;
import javax.swing.JToolTip;

/**
 * Tooltips of components whose feature needs a licence: while the validator says the licence is not
 * in force the tooltip tells so, with a link that runs the callback (e.g. opens the licence
 * dialog). Returns null when the standard tooltip should be used.
 */
public class TooltipFactory {
    private static final String LINK = "license";
    private static final String NOT_LICENSED = "This feature requires a license.";

    private final LicenseValidator licenseValidator;
    private final boolean withLink;
    private final Runnable callback;

    public TooltipFactory(LicenseValidator licenseValidator, boolean withLink, Runnable callback) {
        this.licenseValidator = licenseValidator;
        this.withLink = withLink;
        this.callback = callback;
    }

    public JToolTip createToolTip(String text, String linkText, JComponent component) {
        if (licenseValidator == null || licenseValidator.isLicenseValid()) {
            return null;
        }
        HyperLinkToolTip toolTip = new HyperLinkToolTip(new Closure<Object>(this) {
            @Override
            public Object call(Object... args) {
                if (callback != null) {
                    callback.run();
                }
                return null;
            }
        });
        StringBuilder html = new StringBuilder("<html><body>");
        html.append(text == null || text.isEmpty() ? NOT_LICENSED : text);
        if (withLink && callback != null) {
            html.append(" <a href=\"http://localhost/").append(LINK).append("\">")
                    .append(linkText == null ? "Get a license" : linkText).append("</a>");
        }
        toolTip.setTipText(html.append("</body></html>").toString());
        toolTip.setComponent(component);
        return toolTip;
    }
}
