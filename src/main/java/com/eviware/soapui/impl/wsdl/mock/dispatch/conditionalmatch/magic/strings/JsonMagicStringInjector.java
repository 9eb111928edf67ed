/*
 * Rewrites a JSON mock response so that any scalar whose text also appears in the request becomes
 * a magic string built from the request's JSON path to that value. The request is walked once to
 * map each scalar text to the first path where it occurs. The parsed response tree is then
 * rewritten in place against that map and printed with the default pretty printer. Parse or write
 * failures are logged and the original response is returned unchanged.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.jayway.jsonpath.JsonPath;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class JsonMagicStringInjector implements MagicStringInjector {

    private static final Logger log = LoggerFactory.getLogger(JsonMagicStringInjector.class);

    private final ObjectMapper objectMapper;
    private final MagicStringBuilder magicStringBuilder;

    @Inject
    public JsonMagicStringInjector(MagicStringBuilder magicStringBuilder) {
        this.objectMapper = new ObjectMapper();
        this.magicStringBuilder = magicStringBuilder;
    }

    @Override
    public String inject(String request, String response) {
        try {
            return inject(parseJson(request), parseJson(response));
        } catch (Exception e) {
            log.error("Could not inject magic strings into response", e);
            return response;
        }
    }

    private String inject(JsonNode request, JsonNode response) throws JsonProcessingException {
        // Only fields of a top-level object are walked, so a request whose root is an array or
        // scalar gives an empty map and the response comes back only reformatted.
        Map<String, JsonPath> magicStrings = buildMagicStrings(request);
        return objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(transformNode(response, magicStrings));
    }

    private Map<String, JsonPath> buildMagicStrings(JsonNode request) {
        Map<String, JsonPath> magicStrings = new HashMap<>();
        request.fields().forEachRemaining(
                entry -> traverseNode(entry.getValue(),
                                      "$" + keySegment(entry.getKey()),
                                      magicStrings));

        return magicStrings;
    }

    private void traverseNode(JsonNode node, String currentPath, Map<String, JsonPath> magicStrings) {
        if (node.isValueNode()) {
            // putIfAbsent keeps the first path in traversal order, so for request
            // {"a":"x","b":"x"} the text x maps to $['a']. Numbers and booleans are keyed by their
            // text, so 7 and "7" share an entry.
            magicStrings.putIfAbsent(node.asText(), JsonPath.compile(currentPath));
            return;
        }

        if (node.isArray()) {
            AtomicInteger index = new AtomicInteger(0);
            // The index sits in an AtomicInteger because the lambda cannot modify a local int;
            // elements get paths such as $['ids'][0], then $['ids'][1].
            node.elements().forEachRemaining(element -> traverseNode(element, currentPath + "[" + index.getAndIncrement() + "]", magicStrings));
        }

        if (node.isObject()) {
            node.fields().forEachRemaining(
                    entry -> traverseNode(entry.getValue(),
                                          currentPath + keySegment(entry.getKey()), magicStrings));
        }
    }

    private JsonNode parseJson(String json) throws JsonProcessingException {
        return objectMapper.readTree(json);
    }

    private static String keySegment(String key) {
        // Backslashes are escaped before quotes so that the backslashes added for quotes are not
        // doubled; key it's becomes ['it\'s'].
        return "['" + key.replace("\\", "\\\\").replace("'", "\\'") + "']";
    }

    private JsonNode transformNode(JsonNode node, Map<String, JsonPath> magicStrings) {
        if (node.isValueNode()) {
            // Response scalars are matched by text too, so a numeric 7 in the response matches "7"
            // in the request and is replaced by a text node, which changes its JSON type.
            if (!magicStrings.containsKey(node.asText())) {
                return node;
            }
            String magicString = magicStringBuilder.build(magicStrings.get(node.asText()).getPath(), node.asText());
            return new TextNode(magicString);
        }

        if (node.isArray()) {
            AtomicInteger index = new AtomicInteger(0);
            // Children are replaced inside the same array and object nodes, so the node returned
            // is the mutated input tree.
            node.elements().forEachRemaining(element -> ((ArrayNode) node).set(index.getAndIncrement(), transformNode(element, magicStrings)));
        }

        if (node.isObject()) {
            node.fields().forEachRemaining(entry -> ((ObjectNode) node).set(entry.getKey(), transformNode(entry.getValue(), magicStrings)));
        }

        return node;
    }
}
