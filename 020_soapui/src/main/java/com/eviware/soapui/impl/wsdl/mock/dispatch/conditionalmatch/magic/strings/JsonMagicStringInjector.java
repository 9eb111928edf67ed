/*
 * Rewrites a JSON response so that any scalar value also found in a JSON request is replaced by a
 * placeholder string that points back at that request value. The request is walked first to build
 * a map from each scalar's text to the JSON path where it first occurs. The response tree is then
 * walked, and each matching scalar is swapped for the text MagicStringBuilder produces from that
 * path, with the original text as the default. The one ObjectMapper both parses the two inputs and
 * writes the result.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.jayway.jsonpath.JsonPath;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class JsonMagicStringInjector implements MagicStringInjector {

    private static final Logger log = LoggerFactory.getLogger(JsonMagicStringInjector.class);

    private final ObjectMapper objectMapper = new ObjectMapper();

    private final MagicStringBuilder magicStringBuilder;

    @Inject
    public JsonMagicStringInjector(MagicStringBuilder magicStringBuilder) {
        this.magicStringBuilder = magicStringBuilder;
    }

    @Override
    public String inject(String request, String response) {
        // Any failure, such as either string not being valid JSON, is logged and the response is
        // returned unchanged.
        try {
            return inject(parseJson(request), parseJson(response));

        } catch (Exception e) {
            log.error("Could not inject magic strings into response", e);
            return response;
        }
    }

    private String inject(JsonNode request, JsonNode response) throws JsonProcessingException {
        var magicStrings = buildMagicStrings(request);
        // The output is pretty-printed, so even a response with no matches can differ in
        // whitespace from its input.
        return objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(transformNode(response, magicStrings));
    }

    // Maps each value in the request to the JSON path where it first occurs
    private Map<String, JsonPath> buildMagicStrings(JsonNode request) {
        var magicStrings = new HashMap<String, JsonPath>();
        // Only the fields of a top-level object are walked. A request that is an array or a scalar
        // yields no magic strings. A key such as id becomes "$['id']".
        request.fields().forEachRemaining(node -> traverseNode(node.getValue(), "$" + keySegment(node.getKey()), magicStrings));

        return magicStrings;
    }

    private void traverseNode(JsonNode node, String currentPath, Map<String, JsonPath> magicStrings) {
        if (node.isValueNode()) {
            // Keys are the text form of a value, so the number 42 and the string "42" share one
            // key, and putIfAbsent keeps the path seen first; for example, {"id":"7","tags":["7"]}
            // maps "7" to $['id'].
            magicStrings.putIfAbsent(node.asText(), JsonPath.compile(currentPath));
            return;
        }
        if (node.isArray()) {
            // Each element gets its zero-based index appended, giving $['tags'][0], then
            // $['tags'][1].
            AtomicInteger index = new AtomicInteger(0);
            node.elements()
                    .forEachRemaining(element -> traverseNode(element, "%s[%d]".formatted(currentPath, index.getAndIncrement()), magicStrings));
        }
        if (node.isObject()) {
            // The child's key is appended to the parent as a quoted bracket segment.
            // For example, "$['a']" plus "['b']" gives "$['a']['b']".
            node.fields().forEachRemaining(element -> traverseNode(element.getValue(), "%s%s".formatted(currentPath, keySegment(element.getKey())), magicStrings));
        }
    }

    private JsonNode parseJson(String json) throws JsonProcessingException {
        return objectMapper.readTree(json);
    }

    private static String keySegment(String key) {
        // Backslashes are escaped before quotes, because the other order would double the
        // backslash just added for a quote; the key it's becomes ['it\'s'].
        return "['" + key.replace("\\", "\\\\").replace("'", "\\'") + "']";
    }

    private JsonNode transformNode(JsonNode node, Map<String, JsonPath> magicStrings) {
        if (node.isValueNode()) {
            if (!magicStrings.containsKey(node.asText())) {
                return node;
            }
            // Matched values become strings, so a number or boolean in the response turns into a
            // TextNode.
            var magicString = magicStringBuilder.build(magicStrings.get(node.asText()).getPath(), node.asText());
            return new TextNode(magicString);
        }
        if (node.isArray()) {
            AtomicInteger index = new AtomicInteger(0);
            // Children are replaced in place, so the parsed response tree itself is modified and
            // then returned.
            node.elements()
                    .forEachRemaining(element -> ((ArrayNode) node).set(index.getAndIncrement(), transformNode(element, magicStrings)));
        }
        if (node.isObject()) {
            node.fields().forEachRemaining(element -> ((ObjectNode) node).set(element.getKey(), transformNode(element.getValue(), magicStrings)));
        }
        return node;
    }
}
