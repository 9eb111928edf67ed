/*
 * Shows a dialog for editing the Kafka connection settings of an event-driven test step and saves
 * them either on the step or in its per-environment spec. createConnectionSettingsHolder picks
 * what the dialog edits. With no active environment, or the default one, it edits the step's own
 * settings. Otherwise it tries the step's environment-spec entry, then the active environment's
 * settings, and falls back to the step. buildContent fills the panel from that holder, and the
 * Save action, also bound to Enter, validates the panel and writes it back. resetToDefault removes
 * one environment's override and reloads the panel.
 */
package com.eviware.soapui.impl.multiconfiguration.panels;

import com.eviware.soapui.config.KafkaConnectionSettingsConfig;
import com.eviware.soapui.config.KafkaStepEnvironmentSpecConfig;
import com.eviware.soapui.config.KafkaStepEnvironmentSpecEntryConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.impl.AuthRepository.Impl.ModelItemAuthOptionsProvider;
import com.eviware.soapui.impl.multiconfiguration.KafkaConnectionSettingsHolder;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaCommonStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaConnectionSettingsHolderImpl;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaTools;
import com.eviware.soapui.impl.multiconfiguration.kafka.StepKafkaConnectionSettingsHolder;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.KafkaMessageType;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.Button;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

public class EditConnectionSettingsDialog extends ReadyApiBaseDialog {
	private static final Dimension DIALOG_SIZE = new Dimension(600, 594);
	private static final Dimension BUTTON_SIZE = new Dimension(78, 28);
	private static final String TITLE = "Connection Settings";
	private static final String SAVE_LABEL = "Save";

	private final ProMultiConfigurationTestStep testStep;
	private KafkaConnectionSettingsHolder connectionSettings;
	private ConnectionSettingsPanel settingsPanel;

	public EditConnectionSettingsDialog(ProMultiConfigurationTestStep testStep) {
		super(TITLE, DIALOG_SIZE);
		this.testStep = testStep;

		connectionSettings = createConnectionSettingsHolder();

		KeyStroke anyKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		// Enter anywhere in the focused window fires a separate SaveAction, which behaves the same
		// as the Save button.
		this.getRootPane().registerKeyboardAction(new SaveAction(), anyKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

	}

	private Button styleButton(Button button, Action action) {
		return button.withAction(action)
				.withFont(FontFactory.createRegular(14))
				.withSize(BUTTON_SIZE);
	}

	@Override
	protected Border buildContentBorder() {
		return BorderFactory.createCompoundBorder(
			super.buildContentBorder(),
			BorderFactory.createEmptyBorder(
				GlobalStyles.Gap.DOUBLE_AND_HALF,
				GlobalStyles.Gap.DOUBLE_AND_HALF,
				GlobalStyles.Gap.DOUBLE_AND_HALF,
				GlobalStyles.Gap.DOUBLE_AND_HALF));
	}

	@Override
	public JComponent buildContent() {
		// settingsPanel is created only here, so resetToDefault and SaveAction rely on
		// buildContent having run first.
		ModelItemAuthOptionsProvider profiles = new ModelItemAuthOptionsProvider(testStep);
		settingsPanel = new ConnectionSettingsPanel(profiles);
		settingsPanel.populate(connectionSettings);

		addButton(styleButton(ButtonFactory.createDefaultActionButton(), new SaveAction()));
		addButton(styleButton(ButtonFactory.createWhiteButton(), new DefaultCancelButtonAction()));

		return settingsPanel;
	}

	private KafkaConnectionSettingsHolder createConnectionSettingsHolder() {
		WsdlProject project = testStep.getProject();
		Environment activeEnvironment = project.getActiveEnvironment();
		if (activeEnvironment == null || EnvironmentUtils.isDefaultEnvironment(activeEnvironment.getName())) {
			return new StepKafkaConnectionSettingsHolder(testStep);
		} else {
			// Confluent settings are shown only when the step's message type resolves to
			// JSON_VIA_AVRO_CONFLUENT.
			KafkaMessageType messageType = KafkaMessageType.get(testStep.getMessageType(), KafkaMessageType.AUTO_DETECT_JSON);
			KafkaConnectionSettingsConfig settingsConfig;
			// The spec lookup gets false here, while SaveAction passes true. A null result moves
			// on to the active environment's own settings.
			settingsConfig = KafkaTools.getKafkaConnectionSettingsConfigFromEnvironmentSpec(testStep, activeEnvironment.getId(), false);
			if (settingsConfig != null){
				KafkaConnectionSettingsHolderImpl settingsHolder = new KafkaConnectionSettingsHolderImpl(settingsConfig, testStep.getActiveStepType());
				settingsHolder.setShowConfluentSettings(messageType == KafkaMessageType.JSON_VIA_AVRO_CONFLUENT);
				return settingsHolder;
			}

			settingsConfig = KafkaTools.getConnectionSettingsConfigFromActiveEnvironment(testStep, project);
			if (settingsConfig != null){
				KafkaConnectionSettingsHolderImpl settingsHolder = new KafkaConnectionSettingsHolderImpl(settingsConfig, testStep.getActiveStepType());
				settingsHolder.setShowConfluentSettings(messageType == KafkaMessageType.JSON_VIA_AVRO_CONFLUENT);
				return settingsHolder;
			}
		}
		// Reached when neither environment lookup yields a config, so the step's own settings are
		// edited.
		return new StepKafkaConnectionSettingsHolder(testStep);
	}

	/**
	 * Does nothing when the spec for the active step type is missing, has no entries, or has no
	 * entry for environmentId. Otherwise it clears that entry's connection settings and rebuilds
	 * the holder and panel.
	 */
	public void resetToDefault(String environmentId){
		MultiConfigurationStepConfig multiConfigurationStepConfig = (MultiConfigurationStepConfig) testStep.getConfig().getConfig();

		KafkaStepEnvironmentSpecConfig environmentSpec = null;
		// Every step type other than KAFKA_SUBSCRIBE reads the publish step's spec.
		if (testStep.getActiveStepType() == MultiConfigurationStepView.KAFKA_SUBSCRIBE) {
			environmentSpec = multiConfigurationStepConfig.getKafkaSubscribeStep().getEnvironmentSpec();
		} else {
			environmentSpec = multiConfigurationStepConfig.getKafkaPublishStep().getEnvironmentSpec();
		}
		if (environmentSpec == null){
			return;
		}
		List<KafkaStepEnvironmentSpecEntryConfig> entryConfigList = environmentSpec.getEntryList();
		if (entryConfigList == null || entryConfigList.size() == 0) {
			return;
		}
		for (KafkaStepEnvironmentSpecEntryConfig entryConfig : entryConfigList) {
			// Only the first matching entry is cleared. The holder is then recomputed, so it falls
			// back to the next source in createConnectionSettingsHolder's order.
			if (entryConfig.getEnvironmentId().equals(environmentId)) {
				entryConfig.unsetConnectionSettings();
				connectionSettings = createConnectionSettingsHolder();
				settingsPanel.populate(connectionSettings);
				break;
			}
		}
	}

	/**
	 * Closes the dialog only after a successful save, or when there is nothing to save.
	 */
	private class SaveAction extends AbstractAction {
		public SaveAction() {
			super(SAVE_LABEL);
		}

		public void actionPerformed(ActionEvent event) {
			WsdlProject project = testStep.getProject();
			Environment activeEnvironment = project.getActiveEnvironment();
			// Without an environment override, the panel writes straight into the holder it was
			// filled from, and saveSettings decides whether the dialog closes.
			if (activeEnvironment == null || EnvironmentUtils.isDefaultEnvironment(activeEnvironment.getName())) {
				if (settingsPanel.saveSettings(connectionSettings)) {
					dialogApproved();
				}
			} else {
				if (!settingsPanel.validateSettings(connectionSettings.getSettingsType())) {
					return;
				}
				// Unchanged settings close the dialog without touching the environment spec.
				// Changes are written into the spec config fetched with true, not into the holder
				// the panel was filled from. If that config is null, the dialog stays open.
				if (settingsPanel.isUserMadeChanges(connectionSettings)) {
					KafkaConnectionSettingsConfig settingsConfig = KafkaTools.getKafkaConnectionSettingsConfigFromEnvironmentSpec(testStep, activeEnvironment.getId(), true);
					if (settingsConfig != null){
						KafkaConnectionSettingsHolderImpl settingsHolder = new KafkaConnectionSettingsHolderImpl(settingsConfig, testStep.getActiveStepType());
						settingsHolder.setShowConfluentSettings(connectionSettings.showConfluentSettings());
						if(settingsPanel.saveSettings(settingsHolder)){
							// Only KafkaCommonStep steps reload their settings config from the
							// environment spec after a save.
							if (testStep instanceof KafkaCommonStep){
								((KafkaCommonStep)testStep).initSettingsConfigFromEnvSpecForActiveEnvIfNeed();
							}
							dialogApproved();
						}
					}
				}else{
					dialogApproved();
				}
			}
		}
	}
}
