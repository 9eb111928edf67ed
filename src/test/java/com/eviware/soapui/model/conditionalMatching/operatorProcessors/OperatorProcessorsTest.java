package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OperatorProcessorsTest {

    @Test
    void numericOperatorsCompareAsNumbersAndRejectText() {
        assertTrue(new GreaterThanOperatorProcessor().isRequestValueMatchedWithValidValue(List.of("10"), List.of("2"), true));
        assertFalse(new LessThanOperatorProcessor().isRequestValueMatchedWithValidValue(List.of("10"), List.of("2"), true));
        assertFalse(new GreaterThanOperatorProcessor().isRequestValueMatchedWithValidValue(List.of("abc"), List.of("2"), true));
        assertFalse(new GreaterThanOperatorProcessor().isRequestValueMatchedWithValidValue(List.of("3", "4"), List.of("2"), true));
    }

    @Test
    void regexFindsAnywhereAndHonoursCase() {
        RegexOperatorProcessor regex = new RegexOperatorProcessor();
        assertTrue(regex.isRequestValueMatchedWithValidValue(List.of("xaby"), List.of("ab"), true));
        assertFalse(regex.isRequestValueMatchedWithValidValue(List.of("xABy"), List.of("ab"), true));
        assertTrue(regex.isRequestValueMatchedWithValidValue(List.of("xABy"), List.of("ab"), false));
    }

    @Test
    void collectionSubsetNeedsEveryValidValue() {
        CollectionContainsSubsetOperatorProcessor subset = new CollectionContainsSubsetOperatorProcessor();
        assertTrue(subset.isRequestValueMatchedWithValidValue(List.of("a", "b", "c"), List.of("c", "a"), true));
        assertFalse(subset.isRequestValueMatchedWithValidValue(List.of("a", "b"), List.of("c", "a"), true));
        assertTrue(subset.isRequestValueMatchedWithValidValue(List.of("ABC"), List.of("abc"), false));
    }
}
