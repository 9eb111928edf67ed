package com.welvitro.soapui.ui.components.popupmenu;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A flyout menu: an undecorated window with an optional header and a column of items; it hides
 * when it loses the focus.
 */
public class PopupMenu extends JDialog {
    private final JPanel contentPanel = new JPanel(new MigLayout("wrap 1, insets 4, gap 0", "[grow, fill]"));

    public PopupMenu() {
        this(null);
    }

    public PopupMenu(String title) {
        super(UISupport.getMainFrame());
        setUndecorated(true);
        JPanel root = new JPanel(new BorderLayout());
        root.setBorder(BorderFactory.createLineBorder(GlobalStyles.Borders.DEFAULT_COLOR));
        root.setBackground(GlobalStyles.MenuItems.BACKGROUND);
        contentPanel.setOpaque(false);
        if (title != null) {
            root.add(new PopupMenuHeaderPanel(title, this), BorderLayout.NORTH);
        }
        root.add(contentPanel, BorderLayout.CENTER);
        setContentPane(root);
        addWindowFocusListener(new WindowAdapter() {
            @Override
            public void windowLostFocus(WindowEvent e) {
                setVisible(false);
            }
        });
    }

    public JComponent getContentPanel() {
        return contentPanel;
    }

    /**
     * Sizes the window to its items, e.g. after items were added.
     */
    public void repack() {
        contentPanel.revalidate();
        pack();
    }
}
