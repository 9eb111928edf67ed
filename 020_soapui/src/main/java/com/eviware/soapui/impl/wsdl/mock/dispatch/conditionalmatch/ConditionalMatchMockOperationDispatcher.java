/*
 * Dispatches incoming REST mock requests by conditional matching, and provides the Swing editor
 * used to configure it. selectMockResponse maps the request to a tree model and passes it to the
 * matcher with the action's stored signatures and matches. It returns the response named by the
 * winning match, or by the operation's default when nothing matches. The editor panel is built on
 * first request and holds three editors linked by shared listeners, plus a button that imports
 * request and response files and pairs them by base name. The mapper, matcher and file loader are
 * fetched from the injector on first use and cached.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockRequest;
import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.impl.wsdl.mock.dispatch.AbstractMockOperationDispatcher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatchFactory;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatcher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor.ConditionalMatchEditor;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.responseeditor.ConditionalMatchResponseEditor;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.signatureeditor.ChangeDefaultResponseListener;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.signatureeditor.ConditionalMatchSignatureEditor;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestTreeModel;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchRequestTreeModelMapper;
import com.eviware.soapui.model.conditionalMatching.matchers.ConditionalMatcher;
import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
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
     * Config of the action given to the constructor; it is handed to the request editor when the
     * panel is built.
     */
    private RESTMockActionConfig restMockActionModel;

    /**
     * Built once by buildMainPanel on the first getEditorComponent call; the three editor fields
     * below are set at the same time and stay null until then.
     */
    private JComponent mainPanel;
    private ConditionalMatchEditor conditionalMatchEditor;
    private ConditionalMatchSignatureEditor conditionalMatchSignatureEditor;
    private ConditionalMatchResponseEditor conditionalMatchResponseEditor;
    /**
     * Optional; read each time the response editor reports a new default response, so it may be
     * set before or after the panel is built.
     */
    private ChangeDefaultResponseListener changeDefaultResponseListener;

    /**
     * The same action as the superclass's mock operation, kept with its concrete type; it supplies
     * the mock service's signature validation flags and is passed into the editors.
     */
    private final RestMockAction restMockAction;

    private ConditionalMatchUIFileLoader fileLoader;
    private ConditionalMatchRequestTreeModelMapper jsonModelMapper;
    private ConditionalMatcher conditionalMatcher;

    public ConditionalMatchMockOperationDispatcher(RestMockAction mockOperation) {
        super(mockOperation);
        restMockActionModel = mockOperation.getConfig();
        restMockAction = mockOperation;
    }

    private ConditionalMatchRequestTreeModelMapper getJsonModelMapper() {

        // Resolved from the service locator's injector on first use and cached in the field, so
        // later calls reuse that instance; the two getters below follow the same pattern.
        if (Objects.isNull(jsonModelMapper)) {
            jsonModelMapper = ReadyApiServiceLocator.getInstance().getInjector()
                    .getInstance(ConditionalMatchRequestTreeModelMapper.class);
        }
        return jsonModelMapper;
    }

    private ConditionalMatcher getConditionalMatcher() {
        if (Objects.isNull(conditionalMatcher)) {
            conditionalMatcher = ReadyApiServiceLocator.getInstance().getInjector()
                    .getInstance(ConditionalMatcher.class);
        }
        return conditionalMatcher;
    }

    private ConditionalMatchUIFileLoader getFileLoader() {
        if (Objects.isNull(fileLoader)) {
            fileLoader = ReadyApiServiceLocator.getInstance().getInjector()
                    .getInstance(ConditionalMatchUIFileLoader.class);
        }
        return fileLoader;
    }

    @Override
    public JComponent getEditorComponent() {
        if (mainPanel == null) {
            buildMainPanel();
        }
        return mainPanel;
    }

    private void buildMainPanel() {
        // One listener shared by the request and signature editors: a change in either refreshes
        // all three lists, so matches, signatures and responses stay in step.
        var onConditionalModelChanged = new ConditionalMatchModelChangedListener() {
            @Override
            public void onModelChanged() {
                conditionalMatchEditor.refreshConditionalMatchList();
                conditionalMatchSignatureEditor.refreshSignatureList();
                conditionalMatchResponseEditor.refreshResponseList();
            }
        };

        conditionalMatchEditor = new ConditionalMatchEditor(restMockActionModel, (RestMockAction) getMockOperation(),
                restMockAction);
        conditionalMatchEditor.setConditionalMatchModelChangedListener(onConditionalModelChanged);

        conditionalMatchSignatureEditor = new ConditionalMatchSignatureEditor(restMockAction,
                (RestMockAction) getMockOperation());
        conditionalMatchSignatureEditor.setConditionalMatchModelChangedListener(onConditionalModelChanged);

        conditionalMatchResponseEditor = new ConditionalMatchResponseEditor(
                (RestMockAction) getMockOperation());
        // The null check runs at each change rather than at build time, so a listener set after
        // the panel exists is still notified.
        conditionalMatchResponseEditor.setResponseChangeListener(defaultResponse -> {
            if (changeDefaultResponseListener != null) {
                changeDefaultResponseListener.onChange(defaultResponse);
            }
        });

        // Responses created from the request editor are handed to the response editor's add
        // listener, so they appear in the response list too.
        conditionalMatchEditor.setResponseAddListener(
                conditionalMatchResponseEditor.getResponseAddListener());

        // The BorderLayout given here is replaced at once, because BoxLayout needs the panel as
        // its target and can only be made after the panel exists.
        mainPanel = new JPanel(new BorderLayout());
        BoxLayout boxLayout = new BoxLayout(mainPanel, BoxLayout.Y_AXIS);
        mainPanel.setLayout(boxLayout);
        // Components stack top to bottom in the order added: the load button, then each label
        // followed by its editor.
        mainPanel.add(buildButtonPanel());

        mainPanel.add(buildLabel("Requests: ", 0));
        mainPanel.add(conditionalMatchEditor);

        mainPanel.add(buildLabel("Responses: ", 10));
        mainPanel.add(conditionalMatchResponseEditor);

        mainPanel.add(buildLabel("Signatures: ", 10));
        mainPanel.add(conditionalMatchSignatureEditor);
    }

    /**
     * Left-aligned label wrapped in a panel; the border puts topPadding pixels above and 2 below,
     * so the first label gets no top gap and the later ones get 10.
     */
    private JPanel buildLabel(String text, int topPadding) {

        JLabel requestLabel = new JLabel(text);
        JPanel labelPanel = new JPanel(new BorderLayout());
        labelPanel.add(requestLabel, BorderLayout.WEST);
        labelPanel.setBorder(new EmptyBorder(topPadding, 0, 2, 0));

        return labelPanel;
    }

    @Override
    public boolean hasDefaultResponse() {
        return true;
    }

    public void setChangeDefaultResponseListener(
            ChangeDefaultResponseListener changeDefaultResponseListener) {
        this.changeDefaultResponseListener = changeDefaultResponseListener;
    }

    private JPanel buildButtonPanel() {
        JPanel buttonPanel = new JPanel(new BorderLayout());
        JButton loadFromFileButton = new JButton();
        loadFromFileButton.setAction(new LoadFromFilesAction());
        loadFromFileButton.setText("Load from files");
        buttonPanel.add(loadFromFileButton, BorderLayout.WEST);
        buttonPanel.setBorder(new EmptyBorder(0, 0, 10, 0));

        return buttonPanel;
    }

    /**
     * Imports request and response files: each request becomes a match, paired once with every
     * response that shares its base name, and responses left over are added on their own.
     */
    private class LoadFromFilesAction extends AbstractAction {

        /**
         * Applied with String.matches to the file name without its extension, so the whole name
         * must match: 'login-req' is a request, while 'login-rsp' and 'login-rsp2' are responses.
         */
        private static final String REQUEST_FILE_SUFFIX = ".*-req";
        private static final String RESPONSE_FILE_SUFFIX = ".*-rsp\\d*";

        @Override
        public void actionPerformed(ActionEvent e) {
            File[] files = UISupport.getFileDialogs().openFiles("Select Conditional Match files", buildConditionalMatchFilter());

            ConditionalMatchUIFileLoader loader = getFileLoader();
            // partitioningBy always yields both keys, so get(true) and get(false) are never null;
            // any selected file that is not a request by name and extension goes to the response
            // side.
            Map<Boolean, List<File>> requestsAndResponses = Arrays.stream(files).collect(
                    Collectors.partitioningBy(this::isConditionalMatchRequest));

            var requests = loader.loadRequests(requestsAndResponses.get(true));
            var responses = loader.loadResponses(requestsAndResponses.get(false));

            // Names lose everything from their last dash, so a request and its responses share a
            // key, e.g. a name 'login-req' becomes 'login', as does 'login-rsp2'.
            requests.forEach(request -> request.setName(removeExtensionSuffix(request.getName())));
            responses.forEach(response -> response.setName(removeExtensionSuffix(response.getName())));

            // If two requests end up with the same name, the first one is kept.
            Map<String, ConditionalMatchFileModel> requestsMap = requests.stream()
                    .collect(Collectors.toMap(ConditionalMatchFileModel::getName, Function.identity(),
                            (first, duplicate) -> first));
            // Several responses can share a base name, so they are grouped into lists.
            Map<String, List<ResponseFileModel>> responsesMap = responses.stream()
                    .collect(Collectors.groupingBy(ResponseFileModel::getName));

            requestsMap.forEach((name, request) -> {

                // Removing the entry marks those responses as used, leaving only unpaired ones in
                // the map for createUnmatchedResponses.
                List<ResponseFileModel> matchingResponses = responsesMap.remove(name);

                // Each matching response yields its own match with the same request; with none,
                // the match is added with a null response.
                if (!Objects.isNull(matchingResponses)) {
                    matchingResponses.forEach(response -> conditionalMatchEditor
                            .getConditionalMatchAddListener()
                            .onMatchFromFileAdded(new ConditionalMatchRequestFileModel(request, response)));
                } else {
                    conditionalMatchEditor
                            .getConditionalMatchAddListener()
                            .onMatchFromFileAdded(new ConditionalMatchRequestFileModel(request, null));
                }
            });

            createUnmatchedResponses(responsesMap);
        }

        /**
         * True only when the name without extension ends in '-req' and the extension is one of
         * ConditionalMatchFileFilter.SUPPORTED_EXTENSIONS.
         */
        private boolean isConditionalMatchRequest(File file) {
            String filename = FilenameUtils.removeExtension(file.getName());
            if (filename.matches(REQUEST_FILE_SUFFIX) && hasSupportedExtension(file)) {
                return true;
            }
            return false;
        }

        /**
         * Used by the dialog filter; it accepts both request and response names, as long as the
         * extension is supported.
         */
        private boolean isConditionalMatchFile(File file) {
            String filename = FilenameUtils.removeExtension(file.getName());
            if (hasSupportedExtension(file) && (filename.matches(RESPONSE_FILE_SUFFIX) || filename.matches(REQUEST_FILE_SUFFIX))) {
                return true;
            }
            return false;
        }

        /**
         * The text after the last dot must equal a listed extension exactly, so case matters.
         */
        private boolean hasSupportedExtension(File file) {
            return ConditionalMatchFileFilter.SUPPORTED_EXTENSIONS.stream()
                    .anyMatch(extension -> extension.equals(FilenameUtils.getExtension(file.getName())));
        }

        private FileFilter buildConditionalMatchFilter() {
            return new FileFilter() {
                @Override
                public boolean accept(File file) {
                    // Directories are accepted so the user can browse into them.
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

        // Strips the trailing "-req" / "-rsp<n>" part of the name
        private String removeExtensionSuffix(String name) {
            return name.substring(0, name.lastIndexOf("-"));
        }

        /**
         * Adds each response whose base name had no request directly to the response editor.
         */
        private void createUnmatchedResponses(Map<String, List<ResponseFileModel>> responsesMap) {
            responsesMap.forEach(
                    (name, responseList) ->
                            responseList.forEach(response -> conditionalMatchResponseEditor
                                    .getResponseAddListener().onResponseFromFileAdded(response)));
        }
    }

    @Override
    public GenericMockResponse selectMockResponse(GenericMockRequest request, MockResult result) {

        // Returns null when the request cannot be mapped or when the chosen response name resolves
        // to nothing; selectMockResponses turns that null into an empty list.
        var restMockRequest = (RestMockRequest) request;
        ConditionalMatchRequestTreeModel requestModel = getJsonModelMapper().mapRequest(restMockRequest);

        if (Objects.isNull(requestModel)) {
            logger.error(
                    "Failed to map request body {} to ConditionalMatchRequestTreeModel body because it seems to be invalid JSON",
                    request.getRequestContent());
            return null;
        }

        // Matches and signatures are read from the stored config at each call, so edits made in
        // the editors apply to the next request.
        RestMockAction restMockAction = (RestMockAction) getMockOperation();
        List<ConditionalMatchModelConfig> matches = restMockAction.getConfig().getConditionalMatchList();

        // Compare request with all match configurations and return the matching configuration
        // If no match is found, return empty Optional that means default response should be returned
        Optional<ConditionalMatchModelConfig> resultMatch = getConditionalMatcher().processMatching(
                requestModel,
                restMockAction.getConfig().getSignatureList(),
                matches,
                isValidateSignature(),
                isValidateSignatureHeaders());

        // Starts from the default response name; a successful match overrides it.
        String responseName = getMockOperation().getDefaultResponse();

        if (resultMatch.isPresent()) {
            responseName = resultMatch.get().getResponseName();
        } else {
            logger.info(
                    "Default response will be returned, because no match found for request {}", request.getRequestContent());
        }

        logger.info("Fetching selected response by name ({})", responseName);
        GenericMockResponse response = getMockOperation().getMockResponseByName(responseName);

        if (Objects.isNull(response)) {
            logger.error("Cannot find response by name {}", responseName);
        }
        return response;
    }

    /**
     * Calls into the editors, which exist only after getEditorComponent has built the panel.
     */
    public void clearFilters() {
        conditionalMatchEditor.clearFilters();
        conditionalMatchResponseEditor.clearFilters();
        conditionalMatchSignatureEditor.clearFilters();
    }

    /**
     * Both flags come from the owning mock service and are read again on each dispatch.
     */
    private boolean isValidateSignature() {
        return restMockAction.getMockService().getValidateSignature();
    }

    private boolean isValidateSignatureHeaders() {
        return restMockAction.getMockService().getValidateSignatureHeaders();
    }

    @Override
    public List selectMockResponses(GenericMockRequest request, MockResult result) throws DispatchException {
        // Wraps the single selection: one response in a list, or an empty list when none was
        // found.
        GenericMockResponse response = selectMockResponse(request, result);
        return
                Objects.nonNull(response) ? Arrays.asList(response) : Arrays.asList();
    }

    /**
     * Creates dispatchers for a mock operation; build casts the operation to RestMockAction, so it
     * serves REST mock actions only.
     */
    public static class Factory implements MockOperationDispatchFactory {

        @Override
        public MockOperationDispatcher build(MockOperation mockOperation) {
            return new ConditionalMatchMockOperationDispatcher((RestMockAction) mockOperation);
        }

        @Override
        public String getDisplayName() {
            // The display name is looked up through this class's message support with this key.
            return messages.get("Conditional Match");
        }
    }
}
