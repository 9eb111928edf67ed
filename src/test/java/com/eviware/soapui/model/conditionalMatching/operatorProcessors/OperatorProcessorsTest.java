/*
 * Checks the conditional-match operator processors by calling isRequestValueMatchedWithValidValue
 * with a list of request values, a list of valid values and a case-sensitivity flag, then
 * asserting the boolean verdict. Most tests build a processor directly. One test looks up each
 * processor through OperatorProcessorProvider from the name of a
 * ConditionalMatchOperatorConfig.Enum constant and runs a table of cases through it. The tests
 * share no state, so they can run in any order.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OperatorProcessorsTest {

    @Test
    void numericOperatorsCompareAsNumbersAndRejectText() {
        // "10" against "2" tells numeric from text comparison: as numbers 10 > 2 holds, but as
        // strings "10" sorts before "2".
        assertTrue(new GreaterThanOperatorProcessor().isRequestValueMatchedWithValidValue(List.of("10"), List.of("2"), true));
        // The same pair under less-than must be false, because 10 < 2 fails numerically.
        assertFalse(new LessThanOperatorProcessor().isRequestValueMatchedWithValidValue(List.of("10"), List.of("2"), true));
        // Non-numeric request text is expected to produce false, not an exception.
        assertFalse(new GreaterThanOperatorProcessor().isRequestValueMatchedWithValidValue(List.of("abc"), List.of("2"), true));
        // Both 3 and 4 exceed 2, yet a request with two values is expected not to match a single
        // numeric bound.
        assertFalse(new GreaterThanOperatorProcessor().isRequestValueMatchedWithValidValue(List.of("3", "4"), List.of("2"), true));
    }

    @Test
    void regexFindsAnywhereAndHonoursCase() {
        RegexOperatorProcessor regex = new RegexOperatorProcessor();
        // "ab" is only part of "xaby", so a true result shows the pattern is searched for anywhere
        // in the value rather than matched against the whole string.
        assertTrue(regex.isRequestValueMatchedWithValidValue(List.of("xaby"), List.of("ab"), true));
        // With the flag true, case counts, so "AB" does not match "ab"; the next line passes false
        // and the same input matches.
        assertFalse(regex.isRequestValueMatchedWithValidValue(List.of("xABy"), List.of("ab"), true));
        assertTrue(regex.isRequestValueMatchedWithValidValue(List.of("xABy"), List.of("ab"), false));
    }

    @Test
    void collectionSubsetNeedsEveryValidValue() {
        CollectionContainsSubsetOperatorProcessor subset = new CollectionContainsSubsetOperatorProcessor();
        // The valid values may appear in any order, and an extra request value ("b") does not stop
        // the match.
        assertTrue(subset.isRequestValueMatchedWithValidValue(List.of("a", "b", "c"), List.of("c", "a"), true));
        // "c" is missing from the request, so one absent valid value is enough to fail.
        assertFalse(subset.isRequestValueMatchedWithValidValue(List.of("a", "b"), List.of("c", "a"), true));
        // With the flag false, "ABC" counts as containing "abc".
        assertTrue(subset.isRequestValueMatchedWithValidValue(List.of("ABC"), List.of("abc"), false));
    }

    // operator, request values, valid values, case sensitive, expected verdict
    @Test
    void everyOperatorTheProviderOffersJudgesAsItsNameSays() {
        // Some rows pin down edge cases: an empty request list equals [""]; EQUALS ignores order
        // (["b","a"] equals ["a","b"]); "10.0" >= "10" holds numerically; a request value of the
        // text "null" counts as empty; [""] is not "not empty"; EXISTS holds with no values at
        // all.
        Object[][] cases = {
                {"EQUALS", List.of("a"), List.of("a"), true, true},
                {"EQUALS", List.of("A"), List.of("a"), true, false},
                {"EQUALS", List.of(), List.of(""), true, true},
                {"EQUALS", List.of("b", "a"), List.of("a", "b"), true, true},
                {"NOT_EQUALS", List.of("a"), List.of("b"), true, true},
                {"NOT_EQUALS", List.of("A"), List.of("a"), false, false},
                {"EQUALS_ONE_OF", List.of("B"), List.of("a", "b"), false, true},
                {"EQUALS_ONE_OF", List.of("c"), List.of("a", "b"), true, false},
                {"EQUALS_NONE_OF", List.of("c"), List.of("a", "b"), true, true},
                {"EQUALS_NONE_OF", List.of("a"), List.of("a", "b"), true, false},
                {"CONTAINS", List.of("FooBar"), List.of("bar"), false, true},
                {"CONTAINS", List.of("FooBar"), List.of("bar"), true, false},
                {"DOES_NOT_CONTAIN", List.of("FooBar"), List.of("baz"), true, true},
                {"DOES_NOT_CONTAIN", List.of("FooBar"), List.of("Bar"), true, false},
                {"REGEXP", List.of("order-42"), List.of("^order-\\d+$"), true, true},
                {"GREATER_THAN_OR_EQUAL_TO", List.of("10.0"), List.of("10"), true, true},
                {"GREATER_THAN_OR_EQUAL_TO", List.of("9"), List.of("10"), true, false},
                {"LESS_THAN_OR_EQUAL_TO", List.of("3.0"), List.of("3"), true, true},
                {"LESS_THAN_OR_EQUAL_TO", List.of("4"), List.of("3"), true, false},
                {"LESS_THAN", List.of("2"), List.of("10"), true, true},
                {"IS_EMPTY", List.of(), List.of(), true, true},
                {"IS_EMPTY", List.of("null"), List.of(), true, true},
                {"IS_EMPTY", List.of("x"), List.of(), true, false},
                {"IS_NOT_EMPTY", List.of("x"), List.of(), true, true},
                {"IS_NOT_EMPTY", List.of(""), List.of(), true, false},
                {"EXISTS", List.of(), List.of(), true, true},
        };
        OperatorProcessorProvider provider = new OperatorProcessorProvider();
        for (Object[] c : cases) {
            // Each row's first column is turned into the enum constant by its name, and the
            // provider maps that constant to the processor under test.
            OperatorProcessor processor = provider.getOperatorProcessor(ConditionalMatchOperatorConfig.Enum.forString((String) c[0]));
            // The message carries the operator and both lists, so a failing row can be found in
            // the table; the casts from Object are unchecked.
            assertEquals(c[4], processor.isRequestValueMatchedWithValidValue((List<String>) c[1], (List<String>) c[2], (Boolean) c[3]),
                    c[0] + " " + c[1] + " " + c[2]);
        }
    }

    @Test
    void collectionsAreEqualIgnoresOrderButNotSize() {
        CollectionsAreEqualOperatorProcessor equal = new CollectionsAreEqualOperatorProcessor();
        // Order is ignored and, with the flag false, so is case: ["b","A"] equals ["a","b"].
        assertTrue(equal.isRequestValueMatchedWithValidValue(List.of("b", "A"), List.of("a", "b"), false));
        // ["a"] is a subset of ["a","b"], but the sizes differ, so the lists are not equal.
        assertFalse(equal.isRequestValueMatchedWithValidValue(List.of("a"), List.of("a", "b"), true));
    }

    @Test
    void collectionsAreEqualCountsRepeatedValues() {
        // Each "a" appears among the valid values, so only counting occurrences (two a's against
        // one a and one b) can reject this pair.
        assertFalse(new CollectionsAreEqualOperatorProcessor().isRequestValueMatchedWithValidValue(List.of("a", "a"), List.of("a", "b"), true));
    }
}
