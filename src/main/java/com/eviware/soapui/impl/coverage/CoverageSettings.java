/*
 * Publishes four coverage options to the settings system through @Setting, two booleans and two
 * strings. Each constant's value is the same CoverageConfig key used as its annotation name, so
 * both always refer to one string.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.settings.Setting;

/**
 * Global coverage options; the keys are the ones CoverageConfig reads from the settings.
 */
public interface CoverageSettings
{
    @Setting( name = CoverageConfig.COUNT_EMPTY_VALUES, description = "Count empty values as covered", type = Setting.SettingType.BOOLEAN )
    public final static String COUNT_EMPTY_VALUES = CoverageConfig.COUNT_EMPTY_VALUES;

    /**
     * Decides whether fields holding the literal '?' placeholder count toward coverage.
     */
    @Setting( name = CoverageConfig.COUNT_GENERATED_VALUES, description = "Count '?' values as covered", type = Setting.SettingType.BOOLEAN )
    public final static String COUNT_GENERATED_VALUES = CoverageConfig.COUNT_GENERATED_VALUES;

    @Setting( name = CoverageConfig.EXCLUDED_ELEMENTS, description = "Elements to exclude in coverage calculation", type = Setting.SettingType.STRING )
    public final static String EXCLUDED_ELEMENTS = CoverageConfig.EXCLUDED_ELEMENTS;

    /**
     * A STRING setting, like EXCLUDED_ELEMENTS.
     */
    @Setting( name = CoverageConfig.MULTI_VALUES, description = "Elements with multiple values to check", type = Setting.SettingType.STRING )
    public final static String MULTI_VALUES = CoverageConfig.MULTI_VALUES;
}
