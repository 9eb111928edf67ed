// Stand-in for the host framework's OAuth 2 access token response: written from this project's callers.
package com.eviware.soapui.impl.rest.actions.oauth;

import org.apache.oltu.oauth2.client.response.OAuthJSONAccessTokenResponse;

/**
 * A JSON access token response that also gives its raw body.
 */
public class OAuth2AccessTokenResponse extends OAuthJSONAccessTokenResponse
{
    public String getBody()
    {
        return body;
    }
}
