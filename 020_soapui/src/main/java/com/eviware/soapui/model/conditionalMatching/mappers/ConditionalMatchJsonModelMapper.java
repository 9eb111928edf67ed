/*
 * Fills a ConditionalMatchModelConfig from a JSON request body and its headers, taken either from
 * a request file model or from a RestRequest. Both entry points check the body with
 * JsonUtil.seemsToBeJson, and if it fails they show a warning and fall back to "{}". The body is
 * then parsed with Jackson and walked recursively: scalar fields become EQUALS leaves, objects
 * become nested children, and arrays get indexed children. Each header becomes one EQUALS header
 * entry that carries all of its values. Every mapping call invokes addNewBody on the model before
 * the body is walked.
 */
package com.eviware.soapui.model.conditionalMatching.mappers;

import com.eviware.soapui.config.ConditionalMatchBodyModelConfig;
import com.eviware.soapui.config.ConditionalMatchHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchRequestFileModel;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Singleton;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@Singleton
public class ConditionalMatchJsonModelMapper {

    private final ObjectMapper objectMapper = new ObjectMapper();

    public void mapFromFile(ConditionalMatchRequestFileModel requestFileModel,
                            ConditionalMatchModelConfig model) {
        String bodyJson = requestFileModel.getRequestModel().getBody();
        if (!JsonUtil.seemsToBeJson(bodyJson)) {
            var message = "Body for request %s does not seem to be a valid JSON and will not be loaded.".formatted(requestFileModel.getRequestModel().getName());
            UISupport.showWarnMessage(message);
            // With "{}" the body gets no children, but the headers below are still mapped.
            bodyJson = "{}";
        }
        // Wraps the file model's headers in a StringToStringsMap so that addHeaders can serve both
        // entry points.
        var headers = new StringToStringsMap(requestFileModel.getRequestModel().getHeaders());
        mapBodyFromJson(bodyJson, model.addNewBody());
        addHeaders(model, headers);
    }

    public void mapFromRestRequest(RestRequest restRequest,
                            ConditionalMatchModelConfig model) {
        String bodyJson;
        if(JsonUtil.seemsToBeJson(restRequest.getRequestContent())) {
            bodyJson = restRequest.getRequestContent();
        } else {
            var message = "Body for request %s does not seem to be a valid JSON and will not be loaded.".formatted(restRequest.getName());
            UISupport.showWarnMessage(message);
            bodyJson = "{}";
        }

        var headers = restRequest.getRequestHeaders();
        mapBodyFromJson(bodyJson, model.addNewBody());
        addHeaders(model, headers);
    }

    public ConditionalMatchModelConfig mapFromRestRequestToConfig(RestRequest restRequest) {
        var model = ConditionalMatchModelConfig.Factory.newInstance();
        // A fresh config is created here, so the result holds only what this request contributes.
        mapFromRestRequest(restRequest, model);
        return model;
    }

    /**
     * A header with several values becomes one entry whose values keep their order. A header with
     * no values still gets an entry with a name and an operator, but no value.
     */
    protected void addHeaders(ConditionalMatchModelConfig model, StringToStringsMap headers) {
        headers.forEach((key, values) -> {
            ConditionalMatchHeaderModelConfig configHeader = model.addNewHeader();
            configHeader.setName(key);
            configHeader.setOperator(ConditionalMatchOperatorConfig.EQUALS);
            values.forEach(configHeader::addValue);
        });
    }

    /**
     * The body element has already been added by the caller, so if parsing still fails it stays
     * empty in the model while the exception is rethrown unchecked.
     */
    protected void mapBodyFromJson(String json, ConditionalMatchBodyModelConfig body) {

        JsonNode node;
        try {
            node = objectMapper.readTree(json);
            buildModel(body, node);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    private void buildModel(ConditionalMatchBodyModelConfig root, JsonNode node) {
        // fields() yields entries only for a JSON object, so a top-level array or scalar body
        // produces a body with no children.
        node.fields().forEachRemaining(field -> mapFieldToNodeParameter(root, field));
    }

    private void mapFieldToNodeParameter(ConditionalMatchBodyModelConfig root, Map.Entry<String, JsonNode> field) {
        String key = field.getKey();
        JsonNode jsonNode = field.getValue();

        // Jackson treats null as a value node and renders it as the text "null". For example,
        // {"a": 5} adds the child "a" with the value "5" and the operator EQUALS.
        if (jsonNode.isValueNode()) {
            var leafChild = root.addNewChild();
            leafChild.setName(key);
            leafChild.addValue(jsonNode.asText());
            leafChild.setOperator(ConditionalMatchOperatorConfig.EQUALS);
        } else if (jsonNode.isObject()) {
            var objectChild = root.addNewChild();
            objectChild.setName(key);
            buildModel(objectChild, jsonNode);
        } else if (jsonNode.isArray()) {
            var arrayChild = root.addNewChild();
            arrayChild.setName(key);

            // Each array gets its own counter, so the indices of every array start again at "[0]".
            AtomicInteger indexCounter = new AtomicInteger(0);
            jsonNode.elements().forEachRemaining(element -> buildArrayItem(element, arrayChild, indexCounter));
        }
    }

    /**
     * Object and array elements become children named "[0]", "[1]" and so on. Scalar elements are added as
     * extra values on the array node itself. The counter advances only for objects and arrays, so [1, {..},
     * {..}] produces "[0]" and "[1]".
     */
    private void buildArrayItem(JsonNode element, ConditionalMatchBodyModelConfig arrayChild, AtomicInteger indexCounter) {
        if (element.isObject()) {
            var arrayElementChild = arrayChild.addNewChild();
            arrayElementChild.setName("[%s]".formatted(indexCounter.getAndIncrement()));
            buildModel(arrayElementChild, element);
        } else if (element.isArray()) {
            var nestedArrayChild = arrayChild.addNewChild();
            nestedArrayChild.setName("[%s]".formatted(indexCounter.getAndIncrement()));
            // A nested array uses a new counter, so [[{..}]] yields "[0]", which holds its own
            // child "[0]".
            AtomicInteger nestedCounter = new AtomicInteger(0);
            element.elements().forEachRemaining(inner -> buildArrayItem(inner, nestedArrayChild, nestedCounter));
        } else {
            arrayChild.setOperator(ConditionalMatchOperatorConfig.EQUALS);
            arrayChild.addValue(element.asText());
        }
    }
}
