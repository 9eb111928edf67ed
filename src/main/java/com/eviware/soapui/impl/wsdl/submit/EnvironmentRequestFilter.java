/*
 * Points an outgoing HTTP request at its configured environment endpoint and adds that endpoint's
 * credentials and proxy. Requests without an operation are left alone, and requests without an
 * endpoint fall back to the inherited endpoint strategy. Otherwise the URI is rewritten first and
 * credentials and proxy follow, so the auth scope uses the new host and port. Every configured
 * value is property-expanded against the submit context.
 */
package com.eviware.soapui.impl.wsdl.submit;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.CredentialsConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.support.EndpointSupportPro;
import com.eviware.soapui.impl.wsdl.submit.filters.EndpointStrategyRequestFilter;
import com.eviware.soapui.impl.wsdl.submit.filters.HttpAuthenticationRequestFilter;
import com.eviware.soapui.model.environment.EndpointImpl;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.HttpSettings;
import com.eviware.soapui.support.StringUtils;

import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;
import org.apache.http.Header;
import org.apache.http.HttpHeaders;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.NTCredentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.protocol.HttpContext;

public class EnvironmentRequestFilter extends EndpointStrategyRequestFilter {

    @Override
    public void filterRequest(SubmitContext context, Request request) {
        Operation operation = request.getOperation();
        if (operation == null) {
            return;
        }

        EndpointImpl endpoint = (EndpointImpl) EndpointSupportPro.getRequestEndpoint(request);
        if (endpoint == null) {
            super.filterRequest(context, request);
            return;
        }

        // Both objects must already be in the submit context. The request's URI and headers and
        // the HTTP context's credentials provider are changed in place.
        HttpRequestBase httpRequest = (HttpRequestBase) context.getProperty("httpMethod");
        HttpContext state = (HttpContext) context.getProperty("#HTTP_STATE");

        String endpointValue = endpoint.getConfig().getStringValue();
        endpointValue = PropertyExpander.expandProperties(context, endpointValue);

        if (StringUtils.hasContent(endpointValue)) {
            try {
                // The encoded-URLs setting tells the parser whether the endpoint string is already
                // escaped.
                URI endpointUri = new URI(endpointValue, request.getSettings().getBoolean(HttpSettings.ENCODED_URLS));
                java.net.URI requestUri = httpRequest.getURI();
                java.net.URI targetUri = null;
                // SOAP requests go to the endpoint exactly as configured.
                if (endpoint.getService().getType() == ServiceConfig.Type.SOAP) {
                    targetUri = new java.net.URI(endpointUri.toString());
                } else if (endpoint.getService().getType() == ServiceConfig.Type.REST) {
                    targetUri = URIUtils.createURI(
                            endpointUri.getScheme(),
                            endpointUri.getHost(),
                            endpointUri.getPort(),
                            requestUri.getPath(),
                            requestUri.getQuery(),
                            requestUri.getFragment());
                }
                // Other service types and URI parse errors, which are only logged, leave the
                // request's URI unchanged.
                if (targetUri != null) {
                    httpRequest.setURI(targetUri);
                }
            } catch (URIException e) {
                SoapUI.logError(e);
            } catch (URISyntaxException e) {
                SoapUI.logError(e);
            }
        }

        // add credentials
        Settings settings = request.getSettings();

        CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
        CredentialsConfig.AuthType.Enum authType = CredentialsConfig.AuthType.Enum.forString(request.getAuthType());

        HttpContext httpContext = state;
        String username = PropertyExpander.expandProperties(context, endpoint.getConfig().getUsername());
        String password = PropertyExpander.expandProperties(context, endpoint.getConfig().getPassword());
        String domain = PropertyExpander.expandProperties(context, endpoint.getConfig().getDomain());
        Credentials httpCredentials = null;

        // Built after the URI rewrite, so credentials are scoped to the endpoint's host and port.
        AuthScope authScope = new AuthScope(httpRequest.getURI().getHost(), httpRequest.getURI().getPort());

        // Credentials are added only when both username and password are non-empty.
        if (!StringUtils.isNullOrEmpty(username) && !StringUtils.isNullOrEmpty(password)) {
            try {
                if ("NTLM".equals(request.getAuthType())) {
                    // NTLM needs a workstation name. If the local host name can't be resolved, the
                    // error is logged and no credentials are created.
                    String workstation = InetAddress.getLocalHost().getHostName();
                    httpCredentials = new NTCredentials(username, password, workstation, domain);
                } else {
                    httpCredentials = new UsernamePasswordCredentials(username, password);
                }
            } catch (UnknownHostException e) {
                SoapUI.logError(e);
            }

            // Preemptive when the request uses global settings with preemptive auth switched on,
            // or asks for it directly. Then a Basic header is built now and replaces any existing
            // Authorization header. Otherwise the header is removed and authentication waits for
            // the server's challenge.
            if ((authType.equals(CredentialsConfig.AuthType.GLOBAL_HTTP_SETTINGS) && settings
                    .getBoolean(HttpSettings.AUTHENTICATE_PREEMPTIVELY))
                    || authType.equals(CredentialsConfig.AuthType.PREEMPTIVE)) {
                Header challengeResponse = BasicScheme.authenticate(httpCredentials, "utf-8", false);
                httpRequest.removeHeaders(HttpHeaders.AUTHORIZATION);
                httpRequest.addHeader(challengeResponse);
            } else {
                httpRequest.removeHeaders(HttpHeaders.AUTHORIZATION);
            }
        }

        if (httpCredentials != null) {
            credentialsProvider.setCredentials(authScope, httpCredentials);
            // The context gets a provider built from the expanded username, password and domain,
            // not credentialsProvider; the proxy step below may replace it.
            httpContext.setAttribute(ClientContext.CREDS_PROVIDER, new HttpAuthenticationRequestFilter.UPDCredentialsProvider(
                    username, password, domain));
        }

        // add proxy support

        HttpRequestBase postMethod = httpRequest;
        String proxyHost = PropertyExpander.expandProperties(context, endpoint.getConfig().getProxyHost());
        String proxyPortStr = PropertyExpander.expandProperties(context, endpoint.getConfig().getProxyPort());
        String proxyUsername = PropertyExpander.expandProperties(context, endpoint.getConfig().getProxyUsername());
        String proxyPassword = PropertyExpander.expandProperties(context, endpoint.getConfig().getProxyPassword());

        // Without a proxy host no proxy is applied.
        if (StringUtils.hasContent(proxyHost)) {
            HttpHost proxy = null;
            try {
                if (StringUtils.hasContent(proxyPortStr)) {
                    // A non-numeric port throws NumberFormatException, which is logged and leaves
                    // proxy null. Without a port the host carries -1, which the proxy AuthScope
                    // treats as any port.
                    proxy = new HttpHost(proxyHost, Integer.parseInt(proxyPortStr));
                } else {
                    proxy = new HttpHost(proxyHost);
                }

                if (StringUtils.hasContent(proxyUsername)) {
                    // A proxy user without a password gets an empty password.
                    if (!StringUtils.hasContent(proxyPassword)) {
                        proxyPassword = "";
                    }

                    final Credentials proxyCredentials = new UsernamePasswordCredentials(
                            proxyUsername,
                            proxyPassword);
                    credentialsProvider.setCredentials(
                            new AuthScope(proxyHost, proxy.getPort()),
                            proxyCredentials
                    );
                    // Replaces any provider set above with credentialsProvider, which holds the
                    // proxy credentials plus the endpoint credentials when they were created.
                    httpContext.setAttribute(ClientContext.CREDS_PROVIDER, credentialsProvider);
                }
            } catch (NumberFormatException e) {
                SoapUI.logError(e);
            }

            if (proxy != null) {
                // Set as a parameter on this request, so the proxy applies only to it.
                postMethod.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
        }
    }

}
