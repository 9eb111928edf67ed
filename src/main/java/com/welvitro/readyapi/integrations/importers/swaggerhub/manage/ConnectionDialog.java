/*
 * Shows a modal form that collects a SwaggerHub username and API key, for either the cloud service
 * or an on-prem URL, tests them and saves them in SwaggerHubCredentialsStorage. Opening with an id
 * pre-fills the form from the stored credentials and later overwrites that entry, while opening
 * without one adds a new entry. The anonymous urlHolder reads the chosen credential type and the
 * on-prem field live, so the service builder, the API key link and the saved credentials all see
 * the current form state. Connect checks the visible fields, rebuilds the service manager and runs
 * a connection test, and only then stores the credentials and approves.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.manage;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.readyapi.integrations.common.TestConnectionResult;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentialType;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentials;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentialsStorage;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHubServiceManager;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHubServiceUtils;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHubURLHolder;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.FontFactory;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.util.UUID;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

public class ConnectionDialog extends ReadyApiBaseDialog {
    /**
     * Base of the browser page opened by the Get API Key link in cloud mode; API calls go through
     * the separate API host given by urlHolder.
     */
    private static final String SWAGGER_HUB_APP_URL = "https://app.swaggerhub.com/";

    private static final int DIALOG_WIDTH = 600;
    private static final int DIALOG_HEIGHT = 346;

    private TextField usernameField;
    private TextField apiKeyField;
    private TextField onPremUrlField;

    /**
     * Current mode, taken from the stored credentials or cloud by default, then updated by the
     * radio button listeners; urlHolder decides on-prem versus cloud from this field alone.
     */
    private SwaggerHubCredentialType credentialType;
    /**
     * Null for a new connection until Connect stores it; once set, later saves replace this entry
     * instead of adding another.
     */
    private UUID credentialsId;
    private final SwaggerHubCredentials existingCredentials;

    private SwaggerHubServiceManager serviceManager;
    private SwaggerHubServiceManager.Builder serviceManagerBuilder;

    /**
     * Passed to the service builder and used for the key link; in on-prem mode both URL methods
     * return the same trimmed field text, so they need onPremUrlField, which buildAuthTypePanel
     * creates before the link or Connect can reach them.
     */
    private final SwaggerHubURLHolder urlHolder = new SwaggerHubURLHolder() {

        @Override
        public boolean isOnPrem() {
            return credentialType == SwaggerHubCredentialType.SWAGGER_HUB_ON_PREMISE;
        }

        @Override
        public String getSwaggerHubUrlValue() {
            return isOnPrem() ? onPremUrlField.getText().trim() : "https://api.swaggerhub.com/";
        }

        @Override
        public String getSwaggerHubHost() {
            return isOnPrem() ? onPremUrlField.getText().trim() : "api.swaggerhub.com";
        }
    };


    public ConnectionDialog() {
        this(null);
    }

    public ConnectionDialog(UUID credentialsId) {
        super("Connect to SwaggerHub", new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
        this.credentialsId = credentialsId;
        // When no credentials are found (null), the form opens empty in cloud mode.
        existingCredentials = credentialsId != null
                ? SwaggerHubCredentialsStorage.instance().getCredentials(credentialsId) : null;
        credentialType = existingCredentials != null ? existingCredentials.getType() : SwaggerHubCredentialType.SWAGGER_HUB;
        serviceManagerBuilder = new SwaggerHubServiceManager.Builder();
        // Built from an unconfigured builder so the field is non-null; ConnectAction configures
        // the builder with the entered key and URL and rebuilds the manager.
        serviceManager = serviceManagerBuilder.build();
    }

    @Override
    public JComponent buildContent() {
        // One column with 20px side margins; the four rows hold the prompt, mode selection,
        // username and API key.
        final JPanel contentPanel = new JPanel(new MigLayout("wrap", "20[grow,fill]20", "20[]16[]20[]20[]20"));
        contentPanel.setOpaque(true);

        contentPanel.add(createLabel("Enter your SwaggerHub credentials:"));
        contentPanel.add(buildAuthTypePanel());
        contentPanel.add(buildUsernamePanel());
        contentPanel.add(buildApiKeyPanel());

        addButton(ButtonFactory.createDarkButton().withSSize().withAction(new ConnectAction()));
        addButton(ButtonFactory.createWhiteButton().withSSize().withAction(new DefaultCancelButtonAction()));

        return contentPanel;
    }

    private JPanel buildAuthTypePanel() {
        // Created before the radio buttons because their listeners toggle its visibility as soon
        // as one is selected below.
        onPremUrlField = createTextField("On-prem URL");
        // Pre-fills the URL only when the stored type is on-prem; credentialType still holds the
        // constructor's value here.
        if (existingCredentials != null && urlHolder.isOnPrem()) {
            onPremUrlField.setText(existingCredentials.getUrlHolder().getSwaggerHubUrlValue());
        }

        final JPanel authTypePanel = new JPanel(new MigLayout("wrap", "0[grow,fill]0", "0[]4[]0"));
        authTypePanel.setBackground(GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR);

        final ButtonGroup buttonGroup = new ButtonGroup();
        final JRadioButton swaggerHubRB = createAuthTypeRadioButton("Log in to SwaggerHub", SwaggerHubCredentialType.SWAGGER_HUB);
        buttonGroup.add(swaggerHubRB);
        authTypePanel.add(swaggerHubRB);

        final JPanel onPremPanel = new JPanel(new MigLayout("", "0[]8[grow,fill]0", "0[]0"));
        onPremPanel.setBackground(GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR);

        final JRadioButton onPremRB = createAuthTypeRadioButton("Use on-prem URL", SwaggerHubCredentialType.SWAGGER_HUB_ON_PREMISE);
        onPremPanel.add(onPremRB);
        onPremPanel.add(onPremUrlField);
        buttonGroup.add(onPremRB);
        authTypePanel.add(onPremPanel);

        // Selecting fires a SELECTED item event, which sets credentialType and shows or hides the
        // URL field, so the initial visibility matches the stored type.
        if (urlHolder.isOnPrem()) {
            onPremRB.setSelected(true);
        } else {
            swaggerHubRB.setSelected(true);
        }

        return authTypePanel;
    }

    private JPanel buildUsernamePanel() {
        final JPanel usernamePanel = new JPanel(new MigLayout("wrap", "0[grow,fill]0", "0[]4[]0"));
        usernamePanel.setBackground(GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR);

        usernamePanel.add(createLabel("Username"));
        usernameField = createTextField("Username");

        if (existingCredentials != null) {
            usernameField.setText(existingCredentials.getName());
        }

        usernamePanel.add(usernameField);

        return usernamePanel;
    }

    private JPanel buildApiKeyPanel() {
        final JPanel apiKeyPanel = new JPanel(new MigLayout("wrap", "0[grow,fill]8[]0", "0[]4[]0"));
        apiKeyPanel.setBackground(GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR);

        apiKeyPanel.add(createLabel("API Key"), "span");
        // The key is masked; an existing key is loaded so a reconnect can leave it untouched.
        apiKeyField = createTextField("API Key").withHidePassword(true);

        if (existingCredentials != null) {
            apiKeyField.setText(existingCredentials.getAPIKey());
        }

        apiKeyPanel.add(apiKeyField);
        apiKeyPanel.add(createGetApiKeyLink());

        return apiKeyPanel;
    }

    private static JLabel createLabel(String labelText) {
        final JLabel label = new JLabel(labelText);
        label.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        label.setFont(FontFactory.createRegular());

        return label;
    }

    private static TextField createTextField(final String name) {
        final TextField textField = TextFieldFactory.createTextField();
        textField.setPreferredSize(new Dimension(textField.getPreferredSize().width, 24));
        // The name doubles as the label in isFieldEmpty's error text, e.g. "The API Key field is
        // empty".
        textField.setName(name);

        return textField;
    }

    private JRadioButton createAuthTypeRadioButton(final String name, final SwaggerHubCredentialType credentialType) {
        final JRadioButton radioButton = ButtonFactory.createRadioButton(name);
        radioButton.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        // Only SELECTED events act and the other button's DESELECTED event is ignored, so each
        // switch updates the state once.
        radioButton.addItemListener(listener -> {
            if (listener.getStateChange() == ItemEvent.SELECTED) {
                this.credentialType = credentialType;
                onPremUrlField.setVisible(credentialType == SwaggerHubCredentialType.SWAGGER_HUB_ON_PREMISE);
            }
        });

        return radioButton;
    }

    private JLabel createGetApiKeyLink() {
        final JLabel getApiKeyLabel = new JLabel("Get API Key");
        getApiKeyLabel.setFont(FontFactory.createSemibold());
        getApiKeyLabel.setForeground(GlobalStyles.Button.EXTERNAL_LINK_COLOR);
        getApiKeyLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        getApiKeyLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                // In on-prem mode the link needs a URL, so a visible empty field shows the error
                // and opens nothing; in cloud mode the field is hidden and the check passes.
                if (isFieldEmpty(onPremUrlField)) {
                    return;
                }
                try {
                    // Without desktop support the click does nothing; any failure from URI parsing
                    // or the browser launch is reported as one generic error.
                    if (Desktop.isDesktopSupported()) {
                        Desktop.getDesktop().browse(new URI(getApiKeyUrl()));
                    }
                } catch (Exception ex) {
                    UISupport.showErrorMessage("Failed to open the SwaggerHub API Key settings page");
                }
            }

            @Override
            public void mouseEntered(final MouseEvent e) {
                getApiKeyLabel.setForeground(GlobalStyles.Button.EXTERNAL_LINK_HOVERED_COLOR);
            }

            @Override
            public void mouseExited(final MouseEvent e) {
                getApiKeyLabel.setForeground(GlobalStyles.Button.EXTERNAL_LINK_COLOR);
            }
        });

        return getApiKeyLabel;
    }

    /**
     * Cloud gives SWAGGER_HUB_APP_URL + "settings/apiKey". On-prem text is used as typed, with a
     * slash added before the path when it lacks one.
     */
    private String getApiKeyUrl() {
        // On-prem text arrives trimmed through urlHolder; cloud mode uses the app host, not the
        // API host.
        String baseUrl = urlHolder.isOnPrem() ? urlHolder.getSwaggerHubHost() : SWAGGER_HUB_APP_URL;
        return new StringBuilder()
                .append(baseUrl)
                .append(baseUrl.endsWith("/") ? "" : "/")
                .append("settings/apiKey")
                .toString();
    }

    /**
     * Hidden fields count as filled, so the on-prem URL is required only in on-prem mode; a null
     * field also counts as filled. The error is shown here, so callers only need to stop on true.
     */
    private static boolean isFieldEmpty(final TextField field) {
        if (field != null && field.isVisible() && StringUtils.isNullOrEmpty(field.getText())) {
            UISupport.showErrorMessage(String.format("The %s field is empty", field.getName()));
            return true;
        }

        return false;
    }

    private class ConnectAction extends DefaultOkButtonAction {

        public ConnectAction() {
            super("Connect");
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            // Stops without a further message, since isFieldEmpty has already shown its error; the
            // dialog stays open.
            if (!validateInputs()) {
                return;
            }

            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            final String username = usernameField.getText();
            final String apiKey = apiKeyField.getText();
            // The builder is configured from the current key and urlHolder, and a fresh manager
            // replaces the previous one, so each Connect tests the values now in the form.
            SwaggerHubServiceUtils.initializeServiceManagerBuilder(serviceManagerBuilder, apiKey, urlHolder);
            serviceManager = serviceManagerBuilder.build();

            final TestConnectionResult result = serviceManager.getApiService().testConnection();
            // Any non-success result shows its message, restores the cursor and leaves the dialog
            // open with nothing saved.
            if (result != TestConnectionResult.SUCCESS) {
                ConnectionDialog.this.setCursor(Cursor.getDefaultCursor());
                UISupport.showErrorMessage(result.getMessage());
                return;
            }

            // Stores the API URL (the cloud default or the trimmed on-prem text) together with the
            // untrimmed username and key.
            final SwaggerHubCredentials newSwaggerHubCredentials = new SwaggerHubCredentials(urlHolder.getSwaggerHubUrlValue(), username, apiKey);
            if (credentialsId != null) {
                SwaggerHubCredentialsStorage.instance().setCredentials(credentialsId, newSwaggerHubCredentials);
            } else {
                // Keeping the new id makes a later Connect from this dialog replace this entry
                // rather than add a duplicate.
                credentialsId = SwaggerHubCredentialsStorage.instance().addCredentials(newSwaggerHubCredentials);
            }

            ConnectionDialog.this.setCursor(Cursor.getDefaultCursor());

            // Approves only when an id exists; if storage returned none, the dialog stays open
            // with no message.
            if (credentialsId != null) {
                ConnectionDialog.this.dialogApproved();
            }
        }

        private boolean validateInputs() {
            // Short-circuits, so only the first empty field, in the order URL, username, key, is
            // reported.
            return !(isFieldEmpty(onPremUrlField) || isFieldEmpty(usernameField) || isFieldEmpty(apiKeyField));
        }
    }
}
