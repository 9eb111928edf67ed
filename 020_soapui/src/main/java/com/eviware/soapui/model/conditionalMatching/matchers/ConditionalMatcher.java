/*
 * Chooses, from a list of conditional match configurations, one that a parsed request satisfies.
 * Each candidate may first be checked against the attribute-sorted signature it names, through the
 * injected ConditionalSignatureMatcher. Its required headers are then checked, and its body tree
 * is walked recursively against the request body tree. Every header and leaf value comparison goes
 * to the injected OperatorMatcher. The public entry points differ only in whether candidates are
 * streamed in parallel or in list order, and the first overload builds the signature factory from
 * raw signature configs before delegating.
 */
package com.eviware.soapui.model.conditionalMatching.matchers;

import com.eviware.soapui.config.ConditionalMatchBodyModelConfig;
import com.eviware.soapui.config.ConditionalMatchHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.model.conditionalMatching.AttributeSortedMatchHeaders;
import com.eviware.soapui.model.conditionalMatching.AttributeSortedSignature;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestBodyNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestTreeModel;
import com.eviware.soapui.model.conditionalMatching.SortedSignatureAttributesFactory;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeSet;
import java.util.regex.Pattern;

@Singleton
public class ConditionalMatcher {
    @Inject
    private ConditionalSignatureMatcher signatureMatcher;
    @Inject
    private OperatorMatcher operatorMatcher;

    /**
     * Builds a new SortedSignatureAttributesFactory on every call and then uses the parallel
     * variant. Callers that match many requests against the same signatures can build the factory
     * once and call the overload below instead.
     */
    public Optional<ConditionalMatchModelConfig> processMatching(ConditionalMatchRequestTreeModel requestModel,
                                                                 List<ConditionalMatchSignatureModelConfig> signatures,
                                                                 List<ConditionalMatchModelConfig> matches,
                                                                 boolean validateSignature,
                                                                 boolean validateSignatureHeaders) {
        SortedSignatureAttributesFactory signatureFactory = new SortedSignatureAttributesFactory(signatures);
        return processMatching(requestModel, signatureFactory, matches, validateSignature, validateSignatureHeaders);
    }

    public Optional<ConditionalMatchModelConfig> processMatching(ConditionalMatchRequestTreeModel requestModel,
                                                                 SortedSignatureAttributesFactory signatureFactory,
                                                                 List<ConditionalMatchModelConfig> matches,
                                                                 boolean validateSignature,
                                                                 boolean validateSignatureHeaders) {
        // On a parallel stream from a List, findFirst still returns the earliest passing candidate
        // in list order. isMatched may run on several candidates at once, though, so requestModel,
        // signatureFactory and both matchers are read from several threads during one call.
        return matches.parallelStream()
                .filter(match -> isMatched(requestModel, match, signatureFactory, validateSignature, validateSignatureHeaders))
                .findFirst();
    }

    /**
     * Gives the same result as processMatching, but tests candidates one at a time in list order
     * and stops at the first that passes, so later candidates are never evaluated.
     */
    public Optional<ConditionalMatchModelConfig> processMatchingSequentially(ConditionalMatchRequestTreeModel requestModel,
                                                                             SortedSignatureAttributesFactory signatureFactory,
                                                                             List<ConditionalMatchModelConfig> matches,
                                                                             boolean validateSignature,
                                                                             boolean validateSignatureHeaders) {
        return matches.stream()
                .filter(match -> isMatched(requestModel, match, signatureFactory, validateSignature, validateSignatureHeaders))
                .findFirst();
    }

    public boolean isMatched(ConditionalMatchRequestTreeModel requestModel,
                             ConditionalMatchModelConfig match,
                             SortedSignatureAttributesFactory signatureFactory,
                             boolean validateSignature,
                             boolean validateSignatureHeaders) {
        // If the factory has no signature under this name, the Optional is empty and the signature
        // check is skipped, so the match is judged on its headers and body alone. A passing
        // signature never accepts on its own; it only lets the request reach the checks below.
        Optional<AttributeSortedSignature> signature = signatureFactory.getSortedSignature(match.getSignatureName());
        if (validateSignature && signature.isPresent() &&
                !signatureMatcher.isSignatureMatched(requestModel, signature.get(), validateSignatureHeaders)) {
            return false;
        }
        // Whether headers are checked comes from the match's own verifyHeader flag, not from the
        // signature flags passed in.
        return isRequestMatched(requestModel, match, match.getVerifyHeader());
    }


    private boolean isRequestMatched(ConditionalMatchRequestTreeModel requestModel,
                                     ConditionalMatchModelConfig match,
                                     boolean verifyHeader) {
        AttributeSortedMatchHeaders attributeSortedMatch = new AttributeSortedMatchHeaders(match);
        if (verifyHeader && !areHeadersMatched(requestModel.getHeaders(), attributeSortedMatch.getSortedHeaders())) {
            return false;
        }
        // A match with no body condition accepts any request body once the header step has passed
        // or been skipped.
        if (Objects.isNull(match.getBody())) {
            return true;
        }
        return isBodyMatched(requestModel.getBody(), match.getBody());

    }

    /**
     * All headers in sorted headers should be present in the request header
     */
    private boolean areHeadersMatched(Map<String, List<String>> requestHeaders,
                                      TreeSet<ConditionalMatchHeaderModelConfig> matchHeaders) {
        // The request may carry extra headers; only the headers named in the match are required.
        // An empty header set therefore always passes.
        Iterator<ConditionalMatchHeaderModelConfig> matchSortedHeadersIterator = matchHeaders.iterator();
        while (matchSortedHeadersIterator.hasNext()) {
            ConditionalMatchHeaderModelConfig matchHeader = matchSortedHeadersIterator.next();
            // The header is found by Map.get, so name comparison follows the request map's own key
            // equality. A missing header fails before any operator runs.
            List<String> requestHeaderValues = requestHeaders.get(matchHeader.getName());
            if (Objects.isNull(requestHeaderValues)) {
                return false;
            }
            ConditionalMatchOperatorConfig.Enum operator = matchHeader.getOperator();
            boolean isCaseSensitive = matchHeader.getIsCaseSensitive();
            List<String> validValues = matchHeader.getValueList();
            // All values of the request header are passed together, and the operator processor
            // decides how several values are weighed against the valid values.
            if (!operatorMatcher.isRequestValueMatchedWithValidValue(requestHeaderValues, operator, validValues, isCaseSensitive)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Acts as an AND over the match node's children: the search stops at the first child that
     * fails, and a node with no children matches any request node.
     */
    private boolean isBodyMatched(ConditionalMatchRequestBodyNodeModel requestBodyNodeModel,
                                  ConditionalMatchBodyModelConfig matchBodyNode) {
        return matchBodyNode.getChildList().stream()
                .filter(matchNodeChild -> !isBodyItemMatched(requestBodyNodeModel, matchNodeChild))
                .findFirst().isEmpty();
    }

    private boolean isBodyItemMatched(ConditionalMatchRequestBodyNodeModel requestBodyNodeModel,
                                      ConditionalMatchBodyModelConfig matchNodeChild) {
        // Each match child is looked up only among the direct children of the current request
        // node, so the match tree must mirror the request tree level by level.
        ConditionalMatchRequestBodyNodeModel requestBodyItem = getRequestBodyItem(requestBodyNodeModel.children(),
                matchNodeChild.getName());
        if (Objects.isNull(requestBodyItem)) {
            return false;
        }
        // A match node without children is compared by value; a match node with children is
        // matched recursively against the request item's subtree.
        if (isLeaf(matchNodeChild)) {
            return isLeafItemMatched(requestBodyItem, matchNodeChild);
        } else {
            return isBodyMatched(requestBodyItem, matchNodeChild);
        }
    }

    private boolean isLeafItemMatched(ConditionalMatchRequestBodyNodeModel requestBodyItem,
                                      ConditionalMatchBodyModelConfig matchNodeChild) {
        ConditionalMatchOperatorConfig.Enum operator = matchNodeChild.getOperator();
        boolean isCaseSensitive = matchNodeChild.getIsCaseSensitive();
        List<String> validValues = matchNodeChild.getValueList();
        // A null list means the request item is neither a simple value nor an array. In that case
        // a leaf condition aimed at an object never matches.
        List<String> requestValues = buildRequestValues(requestBodyItem);
        if (Objects.isNull(requestValues)) {
            return false;
        }
        return operatorMatcher.isRequestValueMatchedWithValidValue(requestValues, operator, validValues, isCaseSensitive);
    }

    private List<String> buildRequestValues(ConditionalMatchRequestBodyNodeModel requestBodyItem) {
        if (requestBodyItem.isSimpleValue()) {
            // A simple value becomes a one-element list, so the operator processor sees the same
            // list shape as for arrays and headers.
            return List.of(requestBodyItem.value());
        } else if (requestBodyItem.isArray()) {
            // For an array, every child's value is collected in the order of the children TreeSet.
            // For example, an array holding "a" and "b" yields ["a", "b"].
            return requestBodyItem.children().stream().map(ConditionalMatchRequestBodyNodeModel::value).toList();
        } else {
            return null;
        }
    }

    /**
     * Leaf status depends only on the match config having no child elements, whatever the request
     * node looks like.
     */
    private boolean isLeaf(ConditionalMatchBodyModelConfig matchNodeChild) {
        if (matchNodeChild.sizeOfChildArray() == 0) {
            return true;
        }
        return false;
    }

    private ConditionalMatchRequestBodyNodeModel getRequestBodyItem(TreeSet<ConditionalMatchRequestBodyNodeModel> requestItems,
                                                                    String name) {
        // A name made only of digits in brackets selects by position; any other name, such as
        // "[x]" or "[-1]", is matched literally against child names.
        Pattern indexPattern = Pattern.compile("\\[\\d+\\]");
        if (indexPattern.matcher(name).matches()) {
            // Strips the brackets: "[3]" has length 3, so substring(1, 2) gives "3" and the index
            // is 3.
            int index = Integer.parseInt(name.substring(1, name.length() - 1));
            // Returns the first child whose index() equals the requested position, or null if none
            // does, which the caller treats as a failed match.
            ConditionalMatchRequestBodyNodeModel result = requestItems.stream()
                    .filter(child -> index == child.index())
                    .findFirst()
                    .orElse(null);
            return result;
        } else {
            // Name lookup is exact and case-sensitive through String.equals; null means no such
            // child.
            return requestItems.stream()
                    .filter(child -> name.equals(child.name()))
                    .findFirst()
                    .orElse(null);
        }
    }

}
