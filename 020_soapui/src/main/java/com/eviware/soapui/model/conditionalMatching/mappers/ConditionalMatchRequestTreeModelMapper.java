/*
 * Converts an incoming RestMockRequest into a ConditionalMatchRequestTreeModel. Headers are copied
 * first, then the JSON body is parsed with Jackson and walked into a tree of
 * ConditionalMatchRequestBodyNodeModel nodes. A blank body counts as "{}". The method returns null
 * when the body does not look like JSON or fails to parse, so callers must handle null. Unlike the
 * config mapper, each array element, scalars included, gets its own indexed item.
 */
package com.eviware.soapui.model.conditionalMatching.mappers;

import com.eviware.soapui.impl.rest.mock.RestMockRequest;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestBodyNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestTreeModel;
import com.eviware.soapui.support.JsonUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Singleton;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class ConditionalMatchRequestTreeModelMapper {

    private final ObjectMapper objectMapper = new ObjectMapper();

    public ConditionalMatchRequestTreeModel mapRequest(RestMockRequest request) {
        var model = new ConditionalMatchRequestTreeModel();

        var headers = request.getRequestHeaders();
        // The headers are added before the body is checked, but they are lost along with the model
        // whenever null is returned.
        headers.keySet().forEach(key -> model.addHeader(key, headers.get(key)));

        String requestJsonBody = request.getRequestContent();
        // an empty body is treated as an empty JSON object
        if (StringUtils.isBlank(requestJsonBody)) {
            requestJsonBody = "{}";
        }
        if (!JsonUtil.seemsToBeJson(requestJsonBody)) {
            // Non-JSON content yields null rather than a model holding only headers.
            return null;
        }

        JsonNode node;
        try {
            node = objectMapper.readTree(requestJsonBody);
            buildRequestBodyModel(model.getBody(), node);
        } catch (JsonProcessingException e) {
            return null;
        }
        return model;
    }

    private void buildRequestBodyModel(ConditionalMatchRequestBodyNodeModel body, JsonNode node) {
       // Only object fields are visited, so a top-level array body leaves the body node without
       // children.
       node.fields().forEachRemaining(field -> mapFieldToRequestBodyModel(body, field));
    }

    private void mapFieldToRequestBodyModel(ConditionalMatchRequestBodyNodeModel root,
                                            Map.Entry<String, JsonNode> field) {
        String key = field.getKey();
        JsonNode jsonNode = field.getValue();

        if (jsonNode.isValueNode()) {
            root.addChild(ConditionalMatchRequestBodyNodeModel.createSimpleItem(key, jsonNode.asText()));
        } else if (jsonNode.isObject()) {
            var objectChild = ConditionalMatchRequestBodyNodeModel.createObjectOrArray(key);
            buildRequestBodyModel(objectChild, jsonNode);
            // A child is attached to its parent only after its subtree has been built.
            root.addChild(objectChild);
        } else if (jsonNode.isArray()) {
            var arrayChild = ConditionalMatchRequestBodyNodeModel.createObjectOrArray(key);
            processArray(arrayChild, jsonNode);
            root.addChild(arrayChild);
        }
    }

    private void processArray(ConditionalMatchRequestBodyNodeModel root, JsonNode jsonNode) {
        AtomicInteger index = new AtomicInteger(0);
        // The index advances for every element, so [1, {"a": 2}] gives a simple item 0 with "1"
        // and an object item 1 with child "a".
        jsonNode.elements().forEachRemaining(element -> processArrayItem(root, element, index.getAndIncrement()));
    }

    private void processArrayItem(ConditionalMatchRequestBodyNodeModel root, JsonNode jsonNode, int index) {
        // A JSON null is a value node here, so it becomes a simple item with the text "null".
        var arrayItem = jsonNode.isValueNode() ?
                ConditionalMatchRequestBodyNodeModel.createArraySimpleItem(index, jsonNode.asText()) :
                ConditionalMatchRequestBodyNodeModel.createArrayObjectItem(index);

        if (jsonNode.isObject()) {
            buildRequestBodyModel(arrayItem, jsonNode);
        } else if (jsonNode.isArray()) {
            processArray(arrayItem, jsonNode);
        }
        root.addChild(arrayItem);
    }
}
