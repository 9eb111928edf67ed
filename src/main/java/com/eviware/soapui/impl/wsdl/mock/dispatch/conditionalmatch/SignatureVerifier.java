/*
 * Decides whether a conditional match, or another signature, has the same shape as a given
 * signature. Both overloads of matches run the same two steps: header names are compared as sets,
 * and only if they agree is the body compared. Body comparison walks both trees recursively,
 * sorting children by name at each level and pairing them by position, so only names and nesting
 * count, not their order or any values.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.config.ConditionalMatchBodyModelConfig;
import com.eviware.soapui.config.ConditionalMatchHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.google.inject.Singleton;

import java.util.Comparator;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

@Singleton
public class SignatureVerifier {

    /**
     * The header check runs first and short-circuits; the body is examined only when the header
     * names agree.
     */
    public boolean matches(@Nonnull ConditionalMatchModelConfig conditionalMatch, @Nonnull ConditionalMatchSignatureModelConfig signature) {
        if (!matchesHeaders(conditionalMatch, signature)) {
            return false;
        }
        return matchesBody(conditionalMatch, signature);
    }

    /**
     * Same two steps as the other overload, but both sides are signatures, so an empty body list
     * rather than a null body decides the empty case.
     */
    public boolean matches(@Nonnull ConditionalMatchSignatureModelConfig selectedSignature, @Nonnull ConditionalMatchSignatureModelConfig signature) {
        if (!matchesHeaders(selectedSignature, signature)) {
            return false;
        }
        return matchesBody(selectedSignature, signature);
    }

    private boolean matchesHeaders(ConditionalMatchModelConfig conditionalMatch,
                                   ConditionalMatchSignatureModelConfig signature) {
        // Counts are compared first, then name sets, so header order is ignored; because sets drop
        // repeats, [Accept, Accept, Host] and [Accept, Host, Host] still pass, as both give
        // {Accept, Host}.
        if (conditionalMatch.getHeaderList().size() != signature.getHeaderList().size()) {
            return false;
        }
        Set<String> conditionalMatchHeaders = conditionalMatch.getHeaderList().stream()
                .map(ConditionalMatchHeaderModelConfig::getName)
                .collect(Collectors.toSet());
        Set<String> signatureHeaders = signature.getHeaderList().stream()
                .map(ConditionalMatchSignatureHeaderModelConfig::getName)
                .collect(Collectors.toSet());
        // Two empty header lists pass here, since both sets are empty.
        return signatureHeaders.equals(conditionalMatchHeaders);
    }

    private boolean matchesHeaders(ConditionalMatchSignatureModelConfig selectedSignature,
                                   ConditionalMatchSignatureModelConfig signature) {
        // Mirrors the check above, with both header lists read from signatures.
        if (selectedSignature.getHeaderList().size() != signature.getHeaderList().size()) {
            return false;
        }
        Set<String> conditionalMatchHeaders = selectedSignature.getHeaderList().stream()
                .map(ConditionalMatchSignatureHeaderModelConfig::getName)
                .collect(Collectors.toSet());
        Set<String> signatureHeaders = signature.getHeaderList().stream()
                .map(ConditionalMatchSignatureHeaderModelConfig::getName)
                .collect(Collectors.toSet());
        return signatureHeaders.equals(conditionalMatchHeaders);
    }

    private boolean matchesBody(ConditionalMatchModelConfig conditionalMatch,
                                ConditionalMatchSignatureModelConfig signature) {
        // A match with no body agrees only with a signature that lists no body items.
        if (conditionalMatch.getBody() == null) {
            return signature.getBodyItemList().isEmpty();
        }
        if (conditionalMatch.getBody().sizeOfChildArray() != signature.getBodyItemList().size()) {
            return false;
        }
        // Sorting both lists by name lets index i pair equal names: children [b, a] and [a, b]
        // both become [a, b]. With equal counts, any name missing on one side makes some pair
        // differ.
        var sortedConditionalMatchParameters = conditionalMatch.getBody().getChildList().stream()
                .sorted(Comparator.comparing(ConditionalMatchBodyModelConfig::getName)).toList();
        var sortedSignatureParameters = signature.getBodyItemList().stream()
                .sorted(Comparator.comparing(ConditionalMatchSignatureBodyItemModelConfig::getName)).toList();
        // Any mismatched pair stops the loop at once; reaching the end means every pair matched.
        for (int i = 0; i < sortedConditionalMatchParameters.size(); i++) {
            if (!matchesBody(sortedConditionalMatchParameters.get(i), sortedSignatureParameters.get(i))) {
                return false;
            }
        }
        return true;
    }

    private boolean matchesBody(ConditionalMatchBodyModelConfig conditionalMatchParameter,
                                ConditionalMatchSignatureBodyItemModelConfig signatureParameter) {
        // A parameter matches when its name equals the signature item's, it has as many children,
        // and each child, after sorting by name, matches its counterpart in turn.
        if (!conditionalMatchParameter.getName().equals(signatureParameter.getName())) {
            return false;
        }
        // Leaves with no children on both sides pass on name alone, which ends the recursion.
        if (conditionalMatchParameter.sizeOfChildArray() != signatureParameter.sizeOfChildArray()) {
            return false;
        }
        var sortedConditionalMatchParameters = conditionalMatchParameter.getChildList().stream()
                .sorted(Comparator.comparing(ConditionalMatchBodyModelConfig::getName)).toList();
        var sortedSignatureParameters = signatureParameter.getChildList().stream()
                .sorted(Comparator.comparing(ConditionalMatchSignatureBodyItemModelConfig::getName)).toList();
        for (int i = 0; i < sortedConditionalMatchParameters.size(); i++) {
            if (!matchesBody(sortedConditionalMatchParameters.get(i), sortedSignatureParameters.get(i))) {
                return false;
            }
        }
        return true;
    }

    private boolean matchesBody(ConditionalMatchSignatureModelConfig selectedSignature,
                                ConditionalMatchSignatureModelConfig signature) {
        // An empty selected body matches only a signature whose body list is also empty.
        if (selectedSignature.getBodyItemList().isEmpty()) {
            return signature.getBodyItemList().isEmpty();
        }
        if (selectedSignature.getBodyItemList().size() != signature.getBodyItemList().size()) {
            return false;
        }
        // Same sort-and-pair step as for a conditional match body, applied to two signature item
        // lists.
        var selectedSortedSignatureParameters = selectedSignature.getBodyItemList().stream()
                .sorted(Comparator.comparing(ConditionalMatchSignatureBodyItemModelConfig::getName)).toList();
        var sortedSignatureParameters = signature.getBodyItemList().stream()
                .sorted(Comparator.comparing(ConditionalMatchSignatureBodyItemModelConfig::getName)).toList();
        for (int i = 0; i < selectedSortedSignatureParameters.size(); i++) {
            if (!matchesBody(selectedSortedSignatureParameters.get(i), sortedSignatureParameters.get(i))) {
                return false;
            }
        }
        return true;
    }

    private boolean matchesBody(ConditionalMatchSignatureBodyItemModelConfig selectedSignatureParameter,
                                ConditionalMatchSignatureBodyItemModelConfig signatureParameter) {
        // Recursive twin of the item comparison above for two signature items: name, then child
        // count, then sorted children pairwise.
        if (!selectedSignatureParameter.getName().equals(signatureParameter.getName())) {
            return false;
        }
        if (selectedSignatureParameter.sizeOfChildArray() != signatureParameter.sizeOfChildArray()) {
            return false;
        }
        var sortedSelectedSignatureParameters = selectedSignatureParameter.getChildList().stream()
                .sorted(Comparator.comparing(ConditionalMatchSignatureBodyItemModelConfig::getName)).toList();
        var sortedSignatureParameters = signatureParameter.getChildList().stream()
                .sorted(Comparator.comparing(ConditionalMatchSignatureBodyItemModelConfig::getName)).toList();
        for (int i = 0; i < sortedSelectedSignatureParameters.size(); i++) {
            if (!matchesBody(sortedSelectedSignatureParameters.get(i), sortedSignatureParameters.get(i))) {
                return false;
            }
        }
        return true;
    }
}
