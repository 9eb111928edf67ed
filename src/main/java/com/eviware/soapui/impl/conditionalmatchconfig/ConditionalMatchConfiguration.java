/*
 * Wraps an XML-bound configuration object for conditional matching, keeping two
 * signature-validation flags and a list of matching options in fields that mirror it. The
 * constructor reads the flags and turns the stored option names into enum values. The setters
 * write each change both to the field and back to the wrapped config. Factory methods build a new
 * config, and createFromApplicationSettings starts from the default and adds one option for each
 * enabled application preference.
 */
package com.eviware.soapui.impl.conditionalmatchconfig;

import com.eviware.soapui.actions.VirtTransactionLogPrefs;
import com.eviware.soapui.config.ConditionalMatchConfigurationConfig;
import com.eviware.soapui.model.settings.Settings;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ConditionalMatchConfiguration {

	private boolean validateSignature;

	private boolean validateSignatureHeaders;

	private List<ConditionalMatchConfigurationOption> configurationOptions;

	private ConditionalMatchConfigurationConfig config;

	/**
	 * Option names are looked up with findByName and copied into an ArrayList, because the list
	 * from toList cannot be added to and createFromApplicationSettings appends to it.
	 */
	public ConditionalMatchConfiguration(ConditionalMatchConfigurationConfig config) {

		this.config = config;
		this.validateSignature = config.getValidateSignature();
		this.validateSignatureHeaders = config.getValidateSignatureHeaders();

		this.configurationOptions = new ArrayList<>(config.getConfigurationOptionsList().stream().map(
				ConditionalMatchConfigurationOption::findByName).toList());
	}

	public static ConditionalMatchConfiguration fromValidateSignatureSettings(boolean validateSignature, boolean validateSignatureHeaders) {
		ConditionalMatchConfigurationConfig config = ConditionalMatchConfigurationConfig.Factory.newInstance();
		config.setValidateSignature(validateSignature);
		config.setValidateSignatureHeaders(validateSignatureHeaders);
		return new ConditionalMatchConfiguration(config);
	}

	/**
	 * Defaults to validating the signature but not the signature headers.
	 */
	public static ConditionalMatchConfiguration createDefault() {
		return fromValidateSignatureSettings(true, false);
	}



	/**
	 * Each preference reads as false when unset, and options are appended in the order checked.
	 * With only IGNORE_HEADERS and IGNORE_EMPTY_STRINGS enabled, the list becomes
	 * [IGNORE_EMPTY_STRINGS, IGNORE_HEADERS]. The IGNORE_NULL_PARAMETERS preference maps to the
	 * IGNORE_NULL_VALUES option.
	 */
	public static ConditionalMatchConfiguration createFromApplicationSettings() {
		ConditionalMatchConfiguration config = createDefault();
		Settings settings = ApplicationEnvironment.getSettings();
		if (settings.getBoolean(VirtTransactionLogPrefs.IGNORE_EMPTY_OBJECTS, false)) {
			config.getConfigurationOptions().add(ConditionalMatchConfigurationOption.IGNORE_EMPTY_OBJECTS);
		}
		if (settings.getBoolean(VirtTransactionLogPrefs.IGNORE_EMPTY_STRINGS, false)) {
			config.getConfigurationOptions().add(ConditionalMatchConfigurationOption.IGNORE_EMPTY_STRINGS);
		}
		if (settings.getBoolean(VirtTransactionLogPrefs.IGNORE_NULL_PARAMETERS, false)) {
			config.getConfigurationOptions().add(ConditionalMatchConfigurationOption.IGNORE_NULL_VALUES);
		}
		if (settings.getBoolean(VirtTransactionLogPrefs.IGNORE_EMPTY_ARRAYS, false)) {
			config.getConfigurationOptions().add(ConditionalMatchConfigurationOption.IGNORE_EMPTY_ARRAYS);
		}
		if (settings.getBoolean(VirtTransactionLogPrefs.IGNORE_HEADERS, false)) {
			config.getConfigurationOptions().add(ConditionalMatchConfigurationOption.IGNORE_HEADERS);
		}
		if (settings.getBoolean(VirtTransactionLogPrefs.AUTO_CONVERT_BOOLEANS_AND_NUMBERS, false)) {
			config.getConfigurationOptions().add(ConditionalMatchConfigurationOption.AUTO_CONVERT_BOOLEANS_AND_NUMBERS);
		}
		return config;
	}

	public boolean getValidateSignature() {
		return validateSignature;
	}

	public boolean getValidateSignatureHeaders() {
		return validateSignatureHeaders;
	}

	/**
	 * Updates the cached flag and the wrapped config together so getValidateSignature and
	 * getConfig agree.
	 */
	public void setValidateSignature(boolean validateSignature) {
		this.validateSignature = validateSignature;
		this.config.setValidateSignature(validateSignature);
	}

	public void setValidateSignatureHeaders(boolean validateSignatureHeaders) {
		this.validateSignatureHeaders = validateSignatureHeaders;
		this.config.setValidateSignatureHeaders(validateSignatureHeaders);
	}

	/**
	 * Returns the live list rather than a copy; items added through it are not written to the
	 * wrapped config, which only setConfigurationOptions rewrites.
	 */
	public List<ConditionalMatchConfigurationOption> getConfigurationOptions() {
		return configurationOptions;
	}

	/**
	 * Keeps the caller's list itself and stores each option's name in the config, replacing the
	 * names held there before.
	 */
	public void setConfigurationOptions(List<ConditionalMatchConfigurationOption> configurationOptions) {
		this.configurationOptions = configurationOptions;
		this.config.setConfigurationOptionsArray(configurationOptions.stream().map(ConditionalMatchConfigurationOption::getName).toArray(String[]::new));
	}

	public ConditionalMatchConfigurationConfig getConfig() {
		return config;
	}
}
