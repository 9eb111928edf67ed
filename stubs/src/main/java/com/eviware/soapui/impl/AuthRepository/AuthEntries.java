// Stand-in for the host framework's authorization profile entries: written from this project's callers.
package com.eviware.soapui.impl.AuthRepository;

import com.eviware.soapui.config.AuthEntryConfig;
import com.eviware.soapui.config.AuthEntryTypeConfig;

public class AuthEntries
{
    public static class BaseAuthEntry
    {
        private final AuthEntryConfig config;

        protected BaseAuthEntry( AuthEntryConfig config )
        {
            this.config = config;
        }

        public AuthEntryConfig getConfig()
        {
            return config;
        }

        public String getName()
        {
            return config.getName();
        }

        public AuthEntryTypeConfig.Enum getType()
        {
            return config.getType();
        }
    }

    /**
     * An entry giving a user name and password to a message broker.
     */
    public interface KafkaAuthEntry
    {
        String getUsername();

        String getPassword();
    }

    public static class BasicAuthEntry extends BaseAuthEntry implements KafkaAuthEntry
    {
        protected BasicAuthEntry( AuthEntryConfig config )
        {
            super( config );
        }

        public String getUsername()
        {
            return getConfig().getUsername();
        }

        public String getPassword()
        {
            return getConfig().getPassword();
        }
    }

    static BaseAuthEntry create( AuthEntryConfig config )
    {
        return AuthEntryTypeConfig.BASIC.equals( config.getType() ) ? new BasicAuthEntry( config )
                : new BaseAuthEntry( config );
    }
}
