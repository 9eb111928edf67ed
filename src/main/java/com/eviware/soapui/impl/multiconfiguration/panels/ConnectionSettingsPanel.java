/*
 * A Swing panel that edits the Kafka connection settings kept in a KafkaConnectionSettingsHolder.
 * These settings are an optional schema registry URL and auth profile, a publish property table,
 * and a subscribe property table with conditions for closing a subscription. populate builds only
 * the sections that match the holder's settings type and Confluent flag, and keeps the created
 * widgets in fields. validateSettings, saveSettings and isUserMadeChanges read those fields back,
 * so they must run after populate, with a holder that has the same settings type and flag. The
 * property tables edit detached holders, and edits reach the holder's configuration only when
 * saveSettings rebuilds it.
 */
package com.eviware.soapui.impl.multiconfiguration.panels;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.KafkaSubscribeCloseConditionTypeConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.impl.AuthRepository.AuthOptionsProvider;
import com.eviware.soapui.impl.multiconfiguration.ConnectionSettingTools;
import com.eviware.soapui.impl.multiconfiguration.KafkaConnectionSettingsHolder;
import com.eviware.soapui.impl.multiconfiguration.KafkaConnectionSettingsHolder.SettingsType;
import com.eviware.soapui.impl.support.AuthProfilesComboBoxModel;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.support.MapTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.components.JUndoableTextField;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.common.GridBagConstraintsHelper;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.LabelFactory;
import com.welvitro.soapui.ui.components.PropertiesTable.PropertiesHeaderTableCellRenderer;
import com.welvitro.soapui.ui.components.combobox.ComboBox;
import com.welvitro.soapui.ui.components.combobox.ComboBox.StyledComboBoxUIRenderer;
import com.welvitro.soapui.ui.components.combobox.ComboBoxFactory;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.IOException;
import java.util.List;

import javax.annotation.Nullable;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.table.JTableHeader;

import net.miginfocom.swing.MigLayout;

import org.apache.xmlbeans.XmlException;

public class ConnectionSettingsPanel extends JPanel {

    /**
     * Source of the auth profile list shown in the schema registry combo box.
     */
    private final AuthOptionsProvider authOptionsProvider;
    /**
     * IDLE_TIME_LABEL, MESSAGES_RECEIVED_LABEL and RUN_TIME_LABEL are also passed to
     * validateIntSetting as the names of the settings being checked. The "max 500" hint matches
     * the limit of 500 that validateSettings passes for messages received.
     */
    private static final String
            CONFLUENT_SETTINGS_LABEL = "Confluent Settings",
            SCHEMA_REGISTRY_URL_LABEL = "Schema Registry URL",
            SCHEMA_REGISTRY_AUTH_LABEL = "Registry Authorization",
            SUBSCRIBE_SETTINGS_LABEL = "Subscribe Settings",
            PUBLISH_SETTINGS_LABEL = "Publish Settings",
            CLOSE_SUBSCRIPTION_WHEN_LABEL = "Close Subscription When",
            ANY_CONDITION_RADIO_BUTTON_TEXT = "Any of the following is true",
            ALL_CONDITIONS_RADIO_BUTTON_TEXT = "All of the following are true",
            IDLE_TIME_LABEL = "Idle Time",
            MESSAGES_RECEIVED_LABEL = "Messages Received",
            MAX_MESSAGES_RECEIVED_LABEL = "max 500",
            RUN_TIME_LABEL = "Run Time",
            SECONDS_LABEL = "sec";

    /**
     * Created by the table panel builders, so each stays null unless its section was populated.
     * The save and change checks use a holder only when the settings type includes that section.
     */
    private MutableTestPropertyHolder
            subscribePropertiesHolder,
            publishPropertiesHolder;

    private TextField
            schemaRegistryUrlTextField;

    private ComboBox
            schemaRegistryAuthProfileField;

    /**
     * Both buttons share one ButtonGroup, so selecting one clears the other. A selected
     * all-conditions button means ALL_CONDITIONS, and anything else means ANY_CONDITION.
     */
    private JRadioButton
            anyConditionRadioButton,
            allConditionsRadioButton;

    /**
     * Each field holds integer text that is trimmed and parsed with Integer.parseInt when saving
     * or comparing.
     */
    private TextField
            idleTimeTextField,
            messagesReceivedTextField,
            runTimeTextField;

    /**
     * Only the layout and the provider are set here. No settings widgets exist until populate is
     * called.
     */
    public ConnectionSettingsPanel(AuthOptionsProvider authOptionsProvider) {
        setLayout(new GridBagLayout());
        this.authOptionsProvider = authOptionsProvider;
    }

    /**
     * The combo box must be assigned before setSelectedAuthProfile runs, because that method
     * writes to the field. The two-column grid pairs each label with its input, and the outer
     * panel adds the semibold heading above it.
     */
    private JPanel buildConfluentSettingsPanel(KafkaConnectionSettingsHolder settingsHolder) {
        JPanel confluentSettingsPanel = new JPanel(new MigLayout("wrap 2", "0[]12[fill]0", "0[]12[]12"));
        confluentSettingsPanel.add(LabelFactory.createDefaultLabel(SCHEMA_REGISTRY_URL_LABEL));
        schemaRegistryUrlTextField = TextFieldFactory.createTextField().withWidth(437);
        confluentSettingsPanel.add(schemaRegistryUrlTextField);
        schemaRegistryUrlTextField.setText(settingsHolder.getSchemaRegistryUrl());
        confluentSettingsPanel.add(LabelFactory.createDefaultLabel(SCHEMA_REGISTRY_AUTH_LABEL));
        // The cast below assumes the auth combo box from ComboBoxFactory uses a
        // StyledComboBoxUIRenderer. Any other renderer would cause a ClassCastException.
        schemaRegistryAuthProfileField = ComboBoxFactory.createAuthComboBox(new AuthProfilesComboBoxModel(authOptionsProvider), SCHEMA_REGISTRY_AUTH_LABEL).withXSSize();
        StyledComboBoxUIRenderer renderer = (StyledComboBoxUIRenderer) schemaRegistryAuthProfileField.getRenderer();
        renderer.setEmptyBorder(ConnectionSettingsStyle.REGISTRY_AUTH_COMBOBOX_BORDER);
        confluentSettingsPanel.add(schemaRegistryAuthProfileField);
        // A null or empty stored profile is shown as NO_AUTHORIZATION, the same fallback
        // isUserMadeChanges applies when it compares.
        setSelectedAuthProfile(settingsHolder.getSchemaRegistryAuthProfile());
        JPanel result = new JPanel(new MigLayout("wrap", "0[]0", "4[]10[]0"));
        result.add(LabelFactory.createSemiboldLabel(CONFLUENT_SETTINGS_LABEL));
        result.add(confluentSettingsPanel);
        return result;
    }

    private JPanel buildSubscribeSettingTablePanel(KafkaConnectionSettingsHolder settingsHolder) {
        JPanel result = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]8[]12"));
        result.add(LabelFactory.createSemiboldLabel(SUBSCRIBE_SETTINGS_LABEL));
        // The table edits a copy of the stored properties, so nothing in the holder changes until
        // saveSettings.
        subscribePropertiesHolder = createPropertyHolder(settingsHolder.getSubscribeConnectionProperties());
        JComponent table = createPropertyTableComponent(subscribePropertiesHolder);
        // In MigLayout the trailing "!" fixes the minimum, preferred and maximum height together.
        // The formatted constraint "height 100!" therefore keeps the table at exactly 100 pixels.
        result.add(table, String.format("height %d!", 100));
        return result;
    }

    private JPanel buildSubscribeCloseWhenPanel(KafkaConnectionSettingsHolder settingsHolder) {
        JPanel result = new JPanel(new MigLayout("wrap", "0[]0", "0[]11[]8[]11"));
        result.add(LabelFactory.createSemiboldLabel(CLOSE_SUBSCRIPTION_WHEN_LABEL));
        anyConditionRadioButton = ButtonFactory.createRadioButton(ANY_CONDITION_RADIO_BUTTON_TEXT);
        allConditionsRadioButton = ButtonFactory.createRadioButton(ALL_CONDITIONS_RADIO_BUTTON_TEXT);
        ButtonGroup conditionTypeButtonGroup = new ButtonGroup();
        conditionTypeButtonGroup.add(anyConditionRadioButton);
        conditionTypeButtonGroup.add(allConditionsRadioButton);
        result.add(anyConditionRadioButton);
        result.add(allConditionsRadioButton);
        // Any stored value other than ALL_CONDITIONS, including null, selects the any-condition
        // button, so exactly one button is always selected.
        if (settingsHolder.getCloseConditionType() == KafkaSubscribeCloseConditionTypeConfig.ALL_CONDITIONS) {
            allConditionsRadioButton.setSelected(true);
        } else {
            anyConditionRadioButton.setSelected(true);
        }
        return result;
    }

    /**
     * The grid has three columns: label, text field, and a unit or hint label. The int getters are
     * shown through String.valueOf, so an idle time of 30 is shown as "30".
     */
    private JPanel buildSubscribeConditionsPanel(KafkaConnectionSettingsHolder settingsHolder) {
        JPanel conditionsPanel = new JPanel(new MigLayout("wrap 3", "0[]21[]0", "0[]12[]10[]0"));
        conditionsPanel.add(LabelFactory.createDefaultLabel(IDLE_TIME_LABEL));
        idleTimeTextField = createConditionTextField();
        conditionsPanel.add(idleTimeTextField);
        conditionsPanel.add(LabelFactory.createDefaultLabel(SECONDS_LABEL));
        // Each field's text is set after the field is added. The order does not matter to the
        // layout.
        idleTimeTextField.setText(String.valueOf(settingsHolder.getMaxIdleTime()));
        conditionsPanel.add(LabelFactory.createDefaultLabel(MESSAGES_RECEIVED_LABEL));
        messagesReceivedTextField = createConditionTextField();
        conditionsPanel.add(messagesReceivedTextField);
        conditionsPanel.add(LabelFactory.createHintLabel(MAX_MESSAGES_RECEIVED_LABEL));
        messagesReceivedTextField.setText(String.valueOf(settingsHolder.getMaxMessagesReceived()));
        conditionsPanel.add(LabelFactory.createDefaultLabel(RUN_TIME_LABEL));
        runTimeTextField = createConditionTextField();
        conditionsPanel.add(runTimeTextField);
        conditionsPanel.add(LabelFactory.createDefaultLabel(SECONDS_LABEL));
        runTimeTextField.setText(String.valueOf(settingsHolder.getMaxRunTime()));
        return conditionsPanel;
    }

    /**
     * The three subscribe parts stack vertically in order: property table, close-condition radios,
     * condition fields.
     */
    private JPanel buildSubscribeSettingsPanel(KafkaConnectionSettingsHolder settingsHolder) {
        JPanel result = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "2[]8[]8[]0"));
        result.add(buildSubscribeSettingTablePanel(settingsHolder));
        result.add(buildSubscribeCloseWhenPanel(settingsHolder));
        result.add(buildSubscribeConditionsPanel(settingsHolder));
        // The policy is installed on this whole panel, not on the returned sub-panel, so the
        // any-condition button becomes the default focus for the entire panel.
        // buildSubscribeCloseWhenPanel has already run, so the button field is not null here.
        setFocusTraversalPolicy(new LayoutFocusTraversalPolicy() {
            @Override
            public Component getDefaultComponent(Container aContainer) {
                return anyConditionRadioButton;
            }
        });
        return result;
    }

    private JPanel buildPublishSettingTablePanel(KafkaConnectionSettingsHolder settingsHolder) {
        JPanel result = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]8[]10"));
        result.add(LabelFactory.createSemiboldLabel(PUBLISH_SETTINGS_LABEL));
        // A separate holder from the subscribe one, so in BOTH mode the two tables edit
        // independent copies.
        publishPropertiesHolder = createPropertyHolder(settingsHolder.getPublishConnectionProperties());
        JComponent table = createPropertyTableComponent(publishPropertiesHolder);
        result.add(table, String.format("height %d!", 100));
        return result;
    }

    /**
     * Each call appends rows to the GridBagLayout. The Confluent row keeps a vertical weight of 0
     * so it does not stretch. The last settings row gets a vertical weight of 1 so it takes the
     * extra height. With BOTH and Confluent shown, the rows are 0 Confluent, 1 publish (weight 0)
     * and 2 subscribe (weight 1).
     */
    public void populate(KafkaConnectionSettingsHolder settingsHolder) {
        GridBagConstraintsHelper gridBagConstraints = new GridBagConstraintsHelper();
        gridBagConstraints.fillHorizontally().setWeights(1, 0);
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        // nextRow runs only after the Confluent panel is added. When that panel is hidden, the
        // settings panels start at the first row.
        if (settingsHolder.showConfluentSettings()) {
            add(buildConfluentSettingsPanel(settingsHolder), gridBagConstraints);
            gridBagConstraints.nextRow();
        }
        // These insets are set after the Confluent row, so they apply only to the publish and
        // subscribe rows.
        gridBagConstraints.insets = ConnectionSettingsStyle.SCHEMA_REGISTRY_INSETS;
        SettingsType settingsType = settingsHolder.getSettingsType();
        if (settingsType==SettingsType.PUBLISH) {
            gridBagConstraints.setWeights(1, 1);
            add(buildPublishSettingTablePanel(settingsHolder), gridBagConstraints);
        } else if (settingsType==SettingsType.SUBSCRIBE) {
            gridBagConstraints.setWeights(1, 1);
            add(buildSubscribeSettingsPanel(settingsHolder), gridBagConstraints);
        } else if (settingsType==SettingsType.BOTH) {
            add(buildPublishSettingTablePanel(settingsHolder), gridBagConstraints);
            gridBagConstraints.nextRow().setWeights(1, 1);
            add(buildSubscribeSettingsPanel(settingsHolder), gridBagConstraints);
        }
    }

    /**
     * A null or empty profile name selects NO_AUTHORIZATION's string form. Any other name is
     * passed to the combo box unchanged.
     */
    private void setSelectedAuthProfile(String authProfile) {
        String authProfileToSet = authProfile;
        if (StringUtils.isNullOrEmpty(authProfileToSet)) {
            authProfileToSet = AuthEntryTypeConfig.NO_AUTHORIZATION.toString();
        }
        schemaRegistryAuthProfileField.setSelectedItem(authProfileToSet);
    }

    /**
     * A null table is replaced with an empty JPanel, so callers can always add the result to a
     * layout.
     */
    private JComponent createPropertyTableComponent(MutableTestPropertyHolder propertiesHolder) {
        PropertyHolderTable propertyHolderTable = createPropertyHolderTable(propertiesHolder);
        return propertyHolderTable != null ? propertyHolderTable : new JPanel();
    }

    @Nullable
    private PropertyHolderTable createPropertyHolderTable(MutableTestPropertyHolder propertiesHolder) {
        // The table gets a styled toolbar border, an undoable text editor for String cells, and
        // the shared header background color. The header renderer cast assumes the table's header
        // uses a PropertiesHeaderTableCellRenderer.
        PropertyHolderTable propertyHolderTable = new PropertyHolderTable(propertiesHolder);
        propertyHolderTable.getToolbar().setBorder(ConnectionSettingsStyle.TABLE_TOOLBAR_BORDER);
        propertyHolderTable.getPropertiesTable().setDefaultEditor(
                String.class,
                new DefaultCellEditor(new JUndoableTextField(true))
        );
        JTableHeader header = propertyHolderTable.getPropertiesTable().getTableHeader();
        PropertiesHeaderTableCellRenderer headerRenderer =
                (PropertiesHeaderTableCellRenderer) header.getDefaultRenderer();
        headerRenderer.setComponentBackgroundColor(GlobalStyles.Table.HEADER_BACKGROUND_COLOR);
        return propertyHolderTable;
    }

    /**
     * With no stored properties, an empty map-backed holder is used. Otherwise the XMLBeans config
     * is copied and re-parsed from its own XML text, so table edits never touch the holder's live
     * config. On a parse or read error the error is logged and null is returned.
     */
    private MutableTestPropertyHolder createPropertyHolder(PropertiesTypeConfig connectionProperties) {
        MutableTestPropertyHolder result;
        if (connectionProperties == null) {
            result = new MapTestPropertyHolder(null);
        } else {
            PropertiesTypeConfig connectionPropertiesCopy;
            try {
                connectionPropertiesCopy = PropertiesTypeConfig.Factory.parse(connectionProperties.copy().newReader());
            } catch (XmlException | IOException e) {
                Logging.logError(e);
                return null;
            }
            result = new XmlBeansPropertiesTestPropertyHolder(null, connectionPropertiesCopy);
        }
        return result;
    }

    /**
     * All three condition fields share this 100-pixel width.
     */
    private TextField createConditionTextField() {
        return TextFieldFactory.createTextField().withWidth(100);
    }

    /**
     * Validation runs first, and on failure nothing in the holder is changed and false is
     * returned. Only the sections that match the settings type are written back.
     */
    public boolean saveSettings(KafkaConnectionSettingsHolder settingsHolder) {
        SettingsType settingsType = settingsHolder.getSettingsType();
        if (!validateSettings(settingsType)) {
            return false;
        }
        // getSelectedAuthProfile maps the separator entry to NO_AUTHORIZATION, so the separator is
        // never stored as a profile name.
        if (settingsHolder.showConfluentSettings()) {
            settingsHolder.setSchemaRegistryUrl(schemaRegistryUrlTextField.getText());
            settingsHolder.setSchemaRegistryAuthProfile(getSelectedAuthProfile());
        }
        if (settingsType == SettingsType.SUBSCRIBE || settingsType == SettingsType.BOTH) {
            // The subscribe table's rows replace the holder's live subscribe property config in
            // place.
            saveConnectionProperties(subscribePropertiesHolder, settingsHolder.getSubscribeConnectionProperties());
            if (allConditionsRadioButton.isSelected()) {
                settingsHolder.setCloseConditionType(KafkaSubscribeCloseConditionTypeConfig.ALL_CONDITIONS);
            } else {
                settingsHolder.setCloseConditionType(KafkaSubscribeCloseConditionTypeConfig.ANY_CONDITION);
            }
            // These parses rely on validateSettings having accepted the same field text just
            // above. The trim removes surrounding blanks that Integer.parseInt would reject.
            settingsHolder.setMaxIdleTime(Integer.parseInt(idleTimeTextField.getText().trim()));
            settingsHolder.setMaxMessagesReceived(Integer.parseInt(messagesReceivedTextField.getText().trim()));
            settingsHolder.setMaxRunTime(Integer.parseInt(runTimeTextField.getText().trim()));
        }
        if (settingsType == SettingsType.PUBLISH || settingsType == SettingsType.BOTH) {
            saveConnectionProperties(publishPropertiesHolder, settingsHolder.getPublishConnectionProperties());
        }
        return true;
    }

    /**
     * Only the subscribe condition fields are checked, so a publish-only type always passes. The
     * && chain stops at the first field that fails. Messages received is the only field checked
     * with a limit, 500.
     */
    public boolean validateSettings(SettingsType settingsType) {
        if (settingsType == SettingsType.SUBSCRIBE || settingsType == SettingsType.BOTH) {
            if (ConnectionSettingTools.validateIntSetting(IDLE_TIME_LABEL, idleTimeTextField.getText()) &&
                    ConnectionSettingTools.validateIntSetting(MESSAGES_RECEIVED_LABEL, messagesReceivedTextField.getText(), 500) &&
                    ConnectionSettingTools.validateIntSetting(RUN_TIME_LABEL, runTimeTextField.getText())) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    @Nullable
    private String getSelectedAuthProfile() {
        // If the separator is selected, the combo box is also switched to NO_AUTHORIZATION. This
        // changes the display even when the method is called only to compare values.
        String result = (String) schemaRegistryAuthProfileField.getSelectedItem();
        // the separator entry of the combo box counts as no authorization
        if (StringUtils.sameText(result, "------------------")) {
            result = AuthEntryTypeConfig.NO_AUTHORIZATION.toString();
            setSelectedAuthProfile(result);
        }
        return result;
    }

    /**
     * Every existing entry is removed by repeatedly deleting index 0, then one entry is appended
     * per table row in table order. For example, a config of [a=1, b=2] with table rows [b=3]
     * becomes [b=3].
     */
    private void saveConnectionProperties(MutableTestPropertyHolder propertiesHolder, PropertiesTypeConfig connectionProperties) {
        while (connectionProperties.sizeOfPropertyArray() > 0) {
            connectionProperties.removeProperty(0);
        }
        for (int i = 0; i < propertiesHolder.getPropertyCount(); i++) {
            TestProperty testProperty = propertiesHolder.getPropertyAt(i);
            PropertyConfig propertyConfig = connectionProperties.addNewProperty();
            propertyConfig.setName(testProperty.getName());
            propertyConfig.setValue(testProperty.getValue());
        }
    }

    /**
     * Expects the three condition fields to hold text that passed validateSettings, which allows
     * blanks around the number. Checks return at the first difference found.
     */
    public boolean isUserMadeChanges(KafkaConnectionSettingsHolder settingsHolder) {
        // The URL is compared as exact text, so added blanks count as a change. An empty stored
        // profile is treated as NO_AUTHORIZATION, matching what populate selected.
        if (settingsHolder.showConfluentSettings()) {
            if (!settingsHolder.getSchemaRegistryUrl().equals(schemaRegistryUrlTextField.getText())) {
                return true;
            }
            String storedAuthProfile = settingsHolder.getSchemaRegistryAuthProfile();
            if (StringUtils.isNullOrEmpty(storedAuthProfile)) {
                storedAuthProfile = AuthEntryTypeConfig.NO_AUTHORIZATION.toString();
            }
            if (!storedAuthProfile.equals(getSelectedAuthProfile())) {
                return true;
            }
        }
        SettingsType settingsType = settingsHolder.getSettingsType();
        if (settingsType == SettingsType.SUBSCRIBE || settingsType == SettingsType.BOTH) {
            // Table rows are compared before the radio buttons and number fields.
            if (isUserChangedConnectionProperties(subscribePropertiesHolder, settingsHolder.getSubscribeConnectionProperties())) {
                return true;
            }
            KafkaSubscribeCloseConditionTypeConfig.Enum closeConditionType;
            if (allConditionsRadioButton.isSelected()) {
                closeConditionType = KafkaSubscribeCloseConditionTypeConfig.ALL_CONDITIONS;
            } else {
                closeConditionType = KafkaSubscribeCloseConditionTypeConfig.ANY_CONDITION;
            }
            // XMLBeans enum constants are singletons, so comparing by reference is enough here.
            if (settingsHolder.getCloseConditionType() != closeConditionType) {
                return true;
            }
            if (settingsHolder.getMaxIdleTime() != Integer.parseInt(idleTimeTextField.getText().trim())) {
                return true;
            }
            if (settingsHolder.getMaxMessagesReceived() != Integer.parseInt(messagesReceivedTextField.getText().trim())) {
                return true;
            }
            if (settingsHolder.getMaxRunTime() != Integer.parseInt(runTimeTextField.getText().trim())) {
                return true;
            }
        }
        // Publish is the last check, so its result is returned directly.
        if (settingsType == SettingsType.PUBLISH || settingsType == SettingsType.BOTH) {
            return isUserChangedConnectionProperties(publishPropertiesHolder, settingsHolder.getPublishConnectionProperties());
        }
        return false;
    }

    /**
     * A different row count means a change. Otherwise the method counts stored properties that
     * have a row with the same name and value anywhere in the table, so the order of rows is
     * ignored. For stored [a=1, b=2], table [b=2, a=1] gives 2 matches and no change, while table
     * [a=1, b=3] gives 1 match, which is not 2, so it reports a change.
     */
    private boolean isUserChangedConnectionProperties(MutableTestPropertyHolder propertiesHolder, PropertiesTypeConfig connectionProperties) {
        if (propertiesHolder.getPropertyCount() != connectionProperties.sizeOfPropertyArray()) {
            return true;
        }
        List<PropertyConfig> oldProperties = connectionProperties.getPropertyList();
        List<TestProperty> newProperties = propertiesHolder.getPropertyList();
        // Each stored property is compared against every row, so the work grows with the product
        // of the two sizes.
        long theSamePropertiesCount = oldProperties.stream()
                .filter(oldProp -> newProperties.stream()
                        .anyMatch(newProp -> newProp.getName().equals(oldProp.getName()) && newProp.getValue().equals(oldProp.getValue())))
                .count();
        if (theSamePropertiesCount != connectionProperties.sizeOfPropertyArray()) {
            return true;
        }
        return false;
    }
}
