/*
 * Loads conditional-match request and response files through the injected
 * ConditionalMatchFileLoader and reports per-file problems to the user. For requests, loadRequests
 * reads each file's first line as a method and an endpoint. It strips the query string off the
 * last endpoint segment, then checks the method and each segment against the virtual action's
 * endpoint, where a segment wrapped in braces binds a path variable. Loader messages are collected
 * by file name, logged and shown together in one HTML error dialog after the loop, while a
 * request-line mismatch throws instead. Responses go through the same reporting without the
 * request-line check.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.model.conditionalMatching.services.ConditionalMatchQueryParamsExtractor;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.welvitro.ready.util.ReadyTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ConditionalMatchUIFileLoader {

    /**
     * Header placed above the ordered list of file names whose request load produced messages.
     */
    private static String CONDITIONAL_MATCH_LOADING_ERROR_HEADER = "Issues were encountered when loading conditional matches from the following files."
            + " Please see error logs for more details:";

    private static String HTTP_METHOD_MISMATCH_ERROR = "HTTP method in file does not match virtual service action HTTP method";
    private static String ENDPOINT_SEGMENT_COUNT_MISMATCH_ERROR = "Number of segments in endpoint in file does not match number of segments in virtual service action endpoint";
    /**
     * The first %s receives the file's segment and the second the action's segment.
     */
    private static String ENDPOINT_SEGMENT_MISMATCH_ERROR = "Segment '%s' in endpoint in file does not match segment '%s' in virtual service action endpoint.";

    private static final Logger logger = LoggerFactory.getLogger(ConditionalMatchUIFileLoader.class);
    /**
     * Does the per-file parsing; this class adds the endpoint checks and the user-facing reporting
     * around it.
     */
    private final ConditionalMatchFileLoader fileLoader;

    @Inject
    public ConditionalMatchUIFileLoader(ConditionalMatchFileLoader fileLoader) {
        this.fileLoader = fileLoader;
    }

    /**
     * Each file's request line is checked against the action's method and endpoint before the file
     * is loaded. The first mismatch throws and aborts the whole call. Each loaded model gets the
     * path variables and query parameters of its own file, and those of all files are also merged
     * into one map each.
     */
    public ConditionalMatchFileData loadRequests(List<File> files, String virtActionEndpoint, String virtActionMethod) {
        // A leading "/" yields an empty first part, so "/orders/{id}" splits to ["", "orders",
        // "{id}"], and the file endpoint must split into the same number of parts.
        String[] virtActionEndpointParts = virtActionEndpoint != null ? virtActionEndpoint.split("/") : new String[0];
        // Keyed by file name, so two files with the same name keep only the later file's messages.
        Map<String, List<String>> warnings = new HashMap<>();
        StringToStringsMap pathVariables = new StringToStringsMap();
        StringToStringsMap queryParameters = new StringToStringsMap();
        List<ConditionalMatchFileModel> conditionalMatchModels = new ArrayList<>();
        for (File file : files) {
            StringToStringsMap filePathVariables = new StringToStringsMap();
            StringToStringsMap fileQueryParameters = new StringToStringsMap();
            String firstLine = readFirstLine(file);
            // The first line is expected to look like "GET /orders/42?x=1 HTTP/1.1". A missing
            // line gives an empty method and endpoint, which fail the method check whenever the
            // action method is set.
            String[] firstLineParts = firstLine != null ? firstLine.split(" ") : new String[0];
            String fileMethod = firstLineParts.length > 0 ? firstLineParts[0] : "";
            String fileEndpoint = firstLineParts.length > 1 ? firstLineParts[1] : "";
            // "/orders/42?x=1" splits to ["", "orders", "42?x=1"].
            String[] fileEndpointParts = fileEndpoint.split("/");
            // Must run before validation because it rewrites the last part to "42"; otherwise
            // "42?x=1" would be compared or bound as the path value.
            extractQueryParameter(fileEndpointParts, fileQueryParameters);
            // A mismatch throws out of loadRequests, so no dialog is shown for earlier files'
            // messages and nothing is returned.
            validateAndGetPathVariables(virtActionEndpointParts, virtActionMethod, fileEndpointParts, fileMethod,
                    filePathVariables);
            // Merging happens only after validation, so a rejected file contributes nothing to the
            // combined maps.
            queryParameters.putAll(fileQueryParameters);
            pathVariables.putAll(filePathVariables);

            // The file is parsed only after its request line has passed validation.
            ValueWithMessage<ConditionalMatchFileModel> loadedModel = fileLoader.loadRequest(file);
            // An empty value means loading failed. The model is skipped, but its messages are
            // still recorded below.
            loadedModel.getValue().ifPresent(model -> {
                model.setPathVariables(filePathVariables);
                model.setQueryParameters(fileQueryParameters);
                conditionalMatchModels.add(model);
            });
            warnings.put(file.getName(), loadedModel.getMessage());
        }
        // The dialog appears only if at least one file had messages.
        displayErrorMessages(CONDITIONAL_MATCH_LOADING_ERROR_HEADER, warnings);

        return new ConditionalMatchFileData.Builder().setRequestModels(conditionalMatchModels)
                .setQueryParameters(queryParameters).setPathVariables(pathVariables).build();
    }

    // Strips the query string from the last endpoint segment in place and collects its parameters
    private void extractQueryParameter(String[] fileEndpointParts, StringToStringsMap queryParameters) {
        // Guards endpoints such as "/" that split into zero parts.
        if (fileEndpointParts.length > 0) {
            String lastPart = fileEndpointParts[fileEndpointParts.length - 1];
            // "42?x=1&y=2" gives ["42", "x=1&y=2"]; text after a second "?" lands in a third piece
            // that is ignored.
            String[] lastPartPieces = lastPart.split("\\?");
            fileEndpointParts[fileEndpointParts.length - 1] = lastPartPieces[0];
            String queryParameterString = lastPartPieces.length > 1 ? lastPartPieces[1] : "";
            queryParameters.putAll(ConditionalMatchQueryParamsExtractor.extractQueryParameters(queryParameterString));
        }
    }

    private void validateAndGetPathVariables(String[] virtActionEndpointParts, String virtActionMethod,
                                             String[] fileEndpointParts, String fileMethod, StringToStringsMap pathVariables) {
        // The comparison ignores case, and a null action method skips the check entirely.
        if (virtActionMethod != null && !virtActionMethod.equalsIgnoreCase(fileMethod)) {
            throw new RuntimeException(HTTP_METHOD_MISMATCH_ERROR);
        }

        if (virtActionEndpointParts.length != fileEndpointParts.length) {
            throw new RuntimeException(ENDPOINT_SEGMENT_COUNT_MISMATCH_ERROR);
        }

        // With action ["", "orders", "{id}"] and file ["", "orders", "42"], "id" is bound to "42".
        // Literal parts must match exactly, so "items" against "orders" throws with both segments
        // named.
        for (int i = 0; i < virtActionEndpointParts.length; i++) {
            String effectiveVirtPart = extractPathVariable(virtActionEndpointParts[i]);
            if (!effectiveVirtPart.equals(virtActionEndpointParts[i])) {
                pathVariables.put(effectiveVirtPart, fileEndpointParts[i]);
            } else if (!effectiveVirtPart.equals(fileEndpointParts[i])) {
                String errorMessage = String.format(ENDPOINT_SEGMENT_MISMATCH_ERROR, fileEndpointParts[i],
                        virtActionEndpointParts[i]);
                throw new RuntimeException(errorMessage);
            }
        }
    }

    private String extractPathVariable(String virtPart) {
        // "{id}" becomes "id". Any part not wrapped on both sides comes back unchanged, which is
        // how the caller tells variables from literals.
        if (virtPart.startsWith("{") && virtPart.endsWith("}")) {
            return virtPart.substring(1, virtPart.length() - 1);
        }
        return virtPart;
    }

    /**
     * Loads each response file without any request-line check. Failed loads are left out of the
     * result, and their messages are reported after all files have been processed.
     */
    public List<ResponseFileModel> loadResponses(List<File> files) {
        Map<String, List<String>> warnings = new HashMap<>();
        List<ResponseFileModel> responseModels = new ArrayList<>();
        for (File file : files) {
            ValueWithMessage<ResponseFileModel> loadedModel = fileLoader.loadResponse(file);
            loadedModel.getValue().ifPresent(responseModels::add);
            warnings.put(file.getName(), loadedModel.getMessage());
        }
        displayErrorMessages("Issues were encountered when loading responses from the following files."
                + " Please see error logs for more details:", warnings);

        return responseModels;
    }

    /**
     * Only the first line is read. An IOException becomes a RuntimeException naming the file,
     * which aborts loadRequests.
     */
    private String readFirstLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return reader.readLine();
        } catch (IOException e) {
            throw new RuntimeException("Error reading first line of file: " + file.getName());
        }
    }

    /**
     * Entries with empty message lists are dropped. Each remaining file's messages are logged one
     * per line, then a single dialog lists the file names in the map's iteration order, not in the
     * order the files were given.
     */
    private void displayErrorMessages(String header, Map<String, List<String>> warnings) {
        List<String> filesWithErrors = warnings.entrySet().stream().filter(entry -> !entry.getValue().isEmpty())
                .map(Map.Entry::getKey).toList();

        for (String file : filesWithErrors) {
            logger.error("Following issues were encountered when loading file '{}':", file);
            warnings.get(file).forEach(logger::error);
        }

        if (!filesWithErrors.isEmpty()) {
            String errorFilesList = filesWithErrors.stream().map(file -> String.format("<li>%s</li>", file))
                    .collect(Collectors.joining());
            String errorMessage = ReadyTools.convertToHtml("%s\n<ol>%s</ol>\n".formatted(header, errorFilesList));
            UISupport.showErrorMessage(errorMessage);
        }
    }
}
