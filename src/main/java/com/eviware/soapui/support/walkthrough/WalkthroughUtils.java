/*
 * Finds Swing components in the main window and passes them to FeatureSlide, which shows a
 * walkthrough callout. The targets are the environments combo box on the main toolbar and entries
 * of the main menu bar. For a submenu entry it also opens the entry's menu selection and moves the
 * mouse pointer onto it with java.awt.Robot. Menu lookup first runs getMenu to find the JMenuBar
 * inside the frame's JLayer content view, then getMenuItem once per level by exact text. The
 * remaining methods gate callouts: the assertions hint shows only while its setting is true,
 * tutorial mode is off and no modal dialog other than a FeatureSlide is showing.
 */
package com.eviware.soapui.support.walkthrough;

import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.onboarding.OnBoarding;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.soapui.ui.components.combobox.PinnableComboBox;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayer;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WalkthroughUtils {
    private static final Logger logger = LoggerFactory.getLogger(WalkthroughUtils.class);

    /**
     * Scans only the toolbar's direct JPanel children and looks only at the first child of each.
     * It stops at the first PinnableComboBox named "EnvironmentsComboBox", and does nothing if
     * there is no main toolbar or no match.
     */
    public static void showFeatureInMainToolbarEnvironments(WalkthroughFeature feature) {
        JToolBar toolBar = UISupport.getMainToolBar();
        if (toolBar == null) {
            return;
        }
        for (Component toolBarComponent : toolBar.getComponents()) {
            if (toolBarComponent instanceof JPanel) {
                JPanel panel = (JPanel) toolBarComponent;
                // Empty panels are skipped so that getComponent(0) below cannot throw.
                if (panel.getComponentCount() == 0) {
                    continue;
                }
                if (panel.getComponent(0) instanceof PinnableComboBox) {
                    PinnableComboBox comboBox = (PinnableComboBox) panel.getComponent(0);
                    if (comboBox.getName() != null && comboBox.getName().equals("EnvironmentsComboBox")) {
                        FeatureSlide.showFeatureForComponent(feature, comboBox);

                        return;
                    }
                }
            }
        }
    }


    public static void showFeatureInMainMenu(WalkthroughFeature feature, String menu) {
        showFeatureInMainMenu(feature, menu, null);
    }

    /**
     * With menuItem null, the callout goes on the top-level menu whose text matches. Otherwise it
     * goes on the top-level menu too, and the named item is then selected and the pointer moved
     * onto it. A missing menu bar, menu or item makes the call return silently.
     */
    public static void showFeatureInMainMenu(WalkthroughFeature feature, String menu, String menuItem) {
        JMenuBar menuBar = getMenu();
        if (menuBar == null) {
            return;
        }
        MenuElement mainMenuButton = getMenuItem(menuBar, menu);
        if (mainMenuButton instanceof JMenu) {
            JMenu mainMenuItem = (JMenu) mainMenuButton;
            if (mainMenuItem == null) {
                return;
            }
            if (menuItem == null && StringUtils.sameText(menu, mainMenuItem.getText())) {
                FeatureSlide.showFeatureForComponent(feature, mainMenuItem);

                return;
            }
            // When menuItem matches nothing, getMenuItem returns null and the instanceof check
            // makes the rest a no-op. That includes a null menuItem, because equals(null) is
            // false.
            MenuElement submenuItem = getMenuItem(mainMenuItem.getPopupMenu(), menuItem);
            if (submenuItem instanceof AbstractButton) {
                AbstractButton menuButton = (AbstractButton) submenuItem;
                // The callout is anchored on the top-level menu, not on the submenu item.
                FeatureSlide.showFeatureForComponent(feature, mainMenuItem);

                // Sets popup then item as the current menu selection path, so the item is
                // highlighted before the pointer moves there.
                MenuSelectionManager.defaultManager()
                        .setSelectedPath(new MenuElement[]{mainMenuItem.getPopupMenu(), submenuItem});
                // The point is the item's top-left corner converted into screen coordinates.
                Point p = new Point(menuButton.getX(), menuButton.getY());
                // getX/getY are relative to the parent, so the parent is the reference for the
                // conversion to screen coordinates.
                SwingUtilities.convertPointToScreen(p, menuButton.getParent());
                moveMouse(p.x, p.y);
            }
        }
    }

    /**
     * Walks one fixed hierarchy: the JFrame's content pane must be a JLayer whose view holds
     * JPanels, one of which has the JMenuBar as a direct child. Any other layout, or a main frame
     * that is not a JFrame, yields null.
     */
    public static JMenuBar getMenu() {
        Frame frame = UISupport.getMainFrame();
        if (frame instanceof JFrame) {
            Container contentPane = ((JFrame) frame).getRootPane().getContentPane();
            if (contentPane instanceof JLayer) {
                Component contentView = ((JLayer<?>) contentPane).getView();
                if (contentView instanceof Container) {
                    for (Component contentViewComponent : ((Container) contentView).getComponents()) {
                        if (contentViewComponent instanceof JPanel) {
                            for (Component menuComponent : ((JPanel) contentViewComponent).getComponents()) {
                                if (menuComponent instanceof JMenuBar) {
                                    return (JMenuBar) menuComponent;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks only the direct sub-elements: the menus of a JMenuBar, or the items of a popup. Text
     * is compared with equals, so it is case-sensitive, and the first match or null is returned.
     */
    public static MenuElement getMenuItem(MenuElement menu, String itemText) {
        for (MenuElement menuElement : menu.getSubElements()) {
            if (menuElement instanceof AbstractButton) {
                AbstractButton menuItem = (AbstractButton) menuElement;
                if (menuItem.getText().equals(itemText)) {
                    return menuElement;
                }
            }
        }
        return null;
    }

    public static void moveMouseInScreenCenter() {
        // The cast binds before the division, so a 1920x1080 screen gives (960, 540).
        moveMouse((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2,
                (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight() / 2);
    }

    /**
     * Creates a new Robot on each call. If Robot creation fails with AWTException, the error is
     * logged at debug and the pointer stays where it is.
     */
    public static void moveMouse(int x, int y) {
        try {
            Robot r = new Robot();
            r.mouseMove(x, y);
        } catch (AWTException e) {
            logger.debug(e.getMessage(), e);
        }

    }

    /**
     * Returns true at the first feature that is not CHECKED; an empty list gives false.
     */
    public static boolean notAllFeaturesChecked(List<WalkthroughFeature> features) {
        for (WalkthroughFeature feature : features) {
            if (feature.getState() != FeatureState.CHECKED) {
                return true;
            }
        }
        return false;
    }

    public static void showAssertionsCallOut(JComponent component) {
        if (shouldShowAssertionsCallOut()) {
            FeatureSlide.showFeatureForComponent(WalkthroughFeature.TEST_REQUEST_ASSERTIONS, component);
            // Clearing the setting makes later shouldShowAssertionsCallOut calls return false, so
            // the hint is shown only once.
            ApplicationEnvironment.getSettings().setBoolean(UISettings.SHOW_STEP_ASSERTIONS_HINT, false);
        }
    }

    public static boolean shouldShowAssertionsCallOut() {
        // The setting counts as true when it has never been stored.
        return ApplicationEnvironment.getSettings().getBoolean(UISettings.SHOW_STEP_ASSERTIONS_HINT, true) &&
                canShowFeatureSlide();
    }

    public static boolean canShowFeatureSlide() {
        return !OnBoarding.isTutorialMode() &&
                noOpenModalDialogs();
    }

    public static boolean noOpenModalDialogs() {
        for (Window window : Window.getWindows()) {
            if (window instanceof Dialog) {
                Dialog dialog = (Dialog) window;
                // Any dialog that is showing and has a modality type other than MODELESS blocks
                // callouts. FeatureSlide dialogs are excluded so that an open callout does not
                // block the next one.
                if (dialog.isShowing() && dialog.getModalityType() != Dialog.ModalityType.MODELESS && !(dialog instanceof FeatureSlide)) {
                    return false;
                }
            }
        }
        return true;
    }
}
