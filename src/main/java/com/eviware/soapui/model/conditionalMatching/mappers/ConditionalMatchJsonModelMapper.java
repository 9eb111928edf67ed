/*
 * Converts JSON request bodies into the conditional-match config tree and back. Each object field
 * becomes a named child, and each scalar becomes an EQUALS leaf holding its text as one value. An
 * array becomes a child: its object and array elements become children named "[n]", and its scalar
 * elements become values on the array node itself. Empty arrays are marked IS_EMPTY. Headers
 * become EQUALS header entries carrying all their values. A body that does not look like JSON
 * triggers a warning and is replaced by "{}", so the model gets an empty body instead of failing.
 */
package com.eviware.soapui.model.conditionalMatching.mappers;

import com.eviware.soapui.config.ConditionalMatchBodyModelConfig;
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
import com.fasterxml.jackson.databind.node.TextNode;
import com.google.inject.Singleton;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@Singleton
public class ConditionalMatchJsonModelMapper {
    private final ObjectMapper objectMapper;

    public ConditionalMatchJsonModelMapper() {
        objectMapper = new ObjectMapper();
    }

    public void mapFromFile(ConditionalMatchRequestFileModel requestFileModel, ConditionalMatchModelConfig model) {
        var bodyJson = requestFileModel.getRequestModel().getBody();
        if (!JsonUtil.seemsToBeJson(bodyJson)) {
            String message = "Body for request %s does not seem to be a valid JSON and will not be loaded."
                    .formatted(requestFileModel.getRequestModel().getName());
            UISupport.showWarnMessage(message);
            // "{}" still goes through mapBodyFromJson, so a body element is always added, possibly
            // with no children.
            bodyJson = "{}";
        }
        // Headers are copied into a StringToStringsMap so they can be passed to addHeaders.
        StringToStringsMap headers = new StringToStringsMap(requestFileModel.getRequestModel().getHeaders());

        mapBodyFromJson(bodyJson, model.addNewBody());
        addHeaders(model, headers);
    }

    public void mapFromRestRequest(RestRequest restRequest, ConditionalMatchModelConfig model) {
        String bodyJson;
        if (JsonUtil.seemsToBeJson(restRequest.getRequestContent())) {
            bodyJson = restRequest.getRequestContent();
        } else {
            String message = "Body for request %s does not seem to be a valid JSON and will not be loaded."
                    .formatted(restRequest.getName());
            UISupport.showWarnMessage(message);
            bodyJson = "{}";
        }
        var headers = restRequest.getRequestHeaders();

        mapBodyFromJson(bodyJson, model.addNewBody());
        addHeaders(model, headers);
    }

    public ConditionalMatchModelConfig mapFromRestRequestToConfig(RestRequest restRequest) {
        // Builds a fresh, empty config and fills it through mapFromRestRequest.
        ConditionalMatchModelConfig model = ConditionalMatchModelConfig.Factory.newInstance();
        mapFromRestRequest(restRequest, model);

        return model;
    }

    /**
     * The inverse of mapBodyFromJson: the body as a JSON object with the values as text. Headers
     * and operators are not part of it.
     */
    public String mapToJSON(ConditionalMatchModelConfig model) throws JsonProcessingException {
        // A model without a body serializes as an empty object, "{}".
        JsonNode root = model.getBody() == null ? objectMapper.createObjectNode() : mapToNode(model.getBody());
        return objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(root);
    }

    private JsonNode mapToNode(ConditionalMatchBodyModelConfig item) {
        var children = item.getChildList();
        var values = item.getValueList();
        // IS_EMPTY is how the forward mapping marks an empty array; it forces array output even
        // though there are no values.
        boolean isEmptyArray = item.getOperator() == ConditionalMatchOperatorConfig.IS_EMPTY;
        // A single value with no children becomes text. Values are always strings, so {"n":5}
        // comes back as {"n":"5"}. A one-element scalar array [5] also has one value and the
        // EQUALS operator, so it comes back as "5", not as an array.
        if (children.isEmpty() && values.size() == 1 && !isEmptyArray) {
            return TextNode.valueOf(values.get(0));
        }
        // The node is an array when it has no children and either several values or IS_EMPTY, or
        // when its first child's name starts with "[". Values are added before children, so
        // [1,{"a":"x"},2] comes back as ["1","2",{"a":"x"}].
        if (children.isEmpty() ? values.size() > 1 || isEmptyArray : children.get(0).getName().startsWith("[")) {
            var array = objectMapper.createArrayNode();
            values.forEach(array::add);
            children.forEach(child -> array.add(mapToNode(child)));
            return array;
        }
        var object = objectMapper.createObjectNode();
        // A child with no values and no children, such as one from {"o":{}}, falls through to here
        // and becomes {}.
        children.forEach(child -> object.set(child.getName(), mapToNode(child)));
        return object;
    }

    protected void addHeaders(ConditionalMatchModelConfig model, StringToStringsMap headers) {
        // Each header name gives one header entry with the EQUALS operator and every value for
        // that name.
        headers.forEach((key, values) -> {
            var configHeader = model.addNewHeader();
            configHeader.setName(key);
            configHeader.setOperator(ConditionalMatchOperatorConfig.EQUALS);
            values.forEach(configHeader::addValue);
        });
    }

    protected void mapBodyFromJson(String json, ConditionalMatchBodyModelConfig body) {
        try {
            var node = objectMapper.readTree(json);
            buildModel(body, node);

        } catch (JsonProcessingException e) {
            // Callers test seemsToBeJson first, but text that passes that test and still fails to
            // parse surfaces here as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    private void buildModel(ConditionalMatchBodyModelConfig root, JsonNode node) {
        // fields() yields nothing for a non-object node, so a top-level array such as "[1,2]"
        // produces a body with no children.
        node.fields().forEachRemaining(field -> mapFieldToNodeParameter(root, field));
    }

    private void mapFieldToNodeParameter(ConditionalMatchBodyModelConfig root,
                                         Map.Entry<String, JsonNode> field) {
        var key = field.getKey();
        var jsonNode = field.getValue();

        if (jsonNode.isValueNode()) {
            var leafChild = root.addNewChild();
            leafChild.setName(key);
            // asText turns a JSON null into the text "null", and turns numbers and booleans into
            // their text form.
            leafChild.addValue(jsonNode.asText());
            leafChild.setOperator(ConditionalMatchOperatorConfig.EQUALS);
            return;
        }

        if (jsonNode.isObject()) {
            var objectChild = root.addNewChild();
            objectChild.setName(key);
            buildModel(objectChild, jsonNode);
            return;
        }

        if (jsonNode.isArray()) {
            var arrayChild = root.addNewChild();
            arrayChild.setName(key);
            // Counts object and array elements only, so names are positions among them, not in the array.
            // [1, {..}, {..}] gives "[0]" and "[1]".
            AtomicInteger indexCounter = new AtomicInteger(0);
            // An empty array gets no values and no children, only the IS_EMPTY marker that
            // mapToNode checks.
            if (jsonNode.isEmpty()) {
                arrayChild.setOperator(ConditionalMatchOperatorConfig.IS_EMPTY);
            } else {
                jsonNode.elements().forEachRemaining(element -> buildArrayItem(element, arrayChild, indexCounter));
            }
        }
    }

    private void buildArrayItem(JsonNode element, ConditionalMatchBodyModelConfig arrayChild, AtomicInteger indexCounter) {
        if (element.isObject()) {
            var arrayElementChild = arrayChild.addNewChild();
            arrayElementChild.setName("[" + indexCounter.getAndIncrement() + "]");
            buildModel(arrayElementChild, element);
        } else if (element.isArray()) {
            var nestedArrayChild = arrayChild.addNewChild();
            nestedArrayChild.setName("[" + indexCounter.getAndIncrement() + "]");
            // Each nested array numbers its own object and array elements from 0, independently of
            // the outer counter.
            AtomicInteger nestedCounter = new AtomicInteger(0);
            if (element.isEmpty()) {
                nestedArrayChild.setOperator(ConditionalMatchOperatorConfig.IS_EMPTY);
            } else {
                element.elements().forEachRemaining(inner -> buildArrayItem(inner, nestedArrayChild, nestedCounter));
            }
        } else {
            // Scalar elements become values of the array node itself. A mixed array therefore
            // has both values and children.
            arrayChild.setOperator(ConditionalMatchOperatorConfig.EQUALS);
            // Scalars are stored in their order of appearance. The operator is set to EQUALS again
            // for each one, which has no further effect.
            arrayChild.addValue(element.asText());
        }
    }
}
