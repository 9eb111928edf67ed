/*
 * Chooses which configured match, or which signature, a parsed request satisfies. The
 * processMatching variants test each ConditionalMatchModelConfig with isMatched and return the
 * first hit in list order. isMatched can first check the request against the match's named
 * signature through ConditionalSignatureMatcher, then checks the match's own header and body
 * conditions. Body conditions form a tree of named nodes: each node finds a request child by name
 * or by "[n]" index, leaf conditions compare values through OperatorMatcher, and inner conditions
 * recurse. Unlike signature matching, extra request headers or body items are ignored; only the
 * listed conditions must hold.
 */
package com.eviware.soapui.model.conditionalMatching.matchers;

import com.eviware.soapui.config.ConditionalMatchBodyModelConfig;
import com.eviware.soapui.config.ConditionalMatchHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfiguration;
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

    public Optional<ConditionalMatchModelConfig> processMatching(ConditionalMatchRequestTreeModel requestModel,
                                                                 List<ConditionalMatchSignatureModelConfig> signatures,
                                                                 List<ConditionalMatchModelConfig> matches,
                                                                 ConditionalMatchConfiguration configuration) {
        // Builds the sorted signature lookup once per call, then delegates.
        SortedSignatureAttributesFactory signatureFactory = new SortedSignatureAttributesFactory(signatures);
        return processMatching(requestModel, signatureFactory, matches, configuration);
    }

    public Optional<ConditionalMatchModelConfig> processMatching(ConditionalMatchRequestTreeModel requestModel,
                                                                 SortedSignatureAttributesFactory signatureFactory,
                                                                 List<ConditionalMatchModelConfig> matches,
                                                                 ConditionalMatchConfiguration configuration) {
        boolean validateSignature = configuration.getValidateSignature();
        boolean validateSignatureHeaders = configuration.getValidateSignatureHeaders();

        // Several matches may be evaluated at once on the parallel stream. findFirst still returns
        // the earliest matching entry in list order, so the result equals the sequential
        // variant's.
        return matches.parallelStream()
                .filter(match -> isMatched(requestModel, match, signatureFactory, validateSignature, validateSignatureHeaders))
                .findFirst();
    }

    public Optional<ConditionalMatchModelConfig> processMatchingSequentially(ConditionalMatchRequestTreeModel requestModel,
                                                                 SortedSignatureAttributesFactory signatureFactory,
                                                                 List<ConditionalMatchModelConfig> matches,
                                                                 boolean validateSignature,
                                                                 boolean validateSignatureHeaders) {
        // Sequential evaluation stops at the first hit, so isMatched is never called for later
        // entries.
        return matches.stream()
                .filter(match -> isMatched(requestModel, match, signatureFactory, validateSignature, validateSignatureHeaders))
                .findFirst();
    }

    public Optional<ConditionalMatchSignatureModelConfig> processSignatures(
            ConditionalMatchRequestTreeModel requestModel,
            SortedSignatureAttributesFactory signatureFactory,
            boolean validateSignatureHeaders) {

        // Each raw signature is wrapped in an AttributeSortedSignature for comparison. The
        // original config of the earliest matching signature in list order is returned.
        return signatureFactory.getSignatures().parallelStream()
                .map(AttributeSortedSignature::new)
                .filter(signature -> signatureMatcher.isSignatureMatched(requestModel, signature, validateSignatureHeaders))
                .map(AttributeSortedSignature::getSignature)
                .findFirst();
    }

    public boolean isMatched(ConditionalMatchRequestTreeModel requestModel,
                             ConditionalMatchModelConfig match,
                             SortedSignatureAttributesFactory signatureFactory,
                             boolean validateSignature,
                             boolean validateSignatureHeaders) {
        // When the lookup yields no signature, the signature check is skipped rather than failed.
        // The check also runs only when validateSignature is set.
        Optional<AttributeSortedSignature> signature = signatureFactory.getSortedSignature(
                match.getSignatureName());
        if (validateSignature && signature.isPresent()
            && !(signatureMatcher.isSignatureMatched(requestModel, signature.get(), validateSignatureHeaders))) {
            return false;
        }

        return isRequestMatched(requestModel, match, match.getVerifyHeader());
    }

    private boolean isRequestMatched(ConditionalMatchRequestTreeModel requestModel,
                                     ConditionalMatchModelConfig match,
                                     boolean verifyHeader) {
        // Header conditions come from the match in attribute-sorted order and are checked only
        // when the match's verifyHeader flag is set.
        AttributeSortedMatchHeaders attributeSortedMatch = new AttributeSortedMatchHeaders(match);
        if (verifyHeader && !areHeadersMatched(requestModel.getHeaders(), attributeSortedMatch.getSortedHeaders())) {
            return false;
        }

        // A match without body conditions accepts any body once its headers pass.
        if (Objects.isNull(match.getBody())) {
            return true;
        }

        return isBodyMatched(requestModel.getBody(), match.getBody());
    }

    /**
     * Every condition header must be present under the same key in the request map, and its value
     * list must satisfy that header's operator. Request headers named by no condition are ignored,
     * and an empty condition set passes.
     */
    private boolean areHeadersMatched(Map<String, List<String>> requestHeaders,
                                      TreeSet<ConditionalMatchHeaderModelConfig> matchHeaders) {

        Iterator<ConditionalMatchHeaderModelConfig> matchSortedHeadersIterator = matchHeaders.iterator();
        while (matchSortedHeadersIterator.hasNext()) {
            ConditionalMatchHeaderModelConfig matchHeader = matchSortedHeadersIterator.next();

            List<String> requestHeaderValues = requestHeaders.get(matchHeader.getName());
            if (Objects.isNull(requestHeaderValues)) {
                return false;
            }

            ConditionalMatchOperatorConfig.Enum operator = matchHeader.getOperator();
            boolean isCaseSensitive = matchHeader.getIsCaseSensitive();
            List<String> validValues = matchHeader.getValueList();

            if (!operatorMatcher
                    .isRequestValueMatchedWithValidValue(requestHeaderValues, operator, validValues, isCaseSensitive)) {
                return false;
            }
        }

        return true;
    }

    private boolean isBodyMatched(ConditionalMatchRequestBodyNodeModel requestBodyNodeModel,
                                  ConditionalMatchBodyModelConfig matchBodyNode) {

        // True only when no condition child fails: the filter keeps failing children and findFirst
        // stops at the first one. A node with no condition children passes.
        return matchBodyNode.getChildList().stream()
                .filter(matchNodeChild -> !isBodyItemMatched(requestBodyNodeModel, matchNodeChild))
                .findFirst()
                .isEmpty();
    }

    private boolean isBodyItemMatched(ConditionalMatchRequestBodyNodeModel requestBodyNodeModel,
                                      ConditionalMatchBodyModelConfig matchNodeChild) {
        // If no request child has the condition's name or index, the condition fails.
        ConditionalMatchRequestBodyNodeModel requestBodyItem = getRequestBodyItem(requestBodyNodeModel.children(),
                matchNodeChild.getName());
        if (Objects.isNull(requestBodyItem)) {
            return false;
        }

        // A condition node without children is compared by value. One with children only
        // constrains the request node's children, recursively.
        if (isLeaf(matchNodeChild)) {
            return isLeafItemMatched(requestBodyItem, matchNodeChild);
        }

        return isBodyMatched(requestBodyItem, matchNodeChild);
    }

    private boolean isLeafItemMatched(ConditionalMatchRequestBodyNodeModel requestBodyItem,
                                      ConditionalMatchBodyModelConfig matchNodeChild) {
        ConditionalMatchOperatorConfig.Enum operator = matchNodeChild.getOperator();
        boolean isCaseSensitive = matchNodeChild.getIsCaseSensitive();
        List<String> validValues = matchNodeChild.getValueList();

        // A request node that is neither a simple value nor an array yields null, so a value
        // condition placed on an object node fails.
        List<String> requestValues = buildRequestValues(requestBodyItem);
        if (Objects.isNull(requestValues)) {
            return false;
        }

        return operatorMatcher
                .isRequestValueMatchedWithValidValue(requestValues, operator, validValues, isCaseSensitive);
    }

    /**
     * Produces the values handed to OperatorMatcher: one element for a simple value, or each
     * child's value for an array, in the children set's order.
     */
    private List<String> buildRequestValues(ConditionalMatchRequestBodyNodeModel requestBodyItem) {
        if (requestBodyItem.isSimpleValue()) return List.of(requestBodyItem.value());

        if (requestBodyItem.isArray()) {
            return requestBodyItem
                    .children()
                    .stream()
                    .map(ConditionalMatchRequestBodyNodeModel::value)
                    .toList();
        }

        return null;
    }

    private boolean isLeaf(ConditionalMatchBodyModelConfig matchNodeChild) {

        if (matchNodeChild.sizeOfChildArray() == 0) return true;

        return false;
    }

    private ConditionalMatchRequestBodyNodeModel getRequestBodyItem(
            TreeSet<ConditionalMatchRequestBodyNodeModel> requestItems, String name) {

        // a name such as "[2]" addresses an array item by its index
        Pattern indexPattern = Pattern.compile("\\[\\d+\\]");
        if (indexPattern.matcher(name).matches()) {
            // Strips the brackets, for example "[12]" → "12" → 12, then selects the child whose
            // index equals it.
            int index = Integer.parseInt(name.substring(1, name.length() - 1));
            ConditionalMatchRequestBodyNodeModel result = requestItems
                    .stream()
                    .filter(child -> index == child.index())
                    .findFirst()
                    .orElse(null);
            return result;
        }

        // Otherwise the first child in the set's order with an exactly equal name is returned, or
        // null if there is none.
        return requestItems
                .stream()
                .filter(child -> name.equals(child.name()))
                .findFirst()
                .orElse(null);
    }

}
