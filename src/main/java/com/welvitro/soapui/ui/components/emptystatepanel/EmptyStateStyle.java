/*
 * Shared style constants for the empty-state view: sizes, borders, fonts and a default icon. The
 * package-private values feed EmptyStatePanel, while the public fonts are read by
 * AdvicePanelBuilder for advice labels.
 */
package com.welvitro.soapui.ui.components.emptystatepanel;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.RoundedCornerBorder;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class EmptyStateStyle {

    /**
     * Font size for the description label
     */
    static final int DEFAULT_DESCRIPTION_LABEL_FONT_SIZE = 16;

    /**
     * Same padding on all four sides, placed inside the rounded border around the empty-state
     * icon.
     */
    static final int ICON_EMPTY_BORDER_WIDTH = 13;
    static final int ROUNDED_ICON_BORDER_ARC = 77;
    static final int ROUNDED_ICON_BORDER_THICKNESS = 1;

    /**
     * Created once when the class loads, so every empty-state panel shares this border instance.
     */
    static final Border ROUNDED_ICON_BORDER = new RoundedCornerBorder(GlobalStyles.Common.BORDER_COLOR,
            ROUNDED_ICON_BORDER_ARC, ROUNDED_ICON_BORDER_THICKNESS);
    static final Border EMPTY_ICON_BORDER = new EmptyBorder(ICON_EMPTY_BORDER_WIDTH, ICON_EMPTY_BORDER_WIDTH,
            ICON_EMPTY_BORDER_WIDTH, ICON_EMPTY_BORDER_WIDTH);

    /**
     * Size for advice text, smaller than the 16 used for the description label.
     */
    static final int FONT_SIZE = 14;
    public static final Font LABEL_FONT = FontFactory.createRegular(FONT_SIZE);
    public static final Font SEMI_BOLD_FONT = FontFactory.createSemibold(FONT_SIZE);
    public static final Icon EMPTY_STATE_EXCLAMATION_ICON = UISupport.createImageIcon("/notifications_details_empty_state.png");
}
