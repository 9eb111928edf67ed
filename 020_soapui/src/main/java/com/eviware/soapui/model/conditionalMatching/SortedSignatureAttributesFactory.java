/*
 * Builds AttributeSortedSignature objects on demand from the signature configs given to the
 * constructor and caches each one by name in a TreeMap, so a later lookup of the same name returns
 * the same instance. A blank name, or a name that matches no config, yields an empty Optional;
 * such misses are not cached, so the list is scanned again on each of those calls.
 */
package com.eviware.soapui.model.conditionalMatching;

import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/*
    Map of all signatures and their inner attributes sorted alphabetically
 */
public class SortedSignatureAttributesFactory {

    private Map<String, AttributeSortedSignature> sortedSignatures;
    private List<ConditionalMatchSignatureModelConfig> signatures;

    public SortedSignatureAttributesFactory(List<ConditionalMatchSignatureModelConfig> signatures) {
        this.signatures = signatures;
        sortedSignatures = new TreeMap<>();
    }

    public Optional<AttributeSortedSignature> getSortedSignature(String signatureName) {
        if (StringUtils.isBlank(signatureName)) {
            return Optional.empty();
        } else if (sortedSignatures.containsKey(signatureName)) {
            return Optional.of(sortedSignatures.get(signatureName));
        }

        // Only the first config whose name equals the requested one exactly is used; any later
        // config with the same name is never reached.
        var signature = signatures.stream().filter(s -> s.getName().equals(signatureName)).findFirst();
        if (signature.isPresent()) {
            var sortedSignature = new AttributeSortedSignature(signature.get());
            sortedSignatures.put(signatureName, sortedSignature);
            return Optional.of(sortedSignature);
        } else {
            return Optional.empty();
        }
    }
}
