/*
 * Presents one selectable item as a fixed-size Swing box with a clickable inner button panel,
 * optionally gated by a license. The full constructor resolves the licensed module, builds the
 * button through makeSelectButton, and registers with the event bus so handleLicenseUpdated can
 * refresh the button when a matching license changes. A click toggles selection when the license
 * check passes, firing a "selected" property change. Otherwise it starts license acquisition and
 * then either fires LICENSE_CHAGE_PROPERTY or disposes the parent dialog. Hovering and the
 * selected state share the same inverted colours.
 */
package com.welvitro.ready.ui;

import com.eviware.soapui.ui.readydialog.support.ReadyApiStyles;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.events.LicenseUpdatedMessage;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.util.LicenseUtil;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.ScreenHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.annotation.Nullable;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import net.engio.mbassy.listener.Handler;
import net.miginfocom.swing.MigLayout;

@ReadyApiEventHandler
public class BoxSelector<T> extends JPanel {

    public static final Color BACKGROUND_COLOR = Color.WHITE;
    public static final Color FOREGROUND_COLOR = ReadyApiStyles.Colors.ENABLED_BUTTON;

    private static final int SELECTOR_WIDTH = 220;
    private static final int SELECTOR_WIDE_WIDTH = 320;
    private static final int SELECTOR_HEIGHT = 190;
    /**
     * Scaled once at class load, so every instance shares these dimensions.
     */
    private static final Dimension FIXED_SIZE = ScreenHelper.getScaledDimension(SELECTOR_WIDTH, SELECTOR_HEIGHT);
    private static final Dimension FIXED_WIDE_SIZE = ScreenHelper.getScaledDimension(SELECTOR_WIDE_WIDTH, SELECTOR_HEIGHT);

    public static final float STANDARD_FONT = 16;
    public static final float SMALL_FONT = 14;

    public static final String DEFAULT_BUTTON_TEXT = "Select";
    public static final String SELECTED_BUTTON_TEXT = "Selected";

    /**
     * Fired from false to true after a license request where a trial was available, so listeners
     * can react to the new license.
     */
    public static final String LICENSE_CHAGE_PROPERTY = "license";

    private static final String SELECTED_PROPERTY = "selected";

    /**
     * Package-private value returned by getValue; its toString() also supplies the box title and
     * the button's component name.
     */
    final T item;
    boolean selected;

    private JLabel label;
    private JLabel descriptionLabel;
    private JPanel button;
    /**
     * Set by a press on the button and cleared when the pointer leaves it, so releasing after
     * dragging out does not count as a click.
     */
    private boolean mousePressed;
    private LicenseManagerService licenseManagerService;
    private boolean isProFeature;
    private LicensedModule module;
    private String buttonText;
    private JDialog parentDialog;
    private boolean isWideSize = false;

    public BoxSelector(T item, String labelText) {
        this(item, labelText, false, null, null);
    }

    public BoxSelector(T item, String labelText, String buttonText) {
        this(item, labelText, buttonText, false, null, null);
    }

    public BoxSelector(T item, String labelText, boolean isProFeature, @Nullable LicenseManagerService licenseManagerService, JDialog parentDialog) {
        this(item, labelText, DEFAULT_BUTTON_TEXT, isProFeature, licenseManagerService, parentDialog);
    }

    /**
     * Removes spaces and exclamation marks from the item's text, e.g. "Get Started!" becomes
     * "GetStarted".
     */
    private String getComponentName(T item) {
        return item.toString().replace(" ", "").replace("!", "");
    }

    public BoxSelector(T item, String labelText, String buttonText, boolean isProFeature, @Nullable LicenseManagerService licenseManagerService,
                       JDialog parentDialog) {
        this(item, labelText, buttonText, isProFeature, licenseManagerService, parentDialog, false);
    }

    /**
     * Every other constructor delegates here. Without a license service, module stays null, which
     * turns off both trial handling and reaction to license updates.
     */
    public BoxSelector(T item, String labelText, String buttonText, boolean isProFeature, @Nullable LicenseManagerService licenseManagerService,
                       JDialog parentDialog, boolean isWideSize) {
        super(new BorderLayout());
        this.parentDialog = parentDialog;
        this.buttonText = buttonText;
        this.licenseManagerService = licenseManagerService;

        if (this.licenseManagerService != null) {
            this.module = licenseManagerService.getLicensedModule();
        }

        this.isProFeature = isProFeature;
        this.item = item;
        setBackground(BACKGROUND_COLOR);

        this.isWideSize = isWideSize;

        add(GlobalStyles.makeSelectorButton(this, item.toString(), labelText, makeSelectButton(item)));

        EventBus.getEventBus().register(this);
    }

    /**
     * Relies on label, which makeSelectButton creates during construction.
     */
    public void setLabelText(String labelText) {
        label.setText(labelText);
    }

    public T getValue() {
        return item;
    }

    /**
     * Does nothing when the item needs a license that isn't valid. An unchanged value returns
     * early, so no redundant property change fires.
     */
    public void setSelected(boolean selected) {
        if (!hasOrDoesntNeedLicense()) {
            return;
        }

        if (this.selected == selected) {
            return;
        }

        boolean oldValue = this.selected;
        this.selected = selected;

        updateButtonText();

        firePropertyChange(SELECTED_PROPERTY, oldValue, this.selected);
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Licensed or free items show buttonText. Otherwise the label offers a trial or a license
     * depending on LicenseUtil.isTrialActivationAvailable, and a smaller description line is added
     * below it.
     */
    private Component makeSelectButton(T item) {
        String labelText;
        button = new JPanel(new MigLayout("wrap", "0[grow, center]0", "0[grow, center]0"));
        button.setName(getComponentName(item));

        EmptyBorder padding = new EmptyBorder(8, 8, 8, 8);
        if (hasOrDoesntNeedLicense()) {
            label = new JLabel(buttonText);
        } else {

            labelText = module != null && LicenseUtil.isTrialActivationAvailable(module) ? "Start Pro Trial" :
                    "Acquire License";

            label = new JLabel(labelText);
        }
        button.setBackground(BACKGROUND_COLOR);
        label.setForeground(FOREGROUND_COLOR);
        button.setBorder(new CompoundBorder(new MatteBorder(1, 1, 1, 1, FOREGROUND_COLOR), padding));
        label.setFont(button.getFont().deriveFont(STANDARD_FONT));
        label.setOpaque(false);
        button.add(label);

        if (!hasOrDoesntNeedLicense()) {

            label.setFont(button.getFont().deriveFont(STANDARD_FONT));

            labelText = module != null && LicenseUtil.isTrialActivationAvailable(module) ? "14 Days Trial Period" :
                    "Upgrade to access PRO features";

            descriptionLabel = new JLabel(labelText);
            descriptionLabel.setFont(button.getFont().deriveFont(SMALL_FONT));
            descriptionLabel.setForeground(GlobalStyles.headerColor());

            button.add(descriptionLabel);
        }

        // Width follows the wide flag, but height is always a third of the standard box height,
        // e.g. about 63 for the unscaled 190.
        button.setPreferredSize(new Dimension((int) (isWideSize ? FIXED_WIDE_SIZE : FIXED_SIZE).getWidth(),
                (int) (FIXED_SIZE.getHeight() / 3)));

        button.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent mouseEvent) {
                button.setBackground(FOREGROUND_COLOR);
                label.setForeground(BACKGROUND_COLOR);
                if (descriptionLabel != null) {
                    descriptionLabel.setForeground(BACKGROUND_COLOR);
                }
                button.repaint();
            }

            @Override
            public void mouseExited(MouseEvent mouseEvent) {
                // The exit is ignored while the event point still lies inside the source
                // component.
                Object source = mouseEvent.getSource();
                if (!(source instanceof Component)) {
                    return;
                }
                Component component = (Component) source;
                if (component.contains(mouseEvent.getPoint())) {
                    // We have not exited the component.
                    return;
                }
                mousePressed = false;

                // A selected box keeps its inverted colours after the pointer leaves.
                if (selected) {
                    return;
                }

                button.setBackground(BACKGROUND_COLOR);
                label.setForeground(FOREGROUND_COLOR);
                if (descriptionLabel != null) {
                    descriptionLabel.setForeground(GlobalStyles.headerColor());
                }
                button.repaint();

            }

            @Override
            public void mousePressed(MouseEvent mouseEvent) {
                mousePressed = true;
            }

            // Acts only after a press inside the button. Licensed items toggle selection.
            // Unlicensed items with a module request a license: if no trial was available the
            // parent dialog is disposed, otherwise LICENSE_CHAGE_PROPERTY fires. Trial
            // availability is read before tryToGetLicense is called.
            @Override
            public void mouseReleased(MouseEvent mouseEvent) {
                if (mousePressed) {
                    if (hasOrDoesntNeedLicense()) {
                        setSelected(!isSelected());
                        updateButtonText();
                    } else {
                        if (module != null) {
                            boolean isTrialAllowed = LicenseUtil.isTrialActivationAvailable(module);
                            LicenseUtil.tryToGetLicense(module, BoxSelector.class.getName());
                            if (!isTrialAllowed) {
                                if (parentDialog != null) {
                                    parentDialog.dispose();
                                }
                            } else {
                                firePropertyChange(LICENSE_CHAGE_PROPERTY, false, true);
                            }
                        }
                    }
                }
            }
        });

        return button;
    }

    /**
     * Reacts only when the message names this box's module; boxes with no module ignore every
     * update.
     */
    @Handler
    public void handleLicenseUpdated(LicenseUpdatedMessage message) {
        if (module == null) {
            return;
        }

        if (LicenseUtil.nameMatchesModule(message.getLicensedModuleName(), module)) {
            updateButtonText();
        }
    }

    /**
     * Items that aren't pro features, and pro features without a license service, count as
     * licensed; otherwise the service's current validity decides.
     */
    private Boolean hasOrDoesntNeedLicense() {
        if (isProFeature) {
            if (licenseManagerService != null) {
                return licenseManagerService.isLicenseValid();
            }
        }

        return true;
    }

    /**
     * All three size methods return the same dimension, pinning the box to one size whatever
     * layout manager holds it.
     */
    @Override
    public Dimension getPreferredSize() {
        return isWideSize ? FIXED_WIDE_SIZE : FIXED_SIZE;
    }

    @Override
    public Dimension getMinimumSize() {
        return isWideSize ? FIXED_WIDE_SIZE : FIXED_SIZE;
    }

    @Override
    public Dimension getMaximumSize() {
        return isWideSize ? FIXED_WIDE_SIZE : FIXED_SIZE;
    }

    /**
     * When the button holds more than the label (the description line of an unlicensed box), it is
     * reduced to the label alone. The text and colours then follow the selected state.
     */
    private void updateButtonText() {

        if (button.getComponentCount() > 1) {

            button.removeAll();
            button.add(label);

            button.revalidate();
        }
        label.setText(selected ? SELECTED_BUTTON_TEXT : buttonText);
        button.setBackground(selected ? FOREGROUND_COLOR : BACKGROUND_COLOR);
        label.setForeground(selected ? BACKGROUND_COLOR : FOREGROUND_COLOR);
        this.repaint();
    }

}
