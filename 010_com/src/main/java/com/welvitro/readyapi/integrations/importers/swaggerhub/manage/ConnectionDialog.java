/*
 * Shows a dialog that collects a SwaggerHub username, an API key and, optionally, an on-prem URL,
 * tests a connection with them and stores them as credentials. The constructor loads any stored
 * credentials for the given id and picks the starting credential type, and the build methods use
 * both to prefill the fields. The radio buttons keep credentialType current and show or hide the
 * on-prem field. urlHolder reads that type and the field text on every call, so the URL always
 * follows the current UI state. ConnectAction validates the fields, rebuilds the service manager,
 * tests the connection, then updates or adds the stored credentials and approves the dialog.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.manage;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.dialogs.ReadyApiBaseDialog;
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

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

public class ConnectionDialog extends ReadyApiBaseDialog {
    /**
     * Used only by getApiKeyUrl, as the base of the API key settings page when on-prem is not
     * selected.
     */
    private static final String SWAGGER_HUB_URL = "https://app.swaggerhub.com/";
    private static final int DIALOG_WIDTH = 600;
    private static final int DIALOG_HEIGHT = 346;

    private TextField usernameField;
    private TextField apiKeyField;
    private TextField onPremUrlField;

    /**
     * Starts from the stored credentials, or SWAGGER_HUB when there are none, and is changed by
     * the radio button listener; urlHolder.isOnPrem depends on it.
     */
    private SwaggerHubCredentialType credentialType;
    /**
     * Null means new credentials are being created; ConnectAction sets it to the id that
     * addCredentials returns.
     */
    private UUID credentialsId;
    /**
     * Read only to prefill the fields; ConnectAction saves a new credentials object rather than
     * changing this one.
     */
    private final SwaggerHubCredentials credentials;

    private SwaggerHubServiceManager serviceManager;
    private SwaggerHubServiceManager.Builder serviceManagerBuilder;

    /**
     * Computes its values on every call from credentialType and onPremUrlField, so they change as
     * the user edits; the on-prem getters need onPremUrlField, which buildOnPremPanel creates.
     */
    private final SwaggerHubURLHolder urlHolder = new SwaggerHubURLHolder() {
        @Override
        public boolean isOnPrem() {
            return credentialType == SwaggerHubCredentialType.SWAGGER_HUB_ON_PREMISE;
        }

        @Override
        public String getSwaggerHubUrlValue() {
            // On-prem, the trimmed field text serves as both the URL value and the host.
            return isOnPrem() ? onPremUrlField.getText().trim() : "https://api.swaggerhub.com/";
        }

        @Override
        public String getSwaggerHubHost() {
            return isOnPrem() ? onPremUrlField.getText().trim() : "api.swaggerhub.com";
        }
    };

    /**
     * Opens the dialog with empty fields and the cloud login option selected.
     */
    public ConnectionDialog() {
        this(null);
    }

    public ConnectionDialog(UUID credentialsId) {
        super("Connect to SwaggerHub", new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));

        this.credentialsId = credentialsId;
        credentials = credentialsId != null ? SwaggerHubCredentialsStorage.instance().getCredentials(credentialsId) : null;
        // If there is no id, or the storage returns null for it, the dialog falls back to the
        // cloud login type.
        credentialType = credentials != null ? credentials.getType() : SwaggerHubCredentialType.SWAGGER_HUB;

        serviceManagerBuilder = new SwaggerHubServiceManager.Builder();
        // This first manager is built from a default builder; ConnectAction replaces it once the
        // builder has the API key and URL.
        serviceManager = serviceManagerBuilder.build();
    }

    @Override
    public JComponent buildContent() {
        // The "wrap" constraint puts each added panel on its own row, with 20-pixel side margins.
        JPanel panel = new JPanel(new MigLayout("wrap", "20[grow,fill]20", "20[]16[]20[]20[]20"));
        panel.setOpaque(true);
        panel.setBorder(
                BorderFactory.createMatteBorder(1, 0, 1, 0, GlobalStyles.Common.LIGHT_BORDER_COLOR));

        panel.add(createLabel("Enter your SwaggerHub credentials:"));
        panel.add(buildOnPremPanel());
        panel.add(buildUsernamePanel());
        panel.add(buildApiKeyPanel());

        getButtonsPanel().setBorder(BorderFactory.createEmptyBorder(12, 0, 12, 12));
        // The Connect button runs ConnectAction; Cancel uses the base dialog's default action.
        addButton(ButtonFactory.createDarkButton()
                .withSSize()
                .withAction(new ConnectAction()));
        addButton(ButtonFactory.createWhiteButton()
                .withSSize()
                .withAction(new DefaultCancelButtonAction()));

        return panel;
    }

    private JPanel buildOnPremPanel() {
        onPremUrlField = createTextField("On-prem URL");

        // The stored URL is copied in only when the stored credentials are on-prem, because
        // credentialType was set from them in the constructor.
        if (credentials != null && urlHolder.isOnPrem()) {
            onPremUrlField.setText(credentials.getUrlHolder().getSwaggerHubUrlValue());
        }

        JPanel panel = new JPanel(new MigLayout("wrap", "0[grow,fill]0", "0[]4[]0"));

        ButtonGroup credentialGroup = new ButtonGroup();
        JRadioButton loginButton = createRadioButton("Log in to SwaggerHub", SwaggerHubCredentialType.SWAGGER_HUB);
        credentialGroup.add(loginButton);
        panel.add(loginButton);

        JPanel urlPanel = new JPanel(new MigLayout("", "0[]8[grow,fill]0", "0[]0"));
        JRadioButton urlButton = createRadioButton("Use on-prem URL", SwaggerHubCredentialType.SWAGGER_HUB_ON_PREMISE);
        urlPanel.add(urlButton);
        urlPanel.add(onPremUrlField);
        credentialGroup.add(urlButton);
        panel.add(urlPanel);

        // Selecting a button fires its item listener, which sets the on-prem field's visibility,
        // so the URL field starts hidden when cloud login is selected.
        if (urlHolder.isOnPrem()) {
            urlButton.setSelected(true);
        } else {
            loginButton.setSelected(true);
        }

        return panel;
    }

    private JPanel buildUsernamePanel() {
        JPanel panel = new JPanel(new MigLayout("wrap", "0[grow,fill]0", "0[]4[]0"));
        panel.add(createLabel("Username"));

        usernameField = createTextField("Username");
        if (credentials != null) {
            usernameField.setText(credentials.getName());
        }
        panel.add(usernameField);

        return panel;
    }

    private JPanel buildApiKeyPanel() {
        JPanel panel = new JPanel(new MigLayout("wrap", "0[grow,fill]8[]0", "0[]4[]0"));
        panel.add(createLabel("API Key"), "span");

        apiKeyField = createTextField("API Key");
        // Masks the key, including a key prefilled from stored credentials.
        apiKeyField.withHidePassword(true);

        if (credentials != null) {
            apiKeyField.setText(credentials.getAPIKey());
        }
        panel.add(apiKeyField);
        panel.add(createGetApiKeyLink());

        return panel;
    }

    private static JLabel createLabel(String text) {
        JLabel label = new JLabel(text);
        label.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        label.setFont(FontFactory.createRegular());
        return label;
    }

    private static TextField createTextField(String name) {
        TextField field = TextFieldFactory.createTextField();
        // Keeps the factory's preferred width but fixes the height at 24 pixels.
        field.setPreferredSize(new Dimension(field.getPreferredSize().width, 24));
        // The name is shown in the "field is empty" message that validateFieldNotEmpty displays.
        field.setName(name);
        return field;
    }

    /**
     * Each button carries the credential type it stands for and applies that type when selected;
     * deselect events are ignored.
     */
    private JRadioButton createRadioButton(String text, SwaggerHubCredentialType type) {
        JRadioButton button = ButtonFactory.createRadioButton(text);
        button.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        button.addItemListener(event -> {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                credentialType = type;
                // Visibility controls validation: validateFieldNotEmpty skips hidden fields, so
                // the URL is required only when on-prem is selected.
                onPremUrlField.setVisible(type == SwaggerHubCredentialType.SWAGGER_HUB_ON_PREMISE);
            }
        });
        return button;
    }

    private JLabel createGetApiKeyLink() {
        final JLabel link = new JLabel("Get API Key");

        link.setFont(FontFactory.createSemibold());
        link.setForeground(GlobalStyles.Button.EXTERNAL_LINK_COLOR);
        link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        link.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // With on-prem selected and an empty URL, this shows an error and opens nothing;
                // with cloud login the hidden field passes.
                if (validateFieldNotEmpty(onPremUrlField)) {
                    return;
                }

                try {
                    // When desktop browsing is unsupported, the click does nothing; an invalid URI
                    // built from the typed URL ends in the error message.
                    if (Desktop.isDesktopSupported()) {
                        Desktop.getDesktop().browse(new URI(getApiKeyUrl()));
                    }
                } catch (Exception exception) {
                    UISupport.showErrorMessage("Failed to open the SwaggerHub API Key settings page");
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                link.setForeground(GlobalStyles.Button.EXTERNAL_LINK_HOVERED_COLOR);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                link.setForeground(GlobalStyles.Button.EXTERNAL_LINK_COLOR);
            }
        });

        return link;
    }

    private String getApiKeyUrl() {
        String baseUrl = urlHolder.isOnPrem() ? urlHolder.getSwaggerHubHost() : SWAGGER_HUB_URL;
        return baseUrl + (baseUrl.endsWith("/") ? "" : "/") + "settings/apiKey";
    }

    private class ConnectAction extends DefaultOkButtonAction {
        public ConnectAction() {
            super("Connect");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // validateInputs returns true when a field is empty and has already shown an error, so
            // the negation lets the connection go ahead only when every required field is filled.
            if (!validateInputs()) {
                // The connection test below runs synchronously in this handler, so the wait cursor
                // stays until it returns.
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                String username = usernameField.getText();
                String apiKey = apiKeyField.getText();

                // Only the API key and URL reach the service builder; the username is only saved
                // with the credentials.
                SwaggerHubServiceUtils.initializeServiceManagerBuilder(serviceManagerBuilder, apiKey, urlHolder);
                serviceManager = serviceManagerBuilder.build();

                TestConnectionResult result = serviceManager.getApiService().testConnection();
                if (result == TestConnectionResult.SUCCESS) {
                    // This local shadows the credentials field; it stores the current URL value,
                    // which is the API URL for cloud login or the trimmed on-prem text.
                    SwaggerHubCredentials credentials = new SwaggerHubCredentials(urlHolder.getSwaggerHubUrlValue(), username, apiKey);
                    // Editing an existing entry overwrites it under the same id; otherwise the new
                    // id is kept in credentialsId.
                    if (credentialsId != null) {
                        SwaggerHubCredentialsStorage.instance().setCredentials(credentialsId, credentials);
                    } else {
                        credentialsId = SwaggerHubCredentialsStorage.instance().addCredentials(credentials);
                    }

                    setCursor(Cursor.getDefaultCursor());
                    // The dialog closes as approved only when an id exists, either given at
                    // construction or returned by addCredentials.
                    if (ConnectionDialog.this.credentialsId != null) {
                        dialogApproved();
                    }
                } else {
                    // On failure the dialog stays open with the fields unchanged, so the user can
                    // correct them and try again.
                    setCursor(Cursor.getDefaultCursor());
                    UISupport.showErrorMessage(result.getMessage());
                }
            }
        }

        /**
         * Short-circuits, so only the first empty field is reported, checked in the order on-prem
         * URL, username, API key.
         */
        private boolean validateInputs() {
            return validateFieldNotEmpty(onPremUrlField)
                    || validateFieldNotEmpty(usernameField)
                    || validateFieldNotEmpty(apiKeyField);
        }
    }

    /**
     * Returns true when the field is empty, the opposite of what the name suggests; a null or
     * hidden field counts as valid.
     */
    private static boolean validateFieldNotEmpty(TextField field) {
        if (field != null && field.isVisible() && StringUtils.isNullOrEmpty(field.getText())) {
            UISupport.showErrorMessage(String.format("The %s field is empty", field.getName()));
            return true;
        }
        return false;
    }
}
