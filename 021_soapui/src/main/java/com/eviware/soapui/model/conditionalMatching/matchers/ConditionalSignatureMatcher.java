/*
 * Decides whether a parsed request has the same shape as a stored signature. isSignatureMatched
 * can first compare header names, then walks the request body tree and the signature's
 * attribute-sorted body items side by side, pairing them by position in sorted order. Each pair
 * must agree on name, or on "[n]" for an array element, and must pass the injected
 * SignatureOperatorMatcher's condition check. Their children are then checked the same way,
 * recursively. Counts must be equal at every level, so an extra or missing item at any depth fails
 * the match.
 */
package com.eviware.soapui.model.conditionalMatching.matchers;

import com.eviware.soapui.config.ConditionalMatchSignatureHeaderModelConfig;
import com.eviware.soapui.model.conditionalMatching.AttributeSortedBodyItem;
import com.eviware.soapui.model.conditionalMatching.AttributeSortedSignature;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestBodyNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestTreeModel;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

@Singleton
public class ConditionalSignatureMatcher {

    @Inject
    private SignatureOperatorMatcher signatureOperatorMatcher;

    /**
     * Headers are checked only when asked, and a header mismatch returns before the body walk. The
     * body comparison starts at the children of the request's root body node.
     */
    public boolean isSignatureMatched(ConditionalMatchRequestTreeModel requestModel,
                                      AttributeSortedSignature signatureModel,
                                      boolean validateSignatureHeaders) {
        if (validateSignatureHeaders && !areHeadersMatched(requestModel.getHeaders(), signatureModel.getSortedHeaders())) {
            return false;
        }

        return isRequestBodyItemsMatchedWithSignature(
                requestModel.getBody().children(),
                signatureModel.getSortedBodyItems()
        );
    }

    private boolean isRequestBodyItemsMatchedWithSignature(TreeSet<ConditionalMatchRequestBodyNodeModel> bodyItems,
                                                           TreeSet<AttributeSortedBodyItem> sortedBodyItems) {

        // Two null or empty levels count as a match, which is what ends the recursion at leaves.
        if (isNullOrEmpty(bodyItems) && isNullOrEmpty(sortedBodyItems)) return true;

        // Simple array items are dropped before counting and pairing, so an array's plain values
        // are never paired with signature items. Copying into a new TreeSet orders the remaining
        // items naturally for pairing with the sorted signature items.
        TreeSet<ConditionalMatchRequestBodyNodeModel> nonSimpleArrayItems =
                new TreeSet<>(bodyItems.stream().filter(ConditionalMatchRequestBodyNodeModel::isNotArraySimpleItem).toList());
        // Equal sizes let the loop below visit every item on both sides. For example, 3 request
        // items against 2 signature items fail here.
        if (nonSimpleArrayItems.size() != sortedBodyItems.size()) return false;

        Iterator<AttributeSortedBodyItem> sortedSignatureBodyItemsIterator = sortedBodyItems.iterator();
        Iterator<ConditionalMatchRequestBodyNodeModel> requestBodyItemsIterator = nonSimpleArrayItems.iterator();

        while (sortedSignatureBodyItemsIterator.hasNext() && requestBodyItemsIterator.hasNext()) {
            AttributeSortedBodyItem sortedBodyItem = sortedSignatureBodyItemsIterator.next();
            ConditionalMatchRequestBodyNodeModel requestBodyItem = requestBodyItemsIterator.next();

            if (!isBodyItemMatchedWithSignature(requestBodyItem, sortedBodyItem)) {
                return false;
            }
        }

        return true;
    }

    private boolean isNullOrEmpty(TreeSet<?> set) {
        if (Objects.isNull(set) || set.isEmpty()) return true;
        return false;
    }

    private boolean isBodyItemMatchedWithSignature(ConditionalMatchRequestBodyNodeModel requestBodyItem,
                                                   AttributeSortedBodyItem signatureItem) {

        // A non-negative index marks an array element, which is matched by its bracketed index:
        // index 2 must meet signature name "[2]". Other items need an exactly equal name.
        if (isArrayItem(requestBodyItem.index())) {
            if (arrayIndexesAreNotEqual(requestBodyItem.index(), signatureItem.getName())) return false;
        } else {
            if (!signatureItem.getName().equals(requestBodyItem.name())) return false;
        }

        if (!signatureOperatorMatcher.isRequestItemMatchedWithSignatureCondition(requestBodyItem, signatureItem)) {
            return false;
        }

        // The size check at the next level rejects differing nesting.
        return isRequestBodyItemsMatchedWithSignature(requestBodyItem.children(), signatureItem.getChildren());
    }

    private boolean arrayIndexesAreNotEqual(int index, String name) {
        return !String.format("[%d]", index).equals(name);
    }

    private boolean isArrayItem(int index) {
        if (index >= 0) return true;
        return false;
    }

    /**
     * Only header names are compared, not values. Names are paired by position between the request
     * map's key order and the signature set's sorted order, so the counts must be equal and every
     * pair must be equal.
     */
    private boolean areHeadersMatched(Map<String, List<String>> requestHeaders,
                                      TreeSet<ConditionalMatchSignatureHeaderModelConfig> sortedSignatureHeaders) {
        if (requestHeaders.size() != sortedSignatureHeaders.size()) return false;

        Iterator<ConditionalMatchSignatureHeaderModelConfig> sortedHeadersIterator = sortedSignatureHeaders.iterator();
        Iterator<String> requestHeadersIterator = requestHeaders.keySet().iterator();
        while (sortedHeadersIterator.hasNext() && requestHeadersIterator.hasNext()) {
            ConditionalMatchSignatureHeaderModelConfig sortedHeader = sortedHeadersIterator.next();
            String requestHeader = requestHeadersIterator.next();
            if (!sortedHeader.getName().equals(requestHeader)) return false;
        }

        return true;
    }
}
