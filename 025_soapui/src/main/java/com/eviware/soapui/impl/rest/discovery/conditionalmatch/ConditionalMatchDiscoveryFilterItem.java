/*
 * Turns requests captured by REST discovery into conditional matches on one REST mock action. The
 * constructor gets mappers and verifiers from the Guice injector. isRequestValid admits only
 * requests that use the action's HTTP method and carry a JSON Content-Type or none at all. On
 * save, each selected request becomes a new match in the action's config, linked by name to a
 * response and a signature that are reused from the action when one matches or created otherwise.
 * Responses are reused only when merging is on; a system property controls this and it defaults to
 * on.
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

/**
 * Discovery filter tied to a single mock action; the button text and the save step are overridden
 * so that saving generates matches rather than plain requests.
 */
public class ConditionalMatchDiscoveryFilterItem extends DiscoveryFilterItemAPI {

    private static final String GENERATE_MATCHES_TEXT = "Generate matches...";
    /**
     * Checked by substring, so a Content-Type such as "application/json; charset=UTF-8" still
     * counts as JSON.
     */
    private static final List<String> JSON_CONTENT_TYPES = List.of("application/json");
    /**
     * Headers skipped when a recorded response is compared with existing ones, so two responses
     * that differ only in Date still merge.
     */
    private static final List<String> IGNORED_HEADERS = List.of("Date");
    private static final String RECORDED_MATCH_NAME = "Recorded Match";
    private static final String RECORDED_RESPONSE_NAME = "Recorded Response";
    private static final String NEW_SIGNATURE_NAME = "New Signature";
    /**
     * Read on every save: unset or "true" in any letter case merges identical responses, while any
     * other value, such as "no", always creates a new response.
     */
    private static final String MERGE_SAME_RESPONSES_PROPERTY = "readyapi.merge.same.responses.on.import";

    /**
     * Owner of every match, response and signature created here; its method also decides which
     * discovered requests are valid.
     */
    private final RestMockAction mockAction;

    private DiscoveredRequestMapper requestMapper;
    private DiscoveredResponseMapper responseMapper;
    private ConditionalMatchingSignatureModelMapper signatureMapper;

    private RestMockResponseVerifier responseVerifier;
    private SignatureVerifier signatureVerifier;

    public ConditionalMatchDiscoveryFilterItem(RestDiscoveryController controler, WsdlProjectPro project, DiscoveryInspectorFactory discoveryInspectorFactory, RestMockAction mockAction, Runnable onClose) {
        super(controler, project, discoveryInspectorFactory, onClose);
        this.defaultUrlContent = mockAction.getName();
        this.mockAction = mockAction;
        defaultSelected = false;
        remainSelected = true;
        // Runs after the base constructor, so the mappers and verifiers stay null until this line
        // has run.
        initServices();
    }

    private void initServices() {
        Injector injector = ReadyApiServiceLocator.getInstance().getInjector();
        requestMapper = injector.getInstance(DiscoveredRequestMapper.class);
        responseMapper = injector.getInstance(DiscoveredResponseMapper.class);
        signatureMapper = injector.getInstance(ConditionalMatchingSignatureModelMapper.class);
        responseVerifier = injector.getInstance(RestMockResponseVerifier.class);
        signatureVerifier = injector.getInstance(SignatureVerifier.class);
    }

    @Override
    protected void build() {
        super.build();
        // The mock action fixes the method and isRequestValid rejects any other, so picking a
        // method is disabled.
        getRequestMethodComboBox().setEnabled(false);
    }

    @Override
    protected boolean isRequestValid(DiscoveredRequest request) {
        // Methods are compared by name, so two method objects with the same name count as equal.
        boolean isValidMethod = mockAction.getMethod().getName().equals(request.getRequestMethod().getName());
        boolean isValidContentType = hasJsonContentType(request.getHeaders());
        return isValidMethod && isValidContentType;
    }

    private boolean hasJsonContentType(final StringToStringsMap headers) {
        // A missing Content-Type header yields true, so requests without one pass; when the header
        // is present, one of its values containing a JSON type is enough, while ["text/plain"]
        // gives false.
        return Optional.ofNullable(headers.get("Content-Type"))
                .map(value -> value.stream().anyMatch(v -> JSON_CONTENT_TYPES.stream().anyMatch(v::contains)))
                .orElse(true);
    }

    @Override
    public String getSaveDiscoveredRequestButtonText() {
        return GENERATE_MATCHES_TEXT;
    }

    @Override
    public void saveDiscoveredRequests() {
        // Saves only the entries ticked in the view whose method equals the action's method, in
        // the map's iteration order, and then runs onClose.
        discoveryFilterView.getSelectableMap().entrySet().stream()
                .filter(entry -> entry.getValue().isSelected())
                .filter(entry -> entry.getKey().getRequestMethod().equals(mockAction.getMethod()))
                .forEach(entry -> saveRequest(entry.getKey()));
        onClose.run();
    }

    /*
     * The logic of this method is as follows:
     * 1. Create ConditionalMatchModelConfig and map it from the DiscoveredRequest.
     * 2. Find or create a response mapped from the DiscoveredRequest.
     * 3. Find existing or create a new signature.
     * 4. Refers to the resolved signature and response from the ConditionalMatchModelConfig.
     * */
    private void saveRequest(DiscoveredRequest discoveredRequest) {
        // The match is added to the config before its name is generated. It must be mapped before
        // findOrCreateSignature, because signatures are matched against its mapped content and
        // built from it.
        ConditionalMatchModelConfig conditionalMatchModelConfig = ((RESTMockActionConfig) mockAction.getConfig()).addNewConditionalMatch();
        conditionalMatchModelConfig.setName(StringUtils.generateUniqueAutoincrementName(RECORDED_MATCH_NAME, conditionalMatchNames()));
        requestMapper.mapToConditionalMatchModelConfig(discoveredRequest, conditionalMatchModelConfig, mockAction.getMockService().getConditionalMatchConfiguration());
        RestMockResponse mockResponse = resolveResponse(discoveredRequest);
        ConditionalMatchSignatureModelConfig signature = findOrCreateSignature(conditionalMatchModelConfig);
        // Match, response and signature are linked only by name, so these links depend on the
        // generated names being unique within the action.
        conditionalMatchModelConfig.setResponseName(mockResponse.getName());
        conditionalMatchModelConfig.setSignatureName(signature.getName());
    }

    private RestMockResponse resolveResponse(DiscoveredRequest discoveredRequest) {
        String property = System.getProperty(MERGE_SAME_RESPONSES_PROPERTY);
        boolean shouldMergeResponses = property == null || Boolean.parseBoolean(property);
        return shouldMergeResponses ? mergeResponse(discoveredRequest) : createResponse(discoveredRequest);
    }

    private RestMockResponse mergeResponse(DiscoveredRequest discoveredRequest) {
        // Temporary response on a fresh config, made without addNewMockResponse, used only as the
        // comparison target for the action's existing responses.
        RestMockResponse responseToMerge = new RestMockResponse(mockAction, RESTMockResponseConfig.Factory.newInstance());
        responseMapper.mapToRestMockResponse(discoveredRequest, responseToMerge);
        return mockAction.getMockResponses().stream()
                .filter(response -> responseVerifier.matches(response, responseToMerge, IGNORED_HEADERS))
                .findFirst()
                .orElseGet(() -> createResponse(discoveredRequest));
    }

    private RestMockResponse createResponse(DiscoveredRequest discoveredRequest) {
        // The name is made unique against the names of the action's current responses, so it never
        // clashes with an earlier "Recorded Response".
        RestMockResponse responseToCreate = mockAction.addNewMockResponse(StringUtils.generateUniqueAutoincrementName(RECORDED_RESPONSE_NAME, mockResponseNames()));
        responseMapper.mapToRestMockResponse(discoveredRequest, responseToCreate);
        return responseToCreate;
    }

    private ConditionalMatchSignatureModelConfig findOrCreateSignature(ConditionalMatchModelConfig match) {
        // Reuses the first signature, in list order, that the verifier accepts for the mapped
        // match, so matches with the same shape share one signature.
        return ((RESTMockActionConfig) mockAction.getConfig()).getSignatureList().stream()
                .filter(s -> signatureVerifier.matches(match, s))
                .findFirst()
                .orElseGet(() -> createSignature(match));
    }

    private ConditionalMatchSignatureModelConfig createSignature(ConditionalMatchModelConfig match) {
        ConditionalMatchSignatureModelConfig signatureToCreate = ((RESTMockActionConfig) this.mockAction.getConfig()).addNewSignature();
        signatureMapper.mapToConditionalMatchSignatureModelConfig(match, signatureToCreate);
        // Because the name is set after mapping, the generated name is the one that stays on the
        // signature.
        signatureToCreate.setName(StringUtils.generateUniqueAutoincrementName(NEW_SIGNATURE_NAME, signatureNames()));
        return signatureToCreate;
    }

    /**
     * These name lists feed generateUniqueAutoincrementName. Each is rebuilt from the live config
     * on every call, so names added earlier in the same save are taken into account.
     */
    private List<String> conditionalMatchNames() {
        return ((RESTMockActionConfig) mockAction.getConfig()).getConditionalMatchList().stream()
                .map(ConditionalMatchModelConfig::getName)
                .toList();
    }

    private List<String> mockResponseNames() {
        return mockAction.getMockResponses().stream()
                .map(AbstractWsdlModelItem::getName)
                .toList();
    }

    private List<String> signatureNames() {
        return ((RESTMockActionConfig) mockAction.getConfig()).getSignatureList().stream()
                .map(ConditionalMatchSignatureModelConfig::getName)
                .toList();
    }
}
