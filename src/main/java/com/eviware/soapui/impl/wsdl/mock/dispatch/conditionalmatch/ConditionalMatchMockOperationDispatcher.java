/*
 * Dispatches incoming REST mock requests to a response by conditional matching, and builds the
 * Swing editor used to configure that matching. On each request, selectMockResponse maps the
 * request into a tree model and asks the injected matcher for a match from the action's config. If
 * there is no match, it falls back to a per-signature default or to the operation's default
 * response. The editor panel is built lazily on the first getEditorComponent call, and its
 * request, response and signature editors share listeners so that a change in one refreshes all
 * three lists. The inner load action reads request and response files, pairs them by base name and
 * feeds them into the editors.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.actions.VirtTransactionLogPrefs;
import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfiguration;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockRequest;
import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.impl.wsdl.mock.dispatch.AbstractMockOperationDispatcher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatchFactory;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatcher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview.ConditionalMatchItemOverviewView;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview.ConditionalMatchSelectItemListener;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview.ItemOverview;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview.ItemOverviewType;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor.ConditionalMatchEditor;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.responseeditor.ConditionalMatchResponseEditor;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.signatureeditor.ChangeDefaultResponseListener;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.signatureeditor.ConditionalMatchSignatureEditor;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestTreeModel;
import com.eviware.soapui.model.conditionalMatching.SortedSignatureAttributesFactory;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchRequestTreeModelMapper;
import com.eviware.soapui.model.conditionalMatching.matchers.ConditionalMatcher;
import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.ReadyApiServiceLocator;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConditionalMatchMockOperationDispatcher extends AbstractMockOperationDispatcher {

    private static final Logger logger = LoggerFactory.getLogger(ConditionalMatchMockOperationDispatcher.class);
    private static final MessageSupport messages = MessageSupport.getMessages(ConditionalMatchMockOperationDispatcher.class);
    /**
     * Config of the mock action, captured once in the constructor; buildMainPanel hands it to the
     * request editor.
     */
    private RESTMockActionConfig restMockActionModel;
    /**
     * Built lazily by getEditorComponent and null until then, as are the four editor fields below,
     * which buildMainPanel assigns.
     */
    private JComponent mainPanel;
    private ConditionalMatchEditor conditionalMatchEditor;
    private ConditionalMatchSignatureEditor conditionalMatchSignatureEditor;
    private ConditionalMatchResponseEditor conditionalMatchResponseEditor;
    private ConditionalMatchItemOverviewView conditionalMatchItemOverview;
    /**
     * Optional listener set from outside that may stay null, so the response editor's callback
     * checks it before forwarding.
     */
    private ChangeDefaultResponseListener changeDefaultResponseListener;
    private final RestMockAction restMockAction;
    /**
     * These three services start null and are fetched from the injector on first use by their
     * getters, so read them only through those getters.
     */
    private ConditionalMatchUIFileLoader fileLoader;
    private ConditionalMatchRequestTreeModelMapper jsonModelMapper;
    private ConditionalMatcher conditionalMatcher;

    public ConditionalMatchMockOperationDispatcher(RestMockAction mockOperation){
        super(mockOperation);
        restMockActionModel = mockOperation.getConfig();
        restMockAction = mockOperation;
    }

    /**
     * Resolves the mapper from the application's injector on the first call and reuses it for the
     * life of this dispatcher.
     */
    private ConditionalMatchRequestTreeModelMapper getJsonModelMapper() {
        if(Objects.isNull(jsonModelMapper)) {
            jsonModelMapper = ReadyApiServiceLocator.getInstance().getInjector()
                    .getInstance(ConditionalMatchRequestTreeModelMapper.class);
        }
        return jsonModelMapper;
    }

    /**
     * Same lazy lookup and caching as getJsonModelMapper.
     */
    private ConditionalMatcher getConditionalMatcher() {
        if(Objects.isNull(conditionalMatcher)) {
            conditionalMatcher = ReadyApiServiceLocator.getInstance().getInjector()
                    .getInstance(ConditionalMatcher.class);
        }
        return conditionalMatcher;
    }

    /**
     * Same lazy lookup and caching as getJsonModelMapper.
     */
    private ConditionalMatchUIFileLoader getFileLoader() {
        if(Objects.isNull(fileLoader)) {
            fileLoader = ReadyApiServiceLocator.getInstance().getInjector()
                    .getInstance(ConditionalMatchUIFileLoader.class);
        }
        return fileLoader;
    }

    /**
     * Returns the same panel on every call; the first call builds it along with all the editors.
     */
    @Override
    public JComponent getEditorComponent() {
        if (mainPanel == null) {
            buildMainPanel();
        }

        return mainPanel;
    }

    private void buildMainPanel(){
        // A model change in any editor refreshes all three lists, so requests, responses and
        // signatures stay in step.
        ConditionalMatchModelChangedListener onConditionalModelChanged = new ConditionalMatchModelChangedListener() {
            @Override
            public void onModelChanged() {
                conditionalMatchEditor.refreshConditionalMatchList();
                conditionalMatchSignatureEditor.refreshSignatureList();
                conditionalMatchResponseEditor.refreshResponseList();
            }
        };

        // Passed to the signature editor; forwards each selection and each start event to both the
        // overview pane and the signature editor.
        ConditionalMatchSelectItemListener selectItemListener = new ConditionalMatchSelectItemListener() {
            @Override
            public void onItemSelected(ItemOverview overview) {
                conditionalMatchItemOverview.onItemSelected(overview);
                conditionalMatchSignatureEditor.onItemSelected(overview);
            }

            @Override
            public void onProceedingsHaveBegun(ItemOverviewType itemOverviewType) {
                conditionalMatchItemOverview.onProceedingsHaveBegun(itemOverviewType);
                conditionalMatchSignatureEditor.onProceedingsHaveBegun(itemOverviewType);
            }
        };

        conditionalMatchEditor = new ConditionalMatchEditor(restMockActionModel, ((RestMockAction)getMockOperation()), restMockAction);
        conditionalMatchEditor.setConditionalMatchModelChangedListener(onConditionalModelChanged);

        conditionalMatchSignatureEditor = new ConditionalMatchSignatureEditor(restMockAction, ((RestMockAction) getMockOperation()));
        conditionalMatchSignatureEditor.setConditionalMatchModelChangedListener(onConditionalModelChanged);
        conditionalMatchSignatureEditor.setSelectItemListener(selectItemListener);

        conditionalMatchResponseEditor = new ConditionalMatchResponseEditor((RestMockAction)getMockOperation());
        // The listener field is read when the callback runs, not now, so a listener set after the
        // panel is built still receives changes.
        conditionalMatchResponseEditor.setResponseChangeListener(defaultResponse ->
        {
            if (changeDefaultResponseListener != null) {
                changeDefaultResponseListener.onChange(defaultResponse);
            }
        });

        // Responses created from the request editor are added through the response editor's own
        // listener, so they appear in its list.
        conditionalMatchEditor.setResponseAddListener(conditionalMatchResponseEditor.getResponseAddListener());

        conditionalMatchItemOverview = new ConditionalMatchItemOverviewView();

        mainPanel = new JPanel(new BorderLayout());
        // Places the editor column and the overview pane side by side along the X axis.
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));

        JPanel editorsPanel = new JPanel(new BorderLayout());
        BoxLayout boxLayout = new BoxLayout(editorsPanel, BoxLayout.Y_AXIS);
        editorsPanel.setLayout(boxLayout);

        // Vertical order is the load button, then requests, responses and signatures, each under
        // its label; the top padding of 10 separates the later sections.
        editorsPanel.add(buildButtonPanel());
        editorsPanel.add(buildLabel("Requests: ", 0));
        editorsPanel.add(conditionalMatchEditor);
        editorsPanel.add(buildLabel("Responses: ", 10));
        editorsPanel.add(conditionalMatchResponseEditor);
        editorsPanel.add(buildLabel("Signatures: ", 10));
        editorsPanel.add(conditionalMatchSignatureEditor);

        // Right-hand pane that holds the item overview at a fixed preferred size.
        JPanel viewPanel = new JPanel(new BorderLayout());
        viewPanel.add(conditionalMatchItemOverview, BorderLayout.WEST);
        viewPanel.setPreferredSize(ConditionalMatchViewSettings.ITEM_OVERVIEW_SIZE);
        viewPanel.setBorder(new EmptyBorder(50, 20, 0, 10));

        mainPanel.add(editorsPanel);
        mainPanel.add(viewPanel);
    }

    /**
     * Wraps a left-aligned label in a panel whose top border is topPadding pixels and whose bottom
     * border is 2 pixels.
     */
    private JPanel buildLabel(String text, int topPadding){
        JLabel requestLabel = new JLabel(text);
        JPanel labelPanel = new JPanel(new BorderLayout());
        labelPanel.add(requestLabel, BorderLayout.WEST);
        labelPanel.setBorder(new EmptyBorder(topPadding, 0, 2, 0));
        return labelPanel;
    }


    /**
     * Always reports a default response; selectMockResponse falls back to the operation's default
     * response name when nothing matches.
     */
    @Override
    public boolean hasDefaultResponse() {
        return true;
    }

    /**
     * May be called before or after the panel is built, because the response editor callback reads
     * this field each time it fires.
     */
    public void setChangeDefaultResponseListener(ChangeDefaultResponseListener changeDefaultResponseListener) {
        this.changeDefaultResponseListener = changeDefaultResponseListener;
    }

    private JPanel buildButtonPanel(){
        JPanel buttonPanel = new JPanel(new BorderLayout());
        JButton loadFromFileButton = new JButton();
        // setText comes after setAction because setAction resets the button's text from the
        // action.
        loadFromFileButton.setAction(new LoadFromFilesAction());
        loadFromFileButton.setText("Load from files");
        buttonPanel.add(loadFromFileButton, BorderLayout.WEST);
        buttonPanel.setBorder(new EmptyBorder(0,0,10,0));
        return buttonPanel;
    }


    @Override
    public GenericMockResponse selectMockResponse(GenericMockRequest request, MockResult result) {
        // The cast assumes REST requests only; the mapping uses the mock service's
        // conditional-match configuration.
        RestMockRequest restMockRequest = (RestMockRequest) request;
        ConditionalMatchRequestTreeModel requestModel = getJsonModelMapper()
                .mapRequest(restMockRequest, getConditionalMatchConfiguration());
        // A null model means the body could not be mapped, so null is returned rather than any
        // default response.
        if(Objects.isNull(requestModel)) {
            logger.error("Failed to map request body {} to ConditionalMatchRequestTreeModel body because it seems to be invalid JSON", request.getRequestContent());
            return null;
        }

        RestMockAction restMockAction = (RestMockAction) getMockOperation();
        List<ConditionalMatchModelConfig> matches = restMockAction.getConfig()
                .getConditionalMatchList();

        Optional<ConditionalMatchModelConfig> resultMatch = getConditionalMatcher()
                .processMatching(requestModel, restMockAction.getConfig().getSignatureList(),
                        matches, getConditionalMatchConfiguration());

        // Starts from the operation's default response and lets a conditional match override it.
        String responseName = getMockOperation().getDefaultResponse();
        if(resultMatch.isPresent()) {
            responseName = resultMatch.get().getResponseName();
        }
        ConditionalMatchSignatureModelConfig signatureMatch = null;
        // Per-signature defaults are consulted only when no conditional match was found and the
        // feature is enabled.
        if(resultMatch.isEmpty() && isDefaultResponsePerSignatureEnabled()) {
            SortedSignatureAttributesFactory attributesFactory = new SortedSignatureAttributesFactory(
                    restMockAction.getConfig().getSignatureList());
            signatureMatch = getConditionalMatcher()
                    .processSignatures(requestModel, attributesFactory, isValidateSignatureHeaders()).orElse(null);
        }
        // Example: with no match, if signature 'A' has default response 'R1', then 'R1' is
        // returned; if its default is empty, the operation default stays.
        if(Objects.nonNull(signatureMatch) && !StringUtils.isNullOrEmpty(signatureMatch.getDefaultResponse())) {
            logger.info("Default response for signature {} will be returned, because no match was found for request {}",
                    signatureMatch.getName(), request.getRequestContent());
            responseName = signatureMatch.getDefaultResponse();
        } else if (resultMatch.isEmpty()) {
            logger.info("Default response will be returned, because no match was found for request {}",
                    request.getRequestContent());
        }


        logger.info("Fetching selected response by name ({})", responseName);
        // Can return null when the chosen name has no response; the null is logged and passed back
        // to the caller.
        GenericMockResponse response = getMockOperation().getMockResponseByName(responseName);
        if(Objects.isNull(response)) {
            logger.error("Cannot find response by name {}", responseName);
        }
        return response;
    }

    /**
     * Needs the editors built by getEditorComponent, because the editor fields are null before
     * then.
     */
    public void clearFilters() {
        conditionalMatchEditor.clearFilters();
        conditionalMatchResponseEditor.clearFilters();
        conditionalMatchSignatureEditor.clearFilters();
    }

    /**
     * Read from the mock service on every call, so a configuration change applies to the next
     * request.
     */
    private ConditionalMatchConfiguration getConditionalMatchConfiguration() {
        return restMockAction.getMockService().getConditionalMatchConfiguration();
    }

    private boolean isValidateSignature() {
        return getConditionalMatchConfiguration().getValidateSignature();
    }

    private boolean isValidateSignatureHeaders() {
        return getConditionalMatchConfiguration().getValidateSignatureHeaders();
    }

    /**
     * True only when signature validation is on and either the DEFAULT_RESPONSE_PER_SIGNATURE
     * setting or the system property defaultResponsePerSignatureEnabled is true; an unset property
     * parses as false.
     */
    private boolean isDefaultResponsePerSignatureEnabled() {
        if(isValidateSignature() && ((ApplicationEnvironment.getSettings()
                .getBoolean(VirtTransactionLogPrefs.DEFAULT_RESPONSE_PER_SIGNATURE, false)
                        || Boolean.parseBoolean(System.getProperty("defaultResponsePerSignatureEnabled"))))) {
            return true;
        }
        return false;
    }

    @Override
    public List selectMockResponses(GenericMockRequest request, MockResult result) throws DispatchException {
        GenericMockResponse response = selectMockResponse(request, result);
        // Wraps the single selection in a list; a null response yields an empty list rather than a
        // list holding null.
        return Objects.nonNull(response) ? Arrays.asList(response) : Arrays.asList();
    }


    /**
     * Creates one dispatcher per mock operation; build casts to RestMockAction, so any other
     * operation type fails with ClassCastException.
     */
    public static class Factory implements MockOperationDispatchFactory {
        @Override
        public MockOperationDispatcher build(MockOperation mockOperation) {
            return new ConditionalMatchMockOperationDispatcher((RestMockAction) mockOperation);
        }

        @Override
        public String getDisplayName() {
            return messages.get("Conditional Match");
        }
    }

    /**
     * Lets the user pick files, splits them into requests and responses by name, pairs them by
     * base name and adds the results to the editors.
     */
    private class LoadFromFilesAction extends AbstractAction {

        /**
         * Whole-name patterns checked with String.matches after the extension is removed:
         * 'order-req' is a request, while 'order-rsp' and 'order-rsp2' are responses.
         */
        private static final String REQUEST_FILE_SUFFIX = ".*-req";
        private static final String RESPONSE_FILE_SUFFIX = ".*-rsp\\d*";

        @Override
        public void actionPerformed(ActionEvent e) {
            File[] files = UISupport.getFileDialogs().openFiles("Select Conditional Match files",
                    buildConditionalMatchFilter());

            ConditionalMatchUIFileLoader loader = getFileLoader();
            // partitioningBy always yields both keys, so get(true) and get(false) return lists
            // even when empty; every file not recognized as a request goes to the response side.
            Map<Boolean, List<File>> requestsAndResponses = Arrays.stream(files)
                    .collect(Collectors.partitioningBy(this::isConditionalMatchRequest));
            // Requests are loaded against this action's resource path and HTTP method name.
            List<ConditionalMatchFileModel> requests = loader.loadRequests(requestsAndResponses.get(true),
                    restMockAction.getResourcePath(), restMockAction.getMethod().name()).getRequestModels();
            List<ResponseFileModel> responses = loader.loadResponses(requestsAndResponses.get(false));

            // Cuts each name at its last hyphen so that a request and its responses share one key;
            // for example, 'order-req' and 'order-rsp2' both become 'order'.
            requests.forEach(request -> request.setName(removeExtensionSuffix(request.getName())));
            responses.forEach(response -> response.setName(removeExtensionSuffix(response.getName())));

            // Of two requests with the same stripped name, only the first is kept.
            Map<String, ConditionalMatchFileModel> requestsMap = requests.stream()
                    .collect(Collectors.toMap(ConditionalMatchFileModel::getName, Function.identity(),
                            (first, second) -> first));
            // All responses with the same base name are grouped, so 'order-rsp' and 'order-rsp2'
            // both land under 'order'.
            Map<String, List<ResponseFileModel>> responsesMap = responses.stream()
                    .collect(Collectors.groupingBy(ResponseFileModel::getName));

            requestsMap.forEach((name, request) -> {
                // remove takes these responses out so that only unpaired ones remain for
                // createUnmatchedResponses; a request with two responses adds two matches.
                List<ResponseFileModel> matchingResponses = responsesMap.remove(name);
                if(!Objects.isNull(matchingResponses)) {
                    matchingResponses.forEach(response -> {
                        conditionalMatchEditor.getConditionalMatchAddListener()
                                .onMatchFromFileAdded(new ConditionalMatchRequestFileModel(request, response));
                    });
                } else {
                    // A request with no response file is still added, with a null response.
                    conditionalMatchEditor.getConditionalMatchAddListener()
                            .onMatchFromFileAdded(new ConditionalMatchRequestFileModel(request, null));
                }
            });
            // Leftover responses, whose base name has no request, are added as standalone
            // responses.
            createUnmatchedResponses(responsesMap);

        }

        /**
         * A file counts as a request only if it has both the -req name pattern and a supported
         * extension.
         */
        private boolean isConditionalMatchRequest(File file) {
            String filename = FilenameUtils.removeExtension(file.getName());
            if(filename.matches(REQUEST_FILE_SUFFIX) && hasSupportedExtension(file)) {
                return true;
            }
            return false;
        }

        /**
         * Used by the dialog filter; accepts either name pattern, but only with a supported
         * extension.
         */
        private boolean isConditionalMatchFile(File file){
            String filename = FilenameUtils.removeExtension(file.getName());
            if(hasSupportedExtension(file)
                    && (filename.matches(RESPONSE_FILE_SUFFIX) || filename.matches(REQUEST_FILE_SUFFIX))) {
                return true;
            }
            return false;
        }

        /**
         * Compares the extension with equals, so its case must match the entries in
         * SUPPORTED_EXTENSIONS.
         */
        private boolean hasSupportedExtension(File file) {
            return ConditionalMatchFileFilter.SUPPORTED_EXTENSIONS.stream()
                    .anyMatch(extension -> extension.equals(FilenameUtils.getExtension(file.getName())));
        }

        private FileFilter buildConditionalMatchFilter() {
            return new FileFilter() {
                @Override
                public boolean accept(File file) {
                    // Directories are accepted so the user can navigate into them.
                    if (file.isDirectory() || isConditionalMatchFile(file)) {
                        return true;
                    }
                    return false;
                }

                @Override
                public String getDescription() {
                    return "Conditional Match Files";
                }
            };
        }

        /**
         * Requires a hyphen in the name; with none, lastIndexOf returns -1 and substring throws
         * StringIndexOutOfBoundsException.
         */
        private String removeExtensionSuffix(String name) {
            return name.substring(0, name.lastIndexOf("-"));
        }

        private void createUnmatchedResponses(Map<String, List<ResponseFileModel>> responsesMap) {
            responsesMap.forEach((name, responseList) -> {
                responseList.forEach(response -> {
                    conditionalMatchResponseEditor.getResponseAddListener().onResponseFromFileAdded(response);
                });
            });
        }
    }

}
