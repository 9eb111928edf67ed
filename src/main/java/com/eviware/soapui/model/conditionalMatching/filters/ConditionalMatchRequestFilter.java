/*
 * Parses a JSON request body with Jackson and removes, depth first, the values the configuration
 * marks as ignorable: empty strings, nulls, empty objects and empty arrays. It returns the result
 * pretty-printed. Each child is pruned before it is tested itself, so a container that becomes
 * empty through pruning can be removed in the same pass. The root node is never removed; only its
 * contents are. Input that fails to parse is returned unchanged.
 */
package com.eviware.soapui.model.conditionalMatching.filters;

import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfiguration;
import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfigurationOption;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.google.inject.Singleton;

import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ConditionalMatchRequestFilter {
    private static final Logger logger = LoggerFactory.getLogger(ConditionalMatchRequestFilter.class);
    private final ObjectMapper objectMapper = new ObjectMapper();

    public String filterJsonBody(String jsonBody, ConditionalMatchConfiguration configuration) {
        JsonNode node;
        try {
            // A top-level scalar passes through filterJsonNode untouched, but the output is still
            // re-serialized, so formatting can change even when nothing is removed.
            node = objectMapper.readTree(jsonBody);
            filterJsonNode(node, configuration);
            String prettyJsonString = node.toPrettyString();
            logger.info("Filtered JSON body: {}", prettyJsonString);
            return prettyJsonString;
        } catch (JsonProcessingException e) {
            logger.info("Error while filtering JSON body: {}", e.getMessage());
            // On a parse error the caller gets its original text back rather than an error.
            return jsonBody;
        }
    }

    private void filterJsonNode(JsonNode node, ConditionalMatchConfiguration configuration) {
        if (node.isObject()) {
            filterObjectNode(node, configuration);
        } else if (node.isArray()) {
            filterArrayNode((ArrayNode) node, configuration);
        }
    }

    private void filterArrayNode(ArrayNode arrayNode, ConditionalMatchConfiguration configuration) {
        for (int i = 0; i < arrayNode.size(); i++) {  // not using enhanced for loop with iterator to be able to remove props
            JsonNode value = arrayNode.get(i);

            if (nodeShouldBeIgnored(value, configuration)) {
                // Decrementing i makes the loop revisit slot i, which now holds the next element.
                // With nulls ignored, [null, null, 1] removes index 0 twice and keeps 1, giving
                // [1].
                arrayNode.remove(i--);
            }
        }
    }

    private void filterObjectNode(JsonNode objectNode, ConditionalMatchConfiguration configuration) {
        Iterator<Map.Entry<String, JsonNode>> iterator = objectNode.fields();
        while (iterator.hasNext()) {
            final Map.Entry<String, JsonNode> field = iterator.next();
            JsonNode value = field.getValue();

            if (nodeShouldBeIgnored(value, configuration)) {
                // Removal goes through the fields iterator, so the loop keeps walking the same
                // field map while it shrinks.
                iterator.remove();
            }
        }
    }

    private boolean nodeShouldBeIgnored(JsonNode value, ConditionalMatchConfiguration configuration) {
        // Recurses first, so that emptiness is judged after pruning. With nulls and empty objects
        // ignored, {"a":{"b":null}} drops b, then finds a empty and drops it too, giving {}.
        filterJsonNode(value, configuration);
        return shouldBeIgnored(value, configuration);
    }

    private boolean shouldBeIgnored(JsonNode value, ConditionalMatchConfiguration config) {
        boolean isEmptyStringIgnored = isEmptyStringIgnored(value, config);
        boolean isNullIgnored = isNullIgnored(value, config);
        boolean isEmptyObjectIgnored = isEmptyObjectIgnored(value, config);
        boolean isEmptyArrayIgnored = isEmptyArrayIgnored(value, config);

        // All four checks run, and any single match removes the value.
        if (isEmptyStringIgnored || isNullIgnored || isEmptyObjectIgnored || isEmptyArrayIgnored) {
            return true;
        }

        return false;
    }

    private boolean isEmptyStringIgnored(JsonNode value, ConditionalMatchConfiguration config) {
        // isValueNode is true for numbers, booleans and nulls as well, but a null node's text is
        // "null" and numbers always have text. In practice only "" strings count here; nulls are
        // handled by isNullIgnored.
        if (shouldIgnore(ConditionalMatchConfigurationOption.IGNORE_EMPTY_STRINGS, config) && value.isValueNode() && value.asText().isEmpty()) {
            return true;
        }

        return false;
    }

    private boolean isNullIgnored(JsonNode value, ConditionalMatchConfiguration config) {
        if (shouldIgnore(ConditionalMatchConfigurationOption.IGNORE_NULL_VALUES, config) && value.isNull()) {
            return true;
        }

        return false;
    }

    private boolean isEmptyObjectIgnored(JsonNode value, ConditionalMatchConfiguration config) {
        if (shouldIgnore(ConditionalMatchConfigurationOption.IGNORE_EMPTY_OBJECTS, config) && value.isObject() && value.size() == 0) {
            return true;
        }

        return false;
    } 

    private boolean isEmptyArrayIgnored(JsonNode value, ConditionalMatchConfiguration config) {
        if (shouldIgnore(ConditionalMatchConfigurationOption.IGNORE_EMPTY_ARRAYS, config) && value.isArray() && value.size() == 0) {
            return true;
        }

        return false;
    }
    private boolean shouldIgnore(ConditionalMatchConfigurationOption option, ConditionalMatchConfiguration configuration) {
        // If the configuration holds none of the four options, nothing is removed and the body is
        // only re-formatted.
        return configuration.getConfigurationOptions().contains(option);
    }
}
