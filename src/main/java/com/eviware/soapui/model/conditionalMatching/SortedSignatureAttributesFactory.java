/*
 * Builds AttributeSortedSignature objects on demand from signature configs and caches them by
 * signature name. The configs are indexed by name once, in the constructor, and are only read
 * afterwards. The cache sits behind a fair read-write lock. A lookup checks the cache first, then
 * builds from the config, stores the result and reads it back.
 */
package com.eviware.soapui.model.conditionalMatching;

import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.lang3.StringUtils;

public class SortedSignatureAttributesFactory {
    private final Map<String, AttributeSortedSignature> sortedSignatures;
    /**
     * Keyed by getName, so a later config with the same name replaces an earlier one. Because it
     * is a TreeMap, getSignatures returns configs in name order.
     */
    private final TreeMap<String, ConditionalMatchSignatureModelConfig> signatures = new TreeMap<>();
    private final ReentrantReadWriteLock readWriteLock;

    public SortedSignatureAttributesFactory(List<ConditionalMatchSignatureModelConfig> signaturesList) {
        signaturesList.forEach((ConditionalMatchSignatureModelConfig s) -> this.signatures.put(s.getName(), s));
        this.sortedSignatures = new TreeMap<>();
        // A fair lock hands the lock to waiting threads roughly in arrival order.
        this.readWriteLock = new ReentrantReadWriteLock(true);
    }

    public Optional<AttributeSortedSignature> getSortedSignature(String signatureName) {
        if (StringUtils.isBlank(signatureName)) {
            return Optional.empty();
        }

        AttributeSortedSignature cached = read(signatureName);
        if (cached != null) {
            return Optional.of(cached);
        }

        // This map is read without the lock because nothing writes to it after the constructor.
        Optional<ConditionalMatchSignatureModelConfig> signature = Optional.ofNullable(signatures.get(signatureName));

        if (signature.isPresent()) {
            AttributeSortedSignature sortedSignature = new AttributeSortedSignature(signature.get());
            // Two threads that both miss the cache may each build a signature. putIfAbsent keeps
            // the first one, and the re-read returns that stored instance, so every caller gets
            // the same object.
            put(signatureName, sortedSignature);

            // Entries are never removed, so this read cannot return null.
            return Optional.of(read(signatureName));
        }

        return Optional.empty();
    }

    private AttributeSortedSignature read(String signatureName) {
        readWriteLock.readLock().lock();

        try {
            return sortedSignatures.get(signatureName);
        } finally {
            readWriteLock.readLock().unlock();
        }
    }

    private void put(String signatureName, AttributeSortedSignature sortedSignature) {
        readWriteLock.writeLock().lock();

        try {
            sortedSignatures.putIfAbsent(signatureName, sortedSignature);
        } finally {
            readWriteLock.writeLock().unlock();
        }
    }

    public List<ConditionalMatchSignatureModelConfig> getSignatures() {
        // Returns a new list, so callers can change it without touching the factory's map.
        return new ArrayList<>(signatures.values());
    }
}
