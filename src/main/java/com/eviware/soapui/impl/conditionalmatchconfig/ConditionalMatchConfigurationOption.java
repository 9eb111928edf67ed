package com.eviware.soapui.impl.conditionalmatchconfig;

/**
 * Options of conditional-match request comparison; stored in the config by name.
 */
public enum ConditionalMatchConfigurationOption {
	IGNORE_EMPTY_OBJECTS,
	IGNORE_EMPTY_STRINGS,
	IGNORE_NULL_VALUES,
	IGNORE_EMPTY_ARRAYS,
	IGNORE_HEADERS,
	AUTO_CONVERT_BOOLEANS_AND_NUMBERS;

	public String getName() {
		return name();
	}

	/**
	 * Null when no option has the name.
	 */
	public static ConditionalMatchConfigurationOption findByName(String name) {
		for (ConditionalMatchConfigurationOption option : values()) {
			if (option.name().equals(name)) {
				return option;
			}
		}
		return null;
	}
}
