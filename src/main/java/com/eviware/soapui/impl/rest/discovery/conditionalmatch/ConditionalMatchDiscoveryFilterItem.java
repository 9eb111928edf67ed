/*
 * Turns requests captured by REST discovery into conditional matches on one REST mock action.
 * isRequestValid limits the discovery list to requests whose method name equals the action's and
 * whose Content-Type is absent or contains a JSON type. saveDiscoveredRequests then processes the
 * selected requests one by one on a SwingWorker. For each request, addConditionalMatch appends a
 * match to the action config and maps the request into it. It then attaches either an equal
 * existing response or a new one, and either a matching existing signature or a new one. The
 * mappers and verifiers are fetched once from the injector during construction.
 */
package com.eviware.soapui.impl.rest.discovery.conditionalmatch;

import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfiguration;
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
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchMockOperationDispatcher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.SignatureVerifier;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.statistics.ConditionalMatchStatistics;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchingSignatureModelMapper;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.google.inject.Injector;
import com.welvitro.ready.core.ReadyApiServiceLocator;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class ConditionalMatchDiscoveryFilterItem extends DiscoveryFilterItemAPI {

    private static final String generateMatchesLabel = "Generate matches...";
    /**
     * Checked by substring, so a header value such as "application/json; charset=UTF-8" also
     * counts as JSON.
     */
    private static final List<String> jsonContentTypes = List.of("application/json");
    /**
     * Header names passed to the response verifier so they are left out when a recorded response
     * is compared with existing ones.
     */
    private static final List<String> ignoredHeaders = List.of("Date");
    private static final String recordedMatchName = "Recorded Match";
    private static final String recordedResponseName = "Recorded Response";
    private static final String newSignatureName = "New Signature";
    /**
     * System property read on each resolveMockResponse call; when it is unset, merging defaults to
     * true.
     */
    private static final String mergeSameResponsesProperty = "readyapi.merge.same.responses.on.import";
    /**
     * Every generated match, response and signature is added to this action or its config.
     */
    private final RestMockAction mockAction;

    private DiscoveredRequestMapper requestMapper;
    private DiscoveredResponseMapper responseMapper;
    private ConditionalMatchingSignatureModelMapper signatureMapper;
    private RestMockResponseVerifier responseVerifier;
    private SignatureVerifier signatureVerifier;

    public ConditionalMatchDiscoveryFilterItem(RestDiscoveryController restDiscoveryController, WsdlProjectPro project,
                                               DiscoveryInspectorFactory attachmentsInspectorFactory, RestMockAction mockAction, Runnable onClose) {
        super(restDiscoveryController, project, attachmentsInspectorFactory, onClose);

        defaultUrlContent = mockAction.getName();
        this.mockAction = mockAction;
        this.defaultSelected = false;
        this.remainSelected = true;
        // The mapper and verifier fields are null until this runs, and every save path depends on
        // them.
        initMappers();
    }

    /**
     * Pulls each collaborator from the Guice injector held by the service locator, so their
     * concrete implementations come from that injector's bindings.
     */
    private void initMappers() {
        final Injector injector = ReadyApiServiceLocator.getInstance().getInjector();
        requestMapper = injector.getInstance(DiscoveredRequestMapper.class);
        responseMapper = injector.getInstance(DiscoveredResponseMapper.class);
        signatureMapper = injector.getInstance(ConditionalMatchingSignatureModelMapper.class);
        responseVerifier = injector.getInstance(RestMockResponseVerifier.class);
        signatureVerifier = injector.getInstance(SignatureVerifier.class);
    }


    @Override
    protected void build() {
        super.build();

        // The method cannot be changed because only requests with the mock action's method are
        // accepted and saved.
        getRequestMethodComboBox().setEnabled(false);
    }

    @Override
    protected boolean isRequestValid(DiscoveredRequest request) {

        // Methods are compared by name, so the request method must match the action's method
        // exactly.
        final boolean methodIsEqual = mockAction.getMethod().getName().equals(request.getRequestMethod().getName());
        final boolean contentTypeIsJson = matchesContentType(request.getHeaders());

        return methodIsEqual && contentTypeIsJson;
    }

    // Requests without a Content-Type header are accepted
    private boolean matchesContentType(StringToStringsMap headers) {
        // Example: no Content-Type header gives an empty Optional and thus true, ["text/xml"]
        // gives false, and ["text/plain", "application/json"] gives true because one value is
        // enough.
        return Optional.ofNullable(headers.get("Content-Type"))
                .map(contentTypes -> contentTypes.stream()
                        .anyMatch(contentType -> jsonContentTypes.stream().anyMatch(contentType::contains)))
                .orElse(true);
    }

    @Override
    public String getSaveDiscoveredRequestButtonText() {
        return generateMatchesLabel;
    }

    @Override
    public void saveDiscoveredRequests() {
        // Statistics are built from the config before any match is generated here.
        ConditionalMatchStatistics statistics = ConditionalMatchStatistics.initializeFromRestModel(mockAction.getConfig());
        // Keeps only selected entries whose method equals the action's method, so the list and its
        // size fix the work done below.
        List<DiscoveredRequest> requests = discoveryFilterView.getSelectableMap().entrySet().stream()
                .filter(entry -> entry.getValue().isSelected())
                .filter(entry -> entry.getKey().getRequestMethod().equals(mockAction.getMethod()))
                .map(Map.Entry::getKey).collect(Collectors.toList());

        // Sized with the request count so the dialog can advance once per processed request.
        ConditionalMatchGenerateProgressDialog progressDialog = new ConditionalMatchGenerateProgressDialog(requests.size());

        progressDialog.run(new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                // Requests are handled in list order, one at a time, so each auto-numbered name is
                // chosen with the names added for earlier requests already in place.
                requests.forEach(request -> {
                    addConditionalMatch(request);
                    progressDialog.nextRequestProcessed();
                });

                // Hiding the dialog, showing statistics and closing run on the event dispatch
                // thread after all requests are processed.
                SwingUtilities.invokeLater(() -> {
                    progressDialog.setVisible(false);
                    statistics.showStatisticsDialog();
                    onClose.run();
                });

                return null;
            }
        });
    }

    private void addConditionalMatch(DiscoveredRequest discoveredRequest) {
        // The new match is added to the config before it is named and filled.
        ConditionalMatchModelConfig newConditionalMatchModel =
                mockAction.getConfig().addNewConditionalMatch();
        newConditionalMatchModel.setName(StringUtils.generateUniqueAutoincrementName(recordedMatchName, conditionalMatchNames()));

        // Mapping uses the current application settings, read again for every request.
        requestMapper.mapToConditionalMatchModelConfig(discoveredRequest, newConditionalMatchModel,
                ConditionalMatchConfiguration.createFromApplicationSettings());
        final RestMockResponse newResponse = resolveMockResponse(discoveredRequest);
        // The signature lookup runs after the request mapping, because the verifier compares the
        // filled match with existing signatures.
        final ConditionalMatchSignatureModelConfig signature = findOrCreateSignature(newConditionalMatchModel);

        // The match refers to its response and signature only by name, which is why generated
        // names are kept unique.
        newConditionalMatchModel.setResponseName(newResponse.getName());
        newConditionalMatchModel.setSignatureName(signature.getName());
    }

    // Merging same responses is on unless the system property disables it
    private RestMockResponse resolveMockResponse(DiscoveredRequest discoveredRequest) {
        // Example: with the property unset, "true" is parsed and responses are merged; with
        // "false" or any other text, parseBoolean yields false and every request gets a new
        // response.
        final boolean mergeSameResponses = Boolean.parseBoolean(
                System.getProperty(mergeSameResponsesProperty,
                        String.valueOf(true)
                ));

        return mergeSameResponses ? findMatchingResponse(discoveredRequest) : createMockResponse(discoveredRequest);
    }

    private RestMockResponse findMatchingResponse(DiscoveredRequest discoveredRequest) {
        // Temporary response built on a fresh config only for comparison; it is not added to the
        // action.
        final RestMockResponse discoveredMockResponse =
                new RestMockResponse(mockAction,
                        RESTMockResponseConfig.Factory.newInstance());
        responseMapper.mapToRestMockResponse(discoveredRequest, discoveredMockResponse);
        // The first existing response the verifier accepts is reused; if none matches, the request
        // is mapped again into a newly added response.
        return mockAction.getMockResponses().stream()
                .filter(response -> responseVerifier.matches(response, discoveredMockResponse, ignoredHeaders))
                .findFirst()
                .orElseGet(() -> createMockResponse(discoveredRequest));
    }

    private RestMockResponse createMockResponse(DiscoveredRequest discoveredRequest) {
        // The name is chosen against all current response names so it does not clash with any of
        // them.
        final String newResponseName = StringUtils.generateUniqueAutoincrementName(recordedResponseName, mockResponseNames());
        RestMockResponse newResponse = mockAction.addNewMockResponse(newResponseName);
        responseMapper.mapToRestMockResponse(discoveredRequest, newResponse);

        return newResponse;
    }

    private ConditionalMatchSignatureModelConfig findOrCreateSignature(ConditionalMatchModelConfig newConditionalMatch) {
        // The first existing signature that fits the new match is reused; otherwise a new one is
        // created and added.
        return mockAction.getConfig().getSignatureList().stream()
                .filter(existingSignature -> signatureVerifier.matches(newConditionalMatch, existingSignature))
                .findFirst()
                .orElseGet(() -> createSignature(newConditionalMatch));
    }

    private ConditionalMatchSignatureModelConfig createSignature(ConditionalMatchModelConfig newConditionalMatch) {
        final ConditionalMatchSignatureModelConfig newSignature =
                mockAction.getConfig().addNewSignature();

        // The signature is derived from the already mapped match and only then given a unique
        // name.
        signatureMapper.mapToConditionalMatchSignatureModelConfig(newConditionalMatch, newSignature);
        newSignature.setName(
                StringUtils.generateUniqueAutoincrementName(newSignatureName, signatureNames()));
        return newSignature;
    }


    /**
     * The names from this and the two helpers below are the taken names that
     * generateUniqueAutoincrementName must avoid when it numbers new matches, responses and
     * signatures.
     */
    private List<String> conditionalMatchNames() {
        return mockAction.getConfig().getConditionalMatchList().stream()
                .map(ConditionalMatchModelConfig::getName)
                .toList();
    }


    private List<String> mockResponseNames() {
        return mockAction.getMockResponses().stream()
                .map(AbstractWsdlModelItem::getName)
                .toList();
    }

    private List<String> signatureNames() {
        return mockAction.getConfig().getSignatureList().stream()
                .map(ConditionalMatchSignatureModelConfig::getName)
                .toList();
    }


}
