/*
 * Picks the first configured conditional match whose signature and conditions fit an incoming
 * request tree, and finds the first signature that fits a request. When signature validation is
 * on, a match is tried in stages. First an int hash of the request is compared with the match's
 * precomputed signature hash, then the full signature is checked through the injected signature
 * matcher. After that come the header conditions, only when the match asks for header
 * verification, and then the body condition tree. Header values and body leaf values are all
 * compared through the injected operator matcher, while body conditions are walked recursively
 * against the request tree.
 */
package com.eviware.soapui.model.conditionalMatching.matchers;

import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfiguration;
import com.eviware.soapui.model.conditionalMatching.AttributeSortedMatchHeaders;
import com.eviware.soapui.model.conditionalMatching.AttributeSortedSignature;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestBodyNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestTreeModel;
import com.eviware.soapui.model.conditionalMatching.SortedSignatureAttributesFactory;
import com.eviware.soapui.model.conditionalMatching.matchers.dto.ConditionalMatchBodyModelDto;
import com.eviware.soapui.model.conditionalMatching.matchers.dto.ConditionalMatchHeaderModelDto;
import com.eviware.soapui.model.conditionalMatching.matchers.dto.ConditionalMatchModelDto;
import com.eviware.soapui.model.conditionalMatching.services.ConditionalMatchHashService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.math.BigInteger;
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
     * Returns the first fitting match in list order even though candidates are tested in parallel,
     * because findFirst on an ordered parallel stream keeps encounter order; an empty list gives
     * an empty Optional. The request hash is computed once here and shared by every candidate
     * test.
     */
    public Optional<ConditionalMatchModelDto> processMatching(ConditionalMatchRequestTreeModel request,
                                                              List<ConditionalMatchModelDto> matches,
                                                              ConditionalMatchConfiguration matchConfiguration) {
        boolean validateSignature = matchConfiguration.getValidateSignature();
        boolean validateSignatureHeaders = matchConfiguration.getValidateSignatureHeaders();
        int reqHash = ConditionalMatchHashService.countRequestHash(request);
        Optional<ConditionalMatchModelDto> result = matches
                .parallelStream()
                .filter(match -> this.isMatched(request, match, validateSignature, validateSignatureHeaders, reqHash))
                .findFirst();
        return result;
    }

    /**
     * Same selection as processMatching but on one thread, with the flags passed in directly; the
     * request hash is computed again inside the filter for each candidate tested.
     */
    public Optional<ConditionalMatchModelDto> processMatchingSequentially(ConditionalMatchRequestTreeModel request,
                                                                          List<ConditionalMatchModelDto> matches,
                                                                          boolean validateSignature,
                                                                          boolean validateSignatureHeaders) {
        return matches
                .stream()
                .filter(match -> this.isMatched(request, match, validateSignature, validateSignatureHeaders,
                        ConditionalMatchHashService.countRequestHash(request)))
                .findFirst();
    }

    /**
     * Keeps the first signature, in the factory's list order, that the signature matcher accepts
     * for the request; no hash pre-check is applied here.
     */
    public Optional<ConditionalMatchSignatureModelConfig> processSignatures(ConditionalMatchRequestTreeModel request,
                                                                            SortedSignatureAttributesFactory signatureFactory,
                                                                            boolean validateSignatureHeaders) {
        return signatureFactory.getSignatures()
                .parallelStream()
                .map(AttributeSortedSignature::new)
                .filter(signature -> signatureMatcher.isSignatureMatched(request, signature, validateSignatureHeaders))
                .map(AttributeSortedSignature::getSignature)
                .findFirst();
    }

    public boolean isMatched(ConditionalMatchRequestTreeModel request,
                             ConditionalMatchModelDto match,
                             boolean validateSignature,
                             boolean validateSignatureHeaders) {
        return isMatched(request, match, validateSignature, validateSignatureHeaders,
                ConditionalMatchHashService.countRequestHash(request));
    }

    public boolean isMatched(ConditionalMatchRequestTreeModel request,
                             ConditionalMatchModelDto match,
                             boolean validateSignature,
                             boolean validateSignatureHeaders,
                             int requestHash) {
        // With signature validation off, neither the hash nor the signature is consulted and only
        // headers and body decide. The hash comparison runs first so most non-fitting matches are
        // rejected before the fuller signature check.
        if (validateSignature) {
            if (hashesNotMatches(requestHash, match.getSignatureHash())) {
                return false;
            }
            Optional<AttributeSortedSignature> signature = match.getSignature();
            // A match without a signature skips this check rather than failing.
            if (signature.isPresent()
                    && !signatureMatcher.isSignatureMatched(request, signature.get(), validateSignatureHeaders)) {
                return false;
            }
        }
        return isRequestMatched(request, match, match.getVerifyHeader());
    }

    /**
     * A missing signature hash never counts as a mismatch. Only the low 32 bits of the BigInteger
     * take part, since intValue truncates, so a signature hash of 2^32 + 5 equals a request hash
     * of 5.
     */
    private boolean hashesNotMatches(int requestHash, BigInteger signatureHash) {
        if (Objects.nonNull(signatureHash) && requestHash != signatureHash.intValue()) {
            return true;
        }
        return false;
    }

    private boolean isRequestMatched(ConditionalMatchRequestTreeModel request,
                                     ConditionalMatchModelDto match,
                                     boolean verifyHeaders) {
        // The match's headers are checked in the sorted order produced by
        // AttributeSortedMatchHeaders.
        if (verifyHeaders && !areHeadersMatched(request.getHeaders(),
                new AttributeSortedMatchHeaders(match).getSortedHeaders())) {
            return false;
        }
        // A match without a body condition accepts any request body.
        if (Objects.isNull(match.getBody())) {
            return true;
        }
        return isBodyMatched(request.getBody(), match.getBody());
    }

    /**
     * Every match header must be present in the request under exactly the same map key and satisfy
     * its operator. The first missing or failing header returns false, and an empty header set
     * yields true.
     */
    private boolean areHeadersMatched(Map<String, List<String>> requestHeaders,
                                      TreeSet<ConditionalMatchHeaderModelDto> matchSortedHeaders) {
        Iterator<ConditionalMatchHeaderModelDto> matchSortedHeadersIterator = matchSortedHeaders.iterator();

        List<String> requestHeaderValues;
        ConditionalMatchOperatorConfig.Enum operator;
        boolean isCaseSensitive;
        List<String> validValues;

        while (matchSortedHeadersIterator.hasNext()) {
            ConditionalMatchHeaderModelDto matchHeader = matchSortedHeadersIterator.next();
            requestHeaderValues = requestHeaders.get(matchHeader.name());

            // A header absent from the request fails the whole match instead of being handed to
            // the operator.
            if (Objects.isNull(requestHeaderValues)) {
                return false;
            }

            operator = matchHeader.operator();
            isCaseSensitive = matchHeader.isCaseSensitive();
            validValues = matchHeader.valueList();

            if (!operatorMatcher.isRequestValueMatchedWithValidValue(requestHeaderValues,
                    operator, validValues, isCaseSensitive)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Succeeds only when no child condition fails, stopping at the first failure; a condition node
     * with an empty child list matches any request node.
     */
    private boolean isBodyMatched(ConditionalMatchRequestBodyNodeModel requestBodyNodeModel,
                                  ConditionalMatchBodyModelDto matchBodyNode) {
        return matchBodyNode
                .getChildList()
                .stream()
                .filter(matchNodeChild -> !isBodyItemMatched(requestBodyNodeModel,
                        matchNodeChild))
                .findFirst()
                .isEmpty();
    }

    /**
     * A missing request child fails this condition. Leaf conditions compare values, and other
     * conditions recurse with the found request child as the new parent.
     */
    private boolean isBodyItemMatched(ConditionalMatchRequestBodyNodeModel requestBodyNodeModel,
                                      ConditionalMatchBodyModelDto matchNodeChild) {
        ConditionalMatchRequestBodyNodeModel requestBodyItem = getRequestBodyItem(
                requestBodyNodeModel.children(), matchNodeChild.getName());

        if (Objects.isNull(requestBodyItem)) {
            return false;
        }

        if (isLeaf(matchNodeChild)) {
            return isLeafItemMatched(requestBodyItem, matchNodeChild);
        }

        return isBodyMatched(requestBodyItem, matchNodeChild);
    }

    private boolean isLeafItemMatched(ConditionalMatchRequestBodyNodeModel requestBodyItem,
                                      ConditionalMatchBodyModelDto matchNodeChild) {
        ConditionalMatchOperatorConfig.Enum operator = matchNodeChild.getOperator();
        boolean isCaseSensitive = matchNodeChild.getIsCaseSensitive();
        List<String> validValues = matchNodeChild.getValueList();
        List<String> requestValues = buildRequestValues(requestBodyItem);
        if (Objects.isNull(requestValues)) {
            return false;
        }
        return operatorMatcher.isRequestValueMatchedWithValidValue(requestValues, operator,
                validValues, isCaseSensitive);
    }

    /**
     * A simple value becomes a one-element list, and an array becomes its children's values in the
     * request tree's order. Any other node, such as an object, gives null, which isLeafItemMatched
     * treats as a failed match.
     */
    private List<String> buildRequestValues(ConditionalMatchRequestBodyNodeModel requestBodyItem) {
        if (requestBodyItem.isSimpleValue()) {
            return List.of(requestBodyItem.value());
        }
        if (requestBodyItem.isArray()) {
            return requestBodyItem.children()
                    .stream()
                    .map(ConditionalMatchRequestBodyNodeModel::value)
                    .toList();
        }
        return null;
    }

    /**
     * For mapped conditions the child list is always set, so an empty list is what marks a leaf.
     */
    private boolean isLeaf(ConditionalMatchBodyModelDto matchNodeChild) {
        if (!Objects.isNull(matchNodeChild.getChildList())
                && matchNodeChild.getChildList().size() != 0) {
            return false;
        }
        return true;
    }

    /**
     * Get request body item by child name. If it's an array item than the child name will be
     * like a [1] or [2], etc. In other case it's just node name.
     */
    private ConditionalMatchRequestBodyNodeModel getRequestBodyItem(
            TreeSet<ConditionalMatchRequestBodyNodeModel> requestItems, String name) {
        // For "[12]" the digits between the brackets give 12, which is compared with each child's
        // index(); names such as "[x]" or "a[1]" fall through to the name search. A digit run too
        // long for an int makes parseInt throw NumberFormatException. Both searches return the
        // first hit in the TreeSet's order, or null.
        Pattern indexPattern = Pattern.compile("\\[\\d+\\]");
        if (indexPattern.matcher(name).matches()) {
            int index = Integer.parseInt(name.substring(1, name.length() - 1));
            ConditionalMatchRequestBodyNodeModel result = requestItems
                    .stream()
                    .filter(child -> index == child.index())
                    .findFirst()
                    .orElse(null);
            return result;
        }
        return requestItems
                .stream()
                .filter(child -> name.equals(child.name()))
                .findFirst()
                .orElse(null);
    }
}
