/*
 * Builds a ConditionalMatchRequestTreeModel from an incoming mock REST request. Headers are copied
 * first. The body is then pruned by ConditionalMatchRequestFilter according to the configuration,
 * re-parsed and walked into a tree of body node models. Unlike ConditionalMatchJsonModelMapper,
 * each array element becomes its own item numbered by its real position, scalars included. A body
 * that does not look like JSON, or that fails to parse, makes the whole call return null,
 * discarding the headers collected so far.
 */
package com.eviware.soapui.model.conditionalMatching.mappers;

import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfiguration;
import com.eviware.soapui.impl.rest.mock.RestMockRequest;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestBodyNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestTreeModel;
import com.eviware.soapui.model.conditionalMatching.filters.ConditionalMatchRequestFilter;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class ConditionalMatchRequestTreeModelMapper {
    private final ObjectMapper objectMapper;
    /**
     * Not final, so setRequestFilter can replace the filter; mapRequest uses whichever filter is
     * current when it is called.
     */
    private ConditionalMatchRequestFilter requestFilter;

    @Inject
    public ConditionalMatchRequestTreeModelMapper(ConditionalMatchRequestFilter requestFilter) {
        this.objectMapper = new ObjectMapper();
        this.requestFilter = requestFilter;
    }

    public void setRequestFilter(ConditionalMatchRequestFilter requestFilter) {
        this.requestFilter = requestFilter;
    }

    public ConditionalMatchRequestTreeModel mapRequest(RestMockRequest request, ConditionalMatchConfiguration conditionalMatchConfiguration) {
        ConditionalMatchRequestTreeModel model = new ConditionalMatchRequestTreeModel();
        StringToStringsMap headers = request.getRequestHeaders();
        headers.keySet().forEach(key -> model.addHeader(key, headers.get(key)));

        var requestJsonBody = request.getRequestContent();
        // A request with no body is treated as an empty object, giving a model with headers and an
        // empty body.
        if (StringUtils.isBlank(requestJsonBody)) {
            requestJsonBody = "{}";
        }
        if (!JsonUtil.seemsToBeJson(requestJsonBody)) {
            // Returns null rather than a partial model, so callers must check for null.
            return null;
        }

        // The filter returns unparseable text unchanged, so such text fails again at readTree
        // below and the method returns null.
        requestJsonBody = this.requestFilter.filterJsonBody(requestJsonBody, conditionalMatchConfiguration);

        try {
            var node = objectMapper.readTree(requestJsonBody);
            // A top-level array has no fields, so it leaves the body with no children.
            buildRequestBodyModel(model.getBody(), node);
            return model;
        } catch (JsonProcessingException e) {
            return null;
        }
    }

    private void buildRequestBodyModel(ConditionalMatchRequestBodyNodeModel body, JsonNode node) {
        node.fields().forEachRemaining(field -> mapFieldToRequestBodyModel(body, field));
    }

    private void mapFieldToRequestBodyModel(ConditionalMatchRequestBodyNodeModel root,
                                            Map.Entry<String, JsonNode> field) {
        String key = field.getKey();
        var jsonNode = field.getValue();

        if (jsonNode.isValueNode()) {
            // A JSON null is stored as the text "null".
            root.addChild(ConditionalMatchRequestBodyNodeModel.createSimpleItem(key, jsonNode.asText()));
            return;
        }

        if (jsonNode.isObject()) {
            ConditionalMatchRequestBodyNodeModel objectChild = ConditionalMatchRequestBodyNodeModel.createObjectOrArray(key);
            buildRequestBodyModel(objectChild, jsonNode);
            root.addChild(objectChild);
            return;
        }

        if (jsonNode.isArray()) {
            ConditionalMatchRequestBodyNodeModel arrayChild = ConditionalMatchRequestBodyNodeModel.createObjectOrArray(key);
            processArray(arrayChild, jsonNode);
            root.addChild(arrayChild);
        }
    }

    private void processArray(ConditionalMatchRequestBodyNodeModel root, JsonNode jsonNode) {
        // Counts every element, so [1,{"a":2}] gives items 0 and 1, whereas
        // ConditionalMatchJsonModelMapper would name the object "[0]".
        AtomicInteger index = new AtomicInteger(0);
        jsonNode.elements().forEachRemaining((JsonNode element) -> processArrayItem(root, element, index.getAndIncrement()));
    }

    private void processArrayItem(ConditionalMatchRequestBodyNodeModel root, JsonNode jsonNode, int index) {
        // A scalar becomes a simple item holding its text. Objects and arrays become object items
        // that are filled below, and a nested array restarts its numbering at 0.
        var arrayItem = jsonNode.isValueNode()
                ? ConditionalMatchRequestBodyNodeModel.createArraySimpleItem(index, jsonNode.asText())
                : ConditionalMatchRequestBodyNodeModel.createArrayObjectItem(index);

        if (jsonNode.isObject()) {
            buildRequestBodyModel(arrayItem, jsonNode);
        } else if (jsonNode.isArray()) {
            processArray(arrayItem, jsonNode);
        }

        root.addChild(arrayItem);
    }
}
