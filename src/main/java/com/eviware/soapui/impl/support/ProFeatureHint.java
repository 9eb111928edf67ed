/*
 * Each constant carries a message, and its on/off state is stored in the global settings under its
 * own key. isEnabled falls back to true, so a hint counts as on until setEnabled stores false.
 */
package com.eviware.soapui.impl.support;

import com.eviware.soapui.SoapUI;

/**
 * Hints pointing users of a trial at test cases; each can be turned off in the settings.
 */
public enum ProFeatureHint
{
    TEST_CASE_WHEN_SERIES_OF_REQUESTS( "You are sending a series of requests. A test case can run them in order and check the responses." ),
    TEST_CASE_WHEN_DIFFERENT_PARAMETERS( "You are trying different parameter values. A data-driven test case can run the request for each of them." );

    private final String message;

    ProFeatureHint( String message )
    {
        this.message = message;
    }

    public String getMessage()
    {
        return message;
    }

    private String getSettingId()
    {
        // For example, the first constant's key is
        // ProFeatureHint@TEST_CASE_WHEN_SERIES_OF_REQUESTS.
        return ProFeatureHint.class.getSimpleName() + "@" + name();
    }

    public boolean isEnabled()
    {
        return SoapUI.getSettings().getBoolean( getSettingId(), true );
    }

    public void setEnabled( boolean enabled )
    {
        SoapUI.getSettings().setBoolean( getSettingId(), enabled );
    }
}
