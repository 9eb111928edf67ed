/*
 * Builds the header strip of a popup dialog, with a semibold title on the left and an icon-only
 * close button on the right. The panel keeps a reference to the dialog it was given and hides that
 * dialog when the close button is clicked. While the close button holds keyboard focus, it shows
 * its hovered icon.
 */
package com.welvitro.soapui.ui.components.popupmenu;

import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.Button;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class PopupMenuHeaderPanel extends JPanel {
    private final String title;
    private JDialog popupMenu;
    private static final String CLOSE = "Close";

    PopupMenuHeaderPanel(String title, JDialog popupMenu) {
        this.title = title;
        this.popupMenu = popupMenu;
        // The column rule puts a 16px left inset before a growing title column, pushes the button
        // column right, and leaves an 8px right inset. Rows get 3px above and 2px below.
        setLayout(new MigLayout("", "16[fill, grow]push[]8", "3[]2"));
        build();
    }

    private void build() {
        JLabel titleLabel = new JLabel(title);
        titleLabel.setFont(FontFactory.createSemibold(14));
        titleLabel.setForeground(GlobalStyles.AddFlyoutMenu.HEADER_TEXT_COLOR);
        titleLabel.setFocusable(true);
        Icon closeIcon = SVGCollectionManager.getOrCreateImage("/times_icon_12.svg", SVGIconState.DEFAULT);
        Icon hoveredCloseIcon = SVGCollectionManager.getOrCreateImage("/times_icon_12.svg", SVGIconState.HOVERED);
        Button closeButton = ButtonFactory.createSystemMenuButton()
                .withIcon(closeIcon)
                .withRolloverIcon(hoveredCloseIcon);
        // The button has only an icon, so this name is what screen readers announce.
        closeButton.getAccessibleContext().setAccessibleName(CLOSE);
        closeButton.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Focus reuses the hover icon, so keyboard users see the same cue as mouse users;
                // focusLost restores the default icon.
                closeButton.setIcon(hoveredCloseIcon);
                super.focusGained(e);
            }

            @Override
            public void focusLost(FocusEvent e) {
                closeButton.setIcon(closeIcon);
                super.focusLost(e);
            }
        });
        closeButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The dialog is hidden rather than disposed, so it can be shown again.
                popupMenu.setVisible(false);
            }
        });
        add(titleLabel);
        add(closeButton);
    }

    public String getTitle() {
        return title;
    }
}
