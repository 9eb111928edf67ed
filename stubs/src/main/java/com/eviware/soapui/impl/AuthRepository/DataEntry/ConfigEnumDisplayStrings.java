// Stand-in for the host framework's display strings of config enumerations: written from this project's callers.
package com.eviware.soapui.impl.AuthRepository.DataEntry;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.eviware.soapui.config.AuthEntryTypeConfig;

public class ConfigEnumDisplayStrings
{
    private static final ConfigEnumDisplayStrings instance = new ConfigEnumDisplayStrings();

    private final Map<Class<?>, BaseDisplayableConfigEnum> enums = new HashMap<Class<?>, BaseDisplayableConfigEnum>();

    private ConfigEnumDisplayStrings()
    {
        enums.put( AuthEntryTypeConfig.Enum.class, new BaseDisplayableConfigEnum( "No Authorization", "Basic", "OAuth 2.0" ) );
    }

    public static ConfigEnumDisplayStrings getInstance()
    {
        return instance;
    }

    /**
     * Null when no display strings are registered for the class.
     */
    public BaseDisplayableConfigEnum getDisplayableEnum( Class<?> enumConfigClass )
    {
        return enums.get( enumConfigClass );
    }

    public static class BaseDisplayableConfigEnum
    {
        private final List<String> displayStrings;

        BaseDisplayableConfigEnum( String... displayStrings )
        {
            this.displayStrings = Arrays.asList( displayStrings );
        }

        public List<String> getDisplayStringList()
        {
            return displayStrings;
        }
    }
}
