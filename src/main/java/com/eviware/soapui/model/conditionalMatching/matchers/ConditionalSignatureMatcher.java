/*
 * Decides whether a request has exactly the structure an attribute-sorted signature describes.
 * That means, optionally, the same header names, and at every body level the same keys. Each level
 * is compared by walking two sorted collections in lockstep, so matching depends on request nodes
 * and signature items sorting in corresponding order. A count mismatch at any level fails at once.
 * Values are not compared here; ConditionalMatcher checks values only after this passes.
 */
package com.eviware.soapui.model.conditionalMatching.matchers;

import com.eviware.soapui.config.ConditionalMatchSignatureHeaderModelConfig;
import com.eviware.soapui.model.conditionalMatching.AttributeSortedBodyItem;
import com.eviware.soapui.model.conditionalMatching.AttributeSortedSignature;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestBodyNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestTreeModel;
import com.google.inject.Singleton;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.stream.Collectors;

@Singleton
public class ConditionalSignatureMatcher {

    public boolean isSignatureMatched(ConditionalMatchRequestTreeModel requestModel,
                                      AttributeSortedSignature signatureModel,
                                      boolean validateSignatureHeaders) {
        // When validateSignatureHeaders is false, headers are ignored and only the body structure
        // decides.
        if (validateSignatureHeaders && !areHeadersMatched(requestModel.getHeaders(), signatureModel.getSortedHeaders()))
            return false;
        TreeSet<ConditionalMatchRequestBodyNodeModel> bodyItems = requestModel.getBody().children();
        TreeSet<AttributeSortedBodyItem> sortedBodyItems = signatureModel.getSortedBodyItems();
        return isRequestBodyItemsMatchedWithSignature(bodyItems, sortedBodyItems);
    }

    private boolean isRequestBodyItemsMatchedWithSignature(TreeSet<ConditionalMatchRequestBodyNodeModel> bodyItems,
                                                           TreeSet<AttributeSortedBodyItem> sortedBodyItems) {
        // Both sides empty or null counts as a match. If only one side is empty, the size
        // comparison below rejects it.
        if (isNullOrEmpty(bodyItems) && isNullOrEmpty(sortedBodyItems)) {
            return true;
        }
        // Request children rejected by isNotArraySimpleItem are left out of both the count and the
        // pairwise walk. The new TreeSet orders the rest by the nodes' natural ordering.
        TreeSet<ConditionalMatchRequestBodyNodeModel> nonSimpleArrayItems = new TreeSet<>(bodyItems.stream()
                .filter(ConditionalMatchRequestBodyNodeModel::isNotArraySimpleItem)
                .collect(Collectors.toSet()));
        // Equal sizes mean an extra or missing key on either side fails immediately, and the loop
        // below visits every pair.
        if (nonSimpleArrayItems.size() != sortedBodyItems.size()) {
            return false;
        }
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
        if (Objects.isNull(set) || set.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isBodyItemMatchedWithSignature(ConditionalMatchRequestBodyNodeModel requestBodyItem,
                                                   AttributeSortedBodyItem sortedBodyItem) {
        // A non-negative index marks an array element, which is compared by position against a
        // signature name such as "[2]"; other items are compared by exact name.
        if (isArrayItem(requestBodyItem.index())) {
            if (arrayIndexesAreNotEqual(requestBodyItem.index(), sortedBodyItem.getName())) {
                return false;
            }
        } else {
            if (!sortedBodyItem.getName().equals(requestBodyItem.name())) {
                return false;
            }
        }
        // Recurses into both subtrees, so the whole request body must match the signature's shape,
        // not just the top level.
        return isRequestBodyItemsMatchedWithSignature(requestBodyItem.children(), sortedBodyItem.getChildren());
    }

    private boolean arrayIndexesAreNotEqual(int index, String name) {
        // Builds the bracketed form used for array positions in signature names: index 2 gives
        // "[2]".
        return !String.format("[%d]", index).equals(name);
    }

    /**
     * Index 0 is a real array position, so only negative values mark non-array items.
     */
    private boolean isArrayItem(int index) {
        if (index >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check if request message has the same header list as in signature model header list
     */
    private boolean areHeadersMatched(Map<String, List<String>> requestHeaders,
                                      TreeSet<ConditionalMatchSignatureHeaderModelConfig> sortedSignatureHeaders) {
        // Unlike the header check in ConditionalMatcher, extra request headers fail here. The i-th
        // sorted signature header is paired with the i-th request key, so this succeeds only when
        // the request map iterates its keys in the same order as the sorted signature set.
        if (requestHeaders.size() != sortedSignatureHeaders.size()) {
            return false;
        }
        Iterator<ConditionalMatchSignatureHeaderModelConfig> sortedHeadersIterator = sortedSignatureHeaders.iterator();
        Iterator<String> requestHeadersIterator = requestHeaders.keySet().iterator();
        while (sortedHeadersIterator.hasNext() && requestHeadersIterator.hasNext()) {
            ConditionalMatchSignatureHeaderModelConfig sortedHeader = sortedHeadersIterator.next();
            String requestHeader = requestHeadersIterator.next();
            if (!sortedHeader.getName().equals(requestHeader)) {
                return false;
            }
        }
        return true;
    }
}
