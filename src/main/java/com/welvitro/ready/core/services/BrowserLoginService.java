/*
 * Runs an OAuth 2 authorization code login with PKCE through the system browser, then trades the
 * returned code, or a refresh token, for tokens. openBrowser creates a secret verifier, opens the
 * authorize URL carrying its SHA-256 challenge and returns the verifier. The caller must keep that
 * verifier and later pass it with the received code to processAuthCode, which posts both to the
 * token URL. getAccessTokenFromRefreshToken posts a refresh grant to the same URL. Both token
 * calls return the raw response body and wrap OAuth failures in IOException.
 */
package com.welvitro.ready.core.services;

import com.eviware.soapui.impl.rest.actions.oauth.OAuth2AccessTokenResponse;
import com.eviware.soapui.impl.wsdl.support.http.HttpClientSupport;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.core.model.BrowserLoginModel;
import com.welvitro.ready.util.PlatformUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Optional;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.oltu.oauth2.client.OAuthClient;
import org.apache.oltu.oauth2.client.request.OAuthClientRequest;
import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.common.exception.OAuthSystemException;
import org.apache.oltu.oauth2.common.message.types.GrantType;
import org.apache.oltu.oauth2.httpclient4.HttpClient4;

public class BrowserLoginService
{
    private final String endpoint;
    private final String scope;
    private final String tokenLocationUrl;
    private final String authorizationLocationUrl;
    /**
     * Used only to recognise a full callback URI passed in as the code; the redirect URI sent in
     * requests is the redirectUri field.
     */
    private static final String READYAPI_OAUTH_CALLBACK = "readyapi://oauth/callback";

    private static final String CODE = "code";
    private final String clientId;
    private static final String CODE_CHALLENGE_METHOD = "code_challenge_method";
    private static final String S_256 = "S256";
    private static final String CODE_CHALLENGE = "code_challenge";
    private static final String CODE_VERIFIER = "code_verifier";
    private final Optional<String> state;
    private final String audience;
    private final String redirectUri;


    public BrowserLoginService( BrowserLoginModel browserLoginModel )
    {
        this.endpoint = browserLoginModel.endpoint();
        this.clientId = browserLoginModel.clientId();
        this.state = browserLoginModel.state();
        this.scope = browserLoginModel.scope();
        // URLs are plain concatenations: an endpoint X with tokenUri "/v1/token" gives X/v1/token,
        // with no slash added or removed.
        this.tokenLocationUrl = endpoint + browserLoginModel.tokenUri();
        this.authorizationLocationUrl = endpoint + browserLoginModel.authorizeUri();
        audience = browserLoginModel.audience();
        redirectUri = browserLoginModel.redirectUri();
    }

    public String openBrowser() throws NoSuchAlgorithmException, IOException
    {
        // 64 letters and digits drawn with SecureRandom; start and end of 0 limit the range to
        // ASCII characters, so encoding as US_ASCII loses nothing.
        String codeVerifier = RandomStringUtils.random(64, 0, 0, true, true, null, new SecureRandom());
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
        // The S256 challenge is the SHA-256 of the verifier in base64url without padding, so the
        // 32-byte hash becomes 43 characters.
        String codeChallenge = Base64.getUrlEncoder().withoutPadding().encodeToString(hash);

        try
        {
            String locationUri = getBrowserLocationUri( codeChallenge );
            PlatformUtils.openDefaultBrowser( new URI( locationUri ) );

            // Only the verifier is returned; the challenge has already gone out in the URL, and
            // the token request must present the matching verifier.
            return codeVerifier;
        }
        catch( IOException | URISyntaxException | OAuthSystemException e )
        {
            // Browser and URI failures, and OAuthSystemException from building the URL, all
            // surface as IOException.
            throw new IOException( "Could not open browser", e );
        }
    }

    public String getBrowserLocationUri( String codeChallenge ) throws OAuthSystemException
    {
        OAuthClientRequest.AuthenticationRequestBuilder authenticationRequestBuilder = OAuthClientRequest
                .authorizationLocation( authorizationLocationUrl )
                .setClientId( this.clientId )
                .setRedirectURI( redirectUri )
                .setResponseType( CODE )
                .setParameter( CODE_CHALLENGE_METHOD, S_256 )
                .setParameter( CODE_CHALLENGE, codeChallenge )
                .setScope( scope );

        // Audience is sent only when it has content, so presets with an empty audience leave it
        // out.
        if(StringUtils.hasContent( audience ))
        {
            authenticationRequestBuilder.setParameter( "audience", audience );
        }

        state.ifPresent( authenticationRequestBuilder::setState );

        // buildQueryMessage puts every parameter in the URL query, which is the address the
        // browser opens.
        return authenticationRequestBuilder.buildQueryMessage()
                .getLocationUri();
    }

    /**
     * code may be the bare code or the full callback URI; getRequestBuilder handles both.
     */
    public String processAuthCode( String code, String codeVerifier ) throws IOException
    {
        try
        {
            OAuthClientRequest.TokenRequestBuilder builder = getRequestBuilder( code, codeVerifier );
            OAuthClient oAuthClient = new OAuthClient( new HttpClient4( HttpClientSupport.getHttpClient() ) );

            OAuth2AccessTokenResponse oAuth2AccessTokenResponse = oAuthClient
                    .accessToken( builder.buildBodyMessage(), OAuth2AccessTokenResponse.class );

            return oAuth2AccessTokenResponse.getBody();
        }
        catch( OAuthSystemException | OAuthProblemException | URISyntaxException e )
        {
            throw new IOException( "Could not obtain access token", e );
        }
    }


    public OAuthClientRequest.TokenRequestBuilder getRequestBuilder( String code, String codeVerifier ) throws IOException, URISyntaxException
    {
        // the code may be passed as the full callback URI; extract its "code" query parameter
        if( code.startsWith( READYAPI_OAUTH_CALLBACK ) )
        {
            URI uri = new URI( code );
            code = URLEncodedUtils.parse( uri.getQuery(), StandardCharsets.UTF_8 )
                    .stream()
                    .filter( pair -> pair.getName().equals( CODE ) )
                    .findFirst()
                    .orElseThrow( () -> new IOException( "Could not read code" ) )
                    .getValue();
        }

        return getTokenRequestBuilder( code, codeVerifier );
    }


    private OAuthClientRequest.TokenRequestBuilder getTokenRequestBuilder( String code, String codeVerifier )
    {
        // The verifier goes with the code so the server can check it against the challenge from
        // openBrowser, and the redirect URI repeats the one used when authorizing.
        return OAuthClientRequest.tokenLocation( tokenLocationUrl )
                .setGrantType( GrantType.AUTHORIZATION_CODE )
                .setClientId( clientId )
                .setRedirectURI( redirectUri )
                .setParameter( CODE_VERIFIER, codeVerifier )
                .setCode( code );
    }

    /**
     * Unlike processAuthCode, no URISyntaxException can arise here because no URI is parsed.
     */
    public String getAccessTokenFromRefreshToken( String refreshToken ) throws IOException
    {
        try
        {
            OAuthClientRequest.TokenRequestBuilder builder = getTokenRequestBuilderForRefreshToken( refreshToken );
            OAuthClient oAuthClient = new OAuthClient( new HttpClient4( HttpClientSupport.getHttpClient() ) );

            OAuth2AccessTokenResponse oAuth2AccessTokenResponse = oAuthClient
                    .accessToken( builder.buildBodyMessage(), OAuth2AccessTokenResponse.class );

            return oAuth2AccessTokenResponse.getBody();
        }
        catch( OAuthSystemException | OAuthProblemException e )
        {
            throw new IOException( "Could not obtain access token", e );
        }
    }

    public OAuthClientRequest.TokenRequestBuilder getTokenRequestBuilderForRefreshToken( String refreshToken )
    {
        // The refresh grant repeats client id, redirect URI and scope and needs no verifier.
        return OAuthClientRequest.tokenLocation( tokenLocationUrl )
                .setGrantType( GrantType.REFRESH_TOKEN )
                .setClientId( clientId )
                .setRedirectURI( redirectUri )
                .setRefreshToken( refreshToken )
                .setScope( scope );
    }
}
