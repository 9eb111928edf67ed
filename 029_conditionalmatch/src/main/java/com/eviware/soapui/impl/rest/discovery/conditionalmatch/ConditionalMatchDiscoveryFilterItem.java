/*
 * Turns recorded discovery requests into conditional matches on one REST mock action. A request
 * counts as valid when its method name equals the action's method name and its Content-Type is
 * JSON or absent. On save, each selected entry with the action's method gets a new match whose
 * headers and body come from the request mapper. Each match is then linked by name to an equal
 * existing mock response and signature, or to newly created ones. New matches, responses and
 * signatures get unique autoincremented names built from the names already on the action.
 */
package com.eviware.soapui.impl.rest.discovery.conditionalmatch;

import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryController;
import com.eviware.soapui.impl.rest.discovery.conditionalmatch.mapper.DiscoveredRequestMapper;
import com.eviware.soapui.impl.rest.discovery.conditionalmatch.mapper.DiscoveredResponseMapper;
import com.eviware.soapui.impl.rest.discovery.conditionalmatch.verifier.RestMockResponseVerifier;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryFilterItemAPI;
import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryInspectorFactory;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.SignatureVerifier;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchingSignatureModelMapper;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.google.inject.Injector;
import com.welvitro.ready.core.ReadyApiServiceLocator;

import java.util.List;
import java.util.Optional;

public class ConditionalMatchDiscoveryFilterItem extends DiscoveryFilterItemAPI {

    private static final String GENERATE_BUTTON_TEXT = "Generate matches...";
    private static final List<String> JSON_CONTENT_TYPES = List.of("application/json");
    /**
     * Passed to the response verifier as header names to leave out when an existing mock response
     * is compared with a newly mapped one.
     */
    private static final List<String> IGNORED_HEADER_NAMES = List.of("Date");
    /**
     * Prefixes for generateUniqueAutoincrementName, which is checked against the current names of
     * the same kind each time a new item is named.
     */
    private static final String MATCH_NAME_PREFIX = "Recorded Match";
    private static final String RESPONSE_NAME_PREFIX = "Recorded Response";
    private static final String SIGNATURE_NAME_PREFIX = "New Signature";
    private final RestMockAction restMockAction;
    private DiscoveredRequestMapper discoveredRequestMapper;
    private DiscoveredResponseMapper discoveredResponseMapper;
    private ConditionalMatchingSignatureModelMapper signatureModelMapper;
    private RestMockResponseVerifier responseVerifier;
    private SignatureVerifier signatureVerifier;

    public ConditionalMatchDiscoveryFilterItem(RestDiscoveryController restDiscoveryController,
                                               WsdlProjectPro project,
                                               DiscoveryInspectorFactory discoveryInspectorFactory,
                                               RestMockAction restMockAction,
                                               Runnable closeCallback) {
        super(restDiscoveryController, project, discoveryInspectorFactory, closeCallback);
        // The action's name is used as the default URL content of the filter.
        this.defaultUrlContent = restMockAction.getName();
        this.restMockAction = restMockAction;
        this.defaultSelected = false;
        this.remainSelected = true;

        // Runs last in the constructor, so every mapper and verifier field is set before
        // saveDiscoveredRequests can reach them.
        initMappers();
    }

    private void initMappers() {
        // Both discovery mappers are annotated @Singleton, so every filter item gets the same
        // shared instances from the global injector.
        Injector injector = ReadyApiServiceLocator.getInstance().getInjector();
        this.discoveredRequestMapper = injector.getInstance(DiscoveredRequestMapper.class);
        this.discoveredResponseMapper = injector.getInstance(DiscoveredResponseMapper.class);
        this.signatureModelMapper = injector.getInstance(ConditionalMatchingSignatureModelMapper.class);
        this.responseVerifier = injector.getInstance(RestMockResponseVerifier.class);
        this.signatureVerifier = injector.getInstance(SignatureVerifier.class);
    }

    @Override
    protected void build() {
        super.build();
        // super.build() must run first because it creates the combo box; the method stays fixed to
        // the mock action's method.
        getRequestMethodComboBox().setEnabled(false);
    }

    @Override
    protected boolean isRequestValid(DiscoveredRequest discoveredRequest) {
        // Compares method names as strings, e.g. an action on GET and a recorded POST gives false.
        boolean requestMethodMatches = restMockAction.getMethod().getName().equals(discoveredRequest.getRequestMethod().getName());
        boolean isMatchJsonBody = isJsonContentType(discoveredRequest.getHeaders());

        if (requestMethodMatches && isMatchJsonBody) {
            return true;
        }
        return false;
    }

    // Requests without a Content-Type header are accepted as well
    private boolean isJsonContentType(StringToStringsMap headers) {
        // headers.get yields null when the header is missing, which falls through to true.
        // Otherwise each value is tested for containing "application/json", so "application/json;
        // charset=UTF-8" passes and "text/plain" fails.
        return Optional.ofNullable(headers.get("Content-Type"))
                .map(contentTypes -> contentTypes.stream()
                        .anyMatch(contentType -> JSON_CONTENT_TYPES.stream()
                                .anyMatch(contentType::contains)))
                .orElse(true);
    }

    @Override
    public String getSaveDiscoveredRequestButtonText() {
        return GENERATE_BUTTON_TEXT;
    }

    @Override
    public void saveDiscoveredRequests() {
        // Entries are processed in the map's iteration order, which decides the order in which
        // autoincrement names are handed out. Methods are compared here with equals on the method
        // objects.
        discoveryFilterView.getSelectableMap()
                .entrySet().stream()
                .filter(entry -> entry.getValue().isSelected())
                .filter(entry -> entry.getKey().getRequestMethod().equals(restMockAction.getMethod()))
                .forEach(entry -> addRecordedMatch(entry.getKey()));

        // Runs once after all entries are handled, even when none were selected.
        onClose.run();
    }

    private void addRecordedMatch(DiscoveredRequest discoveredRequest) {
        // The match is added to the action config before its name is generated.
        ConditionalMatchModelConfig matchConfig = ((RESTMockActionConfig) restMockAction.getConfig()).addNewConditionalMatch();
        matchConfig.setName(StringUtils.generateUniqueAutoincrementName(MATCH_NAME_PREFIX, getConditionalMatchNames()));
        // Must run before findOrCreateSignature, because signatures are compared against the
        // headers and body written here.
        discoveredRequestMapper.mapToConditionalMatchModelConfig(discoveredRequest, matchConfig);
        RestMockResponse mockResponse = findOrCreateMockResponse(discoveredRequest);
        ConditionalMatchSignatureModelConfig signatureModelConfig = findOrCreateSignature(matchConfig);
        // The match refers to its response and signature only by name.
        matchConfig.setResponseName(mockResponse.getName());
        matchConfig.setSignatureName(signatureModelConfig.getName());

    }

    private RestMockResponse findOrCreateMockResponse(DiscoveredRequest discoveredRequest) {
        // Throwaway response built on a fresh config, used only for comparison and not added to
        // the action. Existing responses are scanned in list order and the first accepted one is
        // reused. Only when none matches does createMockResponse map the request again into a
        // response that is added.
        RestMockResponse newResponse = new RestMockResponse(restMockAction, RESTMockResponseConfig.Factory.newInstance());
        discoveredResponseMapper.mapToRestMockResponse(discoveredRequest, newResponse);

        Optional<RestMockResponse> responseCandidate = restMockAction.getMockResponses().stream()
                .filter(existingResponse -> responseVerifier.matches(existingResponse, newResponse, IGNORED_HEADER_NAMES))
                .findFirst();

        return responseCandidate.orElseGet(() -> createMockResponse(discoveredRequest));
    }

    private RestMockResponse createMockResponse(DiscoveredRequest discoveredRequest) {
        // The unique name is computed from the existing response names before the new response is
        // added.
        RestMockResponse restMockResponse = restMockAction.addNewMockResponse(StringUtils.generateUniqueAutoincrementName(RESPONSE_NAME_PREFIX, getMockResponseNames()));
        discoveredResponseMapper.mapToRestMockResponse(discoveredRequest, restMockResponse);
        return restMockResponse;
    }

    private ConditionalMatchSignatureModelConfig findOrCreateSignature(ConditionalMatchModelConfig matchConfig) {
        // The first signature the verifier accepts for this match is reused, so one signature can
        // be shared by several matches.
        return ((RESTMockActionConfig) restMockAction.getConfig()).getSignatureList().stream()
                .filter(signature -> signatureVerifier.matches(matchConfig, signature))
                .findFirst()
                .orElseGet(() -> createSignature(matchConfig));
    }

    private ConditionalMatchSignatureModelConfig createSignature(ConditionalMatchModelConfig matchConfig) {
        ConditionalMatchSignatureModelConfig newSignatureConfig = ((RESTMockActionConfig) restMockAction.getConfig()).addNewSignature();
        signatureModelMapper.mapToConditionalMatchSignatureModelConfig(matchConfig, newSignatureConfig);
        // The name is set after the signature has been added and filled by the mapper.
        newSignatureConfig.setName(StringUtils.generateUniqueAutoincrementName(SIGNATURE_NAME_PREFIX, getSignatureNames()));
        return newSignatureConfig;
    }

    /**
     * Each of these name lists is read from the action on every call, so items created earlier in
     * the same save are already seen when the next name is generated.
     */
    private List<String> getConditionalMatchNames() {
        return ((RESTMockActionConfig) restMockAction.getConfig())
                .getConditionalMatchList()
                .stream()
                .map(ConditionalMatchModelConfig::getName)
                .toList();
    }

    private List<String> getMockResponseNames() {
        return restMockAction.getMockResponses().stream().map(AbstractWsdlModelItem::getName).toList();
    }

    private List<String> getSignatureNames() {
        return ((RESTMockActionConfig) restMockAction.getConfig())
                .getSignatureList()
                .stream()
                .map(ConditionalMatchSignatureModelConfig::getName)
                .toList();
    }

}
