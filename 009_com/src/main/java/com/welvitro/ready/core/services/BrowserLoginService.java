/*
 * Runs an OAuth2 authorization-code login with PKCE through the system browser. openBrowser
 * creates a random verifier, sends its SHA-256 challenge in the authorize URL and returns the
 * verifier. The caller must keep the verifier and later pass it to processAuthCode, together with
 * the code or the full callback URI, to receive the token response body.
 * getAccessTokenFromRefreshToken uses the refresh-token grant against the same token URL. All
 * settings are fixed at construction from a BrowserLoginModel.
 */
package com.welvitro.ready.core.services;

import com.eviware.soapui.impl.rest.actions.oauth.OAuth2AccessTokenResponse;
import com.eviware.soapui.impl.wsdl.support.http.HttpClientSupport;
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

public class BrowserLoginService {

    private final String endpoint;
    private final String scope;
    private final String tokenLocationUrl;
    private final String authorizationLocationUrl;
    /**
     * The same redirect URI is sent in the authorize, code-exchange and refresh requests. It is
     * also the prefix getRequestBuilder uses to spot a full callback URI.
     */
    private static final String READYAPI_OAUTH_CALLBACK = "readyapi://oauth/callback";
    private static final String CODE = "code";
    private final String clientId;
    private static final String CODE_CHALLENGE_METHOD = "code_challenge_method";
    private static final String S_256 = "S256";
    private static final String CODE_CHALLENGE = "code_challenge";
    private static final String CODE_VERIFIER = "code_verifier";
    /**
     * When this is empty, no state parameter is added to the authorize URL.
     */
    private final Optional<String> state;


    public BrowserLoginService(BrowserLoginModel browserLoginModel) {
        this.endpoint = browserLoginModel.endpoint();
        this.clientId = browserLoginModel.clientId();
        this.state = browserLoginModel.state();
        this.scope = browserLoginModel.scope();

        this.tokenLocationUrl = endpoint + browserLoginModel.tokenUri();
        this.authorizationLocationUrl = endpoint + browserLoginModel.authorizeUri();
    }

    public String openBrowser() throws NoSuchAlgorithmException, IOException {
        // The verifier is 64 letters and digits from a SecureRandom, which is within the 43 to 128
        // characters PKCE allows. Because it is pure ASCII, the US_ASCII encoding below loses
        // nothing.
        String codeVerifier = RandomStringUtils.random(64, 0, 0, true, true, null, new SecureRandom());

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));

        // This is the S256 challenge: unpadded base64url of the 32-byte digest, which always comes
        // to 43 characters.
        String codeChallenge = Base64.getUrlEncoder().withoutPadding().encodeToString(hash);

        // Building or launching the URL fails with an IOException in every case, so the verifier
        // is returned only after the browser was started.
        try {
            String locationUri = getBrowserLocationUri(codeChallenge);
            PlatformUtils.openDefaultBrowser(new URI(locationUri));
        } catch (IOException | URISyntaxException | OAuthSystemException e) {
            throw new IOException("Could not open browser", e);
        }

        return codeVerifier;
    }

    /**
     * Builds the authorize URL as a query string carrying client_id, redirect_uri,
     * response_type=code, the S256 method, the challenge, the scope and, if present, the state.
     */
    public String getBrowserLocationUri(String codeChallenge) throws OAuthSystemException {
        OAuthClientRequest.AuthenticationRequestBuilder authenticationRequestBuilder =
                OAuthClientRequest
                        .authorizationLocation(authorizationLocationUrl)
                        .setClientId(clientId)
                        .setRedirectURI(READYAPI_OAUTH_CALLBACK)
                        .setResponseType(CODE)
                        .setParameter(CODE_CHALLENGE_METHOD, S_256)
                        .setParameter(CODE_CHALLENGE, codeChallenge)
                        .setScope(scope);

        state.ifPresent(authenticationRequestBuilder::setState);

        return authenticationRequestBuilder
                .buildQueryMessage()
                .getLocationUri();
    }


    /**
     * Each call creates a new OAuthClient over HttpClientSupport's client and returns the body
     * string of the token response. OAuth, transport and callback-URI parse errors are all
     * rethrown as IOException.
     */
    public String processAuthCode(String code, String codeVerifier) throws IOException {
        try {
            OAuthClientRequest.TokenRequestBuilder builder = getRequestBuilder(code, codeVerifier);
            OAuthClient oAuthClient = new OAuthClient(new HttpClient4(HttpClientSupport.getHttpClient()));
            OAuth2AccessTokenResponse oAuth2AccessTokenResponse = oAuthClient.accessToken(builder.buildBodyMessage(), OAuth2AccessTokenResponse.class);

            return oAuth2AccessTokenResponse.getBody();
        } catch (OAuthSystemException | OAuthProblemException | URISyntaxException e) {
            throw new IOException("Could not obtain access token", e);
        }
    }

    public OAuthClientRequest.TokenRequestBuilder getRequestBuilder(String code, String codeVerifier) throws IOException, URISyntaxException {
        if(code.startsWith(READYAPI_OAUTH_CALLBACK)) {
            URI uri = new URI(code);
            code = URLEncodedUtils
                    .parse(uri.getQuery(), StandardCharsets.UTF_8)
                    .stream()
                    .filter(p -> p.getName().equals(CODE))
                    .findFirst()
                    .orElseThrow(() -> new IOException("Could not read code"))
                    .getValue();
        }
        return getTokenRequestBuilder(code, codeVerifier);
    }

    /**
     * It's a little confusing, but we use grant_type authorization_code to exchange the authorization code for access_token
     */
    private OAuthClientRequest.TokenRequestBuilder getTokenRequestBuilder(String code, String codeVerifier) {
        // The code_verifier goes into the body next to the code, so the server can check it
        // against the challenge sent by openBrowser.
        return OAuthClientRequest
                .tokenLocation(tokenLocationUrl)
                .setGrantType(GrantType.AUTHORIZATION_CODE)
                .setClientId(clientId)
                .setRedirectURI(READYAPI_OAUTH_CALLBACK)
                .setParameter(CODE_VERIFIER, codeVerifier)
                .setCode(code);
    }

    /**
     * This follows the same request-and-wrap pattern as processAuthCode, but skips callback
     * parsing, so no URISyntaxException can arise.
     */
    public String getAccessTokenFromRefreshToken(String refreshToken) throws IOException {
        try {
            OAuthClientRequest.TokenRequestBuilder builder = getTokenRequestBuilderForRefreshToken(refreshToken);
            OAuthClient oAuthClient = new OAuthClient(new HttpClient4(HttpClientSupport.getHttpClient()));
            OAuth2AccessTokenResponse oAuth2AccessTokenResponse = oAuthClient.accessToken(builder.buildBodyMessage(), OAuth2AccessTokenResponse.class);

            return oAuth2AccessTokenResponse.getBody();
        } catch (OAuthSystemException | OAuthProblemException e) {
            throw new IOException("Could not obtain access token", e);
        }
    }

    /**
     * The refresh request repeats the client id, redirect URI and scope, and it sends no code
     * verifier.
     */
    public OAuthClientRequest.TokenRequestBuilder getTokenRequestBuilderForRefreshToken(String refreshToken) {
        return OAuthClientRequest
                .tokenLocation(tokenLocationUrl)
                .setGrantType(GrantType.REFRESH_TOKEN)
                .setClientId(clientId)
                .setRedirectURI(READYAPI_OAUTH_CALLBACK)
                .setRefreshToken(refreshToken)
                .setScope(scope);
    }
}
