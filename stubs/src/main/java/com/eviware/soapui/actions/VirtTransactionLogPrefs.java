// Stand-in for the host framework's virtual-service matching preference keys: written from this
// project's callers.
package com.eviware.soapui.actions;

public class VirtTransactionLogPrefs
{
    private static final String PREFIX = VirtTransactionLogPrefs.class.getSimpleName() + "@";
    public static final String IGNORE_EMPTY_OBJECTS = PREFIX + "ignore_empty_objects";
    public static final String IGNORE_EMPTY_STRINGS = PREFIX + "ignore_empty_strings";
    public static final String IGNORE_NULL_PARAMETERS = PREFIX + "ignore_null_parameters";
    public static final String IGNORE_EMPTY_ARRAYS = PREFIX + "ignore_empty_arrays";
    public static final String IGNORE_HEADERS = PREFIX + "ignore_headers";
    public static final String AUTO_CONVERT_BOOLEANS_AND_NUMBERS = PREFIX + "auto_convert_booleans_and_numbers";
    public static final String CONDITIONAL_MATCH_PROPERTY_EXPANSION = PREFIX + "conditional_match_property_expansion";
    public static final String CONDITIONAL_MATCH_DATES_PROPERTY_EXPANSION = PREFIX
            + "conditional_match_dates_property_expansion";
    public static final String DEFAULT_RESPONSE_PER_SIGNATURE = PREFIX + "default_response_per_signature";
}
