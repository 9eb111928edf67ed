/*
 * Converts in both directions between the persisted ConditionalMatchModelConfig and the editor's
 * ConditionalMatchingEditorDataModel, whose body and headers are trees of
 * ConditionalMatchingNodeModel. Saving to a config first clears the existing body children and
 * headers and rebuilds them from the trees; loading into an existing editor model clears both tree
 * roots and refills them. Operators cross between the config enum and Operator by constant name,
 * so the two enums must share names. Several values are joined into one bracketed string for the
 * editor by joinValues and split back by setValidValue.
 */
package com.eviware.soapui.model.conditionalMatching.mappers;

import com.eviware.soapui.config.ConditionalMatchBodyModelConfig;
import com.eviware.soapui.config.ConditionalMatchHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingEditorDataModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingTreeModel;
import com.eviware.soapui.model.conditionalMatching.Operator;
import com.google.inject.Singleton;

import java.util.List;
import java.util.Objects;

@Singleton
public class ConditionalMatchingModelMapper {

    public void mapToConditionalMatchModelConfig(ConditionalMatchingEditorDataModel editorModel, ConditionalMatchModelConfig model) {
        model.setName(editorModel.getConditionalMatchName());
        model.setSignatureName(editorModel.getSignatureName());
        model.setResponseName(editorModel.getResponseName());
        // The body element must exist before getBody is used below.
        if (!model.isSetBody()) {
            model.addNewBody();
        }
        mapMatchingTreeToBodyModel(editorModel.getBodyMatchingTree(), model.getBody());
        // Clearing the headers first means they are rebuilt only from the editor tree, so repeated
        // saves do not pile up duplicates.
        model.getHeaderList().clear();
        mapMatchingTreeToHeaderModel(editorModel.getHeadersMatchingTree(), model);
    }

    public void mapToConditionalMatchingEditorDialogModelFromConfig(ConditionalMatchingEditorDataModel editorModel, ConditionalMatchModelConfig config) {
        editorModel.setConditionalMatchName(config.getName());

        // Clearing the root children makes loading replace the tree rather than append to it.
        editorModel.getBodyMatchingTree().getRoot().getChildren().clear();
        mapBodyToMatchingTreeModel(editorModel.getBodyMatchingTree(), config.getBody());

        editorModel.getHeadersMatchingTree().getRoot().getChildren().clear();
        mapHeadersToMatchingTreeModel(editorModel.getHeadersMatchingTree(), config.getHeaderList());

        editorModel.setSignatureName(config.getSignatureName());
        editorModel.setResponseName(config.getResponseName());
    }

    private List<ConditionalMatchHeaderModelConfig> mapMatchingTreeToHeaderModel(ConditionalMatchingTreeModel headersTree, ConditionalMatchModelConfig model) {
        // The mapping is done for its side effect of adding headers to the model, and the terminal
        // toList is what makes the lazy stream run.
        return headersTree.getRoot().
                getChildren().stream().map(headerTreeModel -> mapNodeToHeaderModel(headerTreeModel, model)).toList();
    }

    private ConditionalMatchHeaderModelConfig mapNodeToHeaderModel(ConditionalMatchingNodeModel headerTreeModel, ConditionalMatchModelConfig model) {
        ConditionalMatchHeaderModelConfig header = model.addNewHeader();
        header.setName(headerTreeModel.getName());
        // Every header node needs a condition, since name() is called on it without a null check.
        header.setOperator(ConditionalMatchOperatorConfig.Enum.forString(headerTreeModel.getCondition().name()));
        header.setIsCaseSensitive(headerTreeModel.isCaseSensitive());
        // A header always gets at least one value, because a null value becomes a single empty
        // string.
        setValidValue(header, headerTreeModel.getValidValue());
        return header;
    }

    private void mapMatchingTreeToBodyModel(ConditionalMatchingTreeModel bodyMatchingTree, ConditionalMatchBodyModelConfig bodyModel) {
        // Removing index 0 until the array is empty clears the old body, so it is rebuilt only
        // from the tree.
        while (bodyModel.sizeOfChildArray() > 0) {
            bodyModel.removeChild(0);
        }
        buildBodyModel(bodyMatchingTree.getRoot(), bodyModel);
    }

    private void buildBodyModel(ConditionalMatchingNodeModel nodeModel, ConditionalMatchBodyModelConfig bodyModel) {
        nodeModel.getChildren().forEach(child -> {
            var childModel = bodyModel.addNewChild();
            childModel.setName(child.getName());
            // Only nodes with a condition get an operator, so container nodes stay without one.
            if (Objects.nonNull(child.getCondition())) {
                childModel.setOperator(ConditionalMatchOperatorConfig.Enum.forString(child.getCondition().name()));
            }
            // The case-sensitivity flag is written for every node, containers included.
            childModel.setIsCaseSensitive(child.isCaseSensitive());
            // Unlike headers, a body node with no value gets no value entry at all.
            if (Objects.nonNull(child.getValidValue())) {
                setValidValue(childModel, child.getValidValue());
            }
            buildBodyModel(child, childModel);
        });
    }

    /**
     * Undoes the list formatting used when loading. "[x, y]" becomes the two values "x" and "y",
     * "[x\, y, z]" the two values "x, y" and "z", and null becomes a single empty value.
     */
    private void setValidValue(Object childModel, String validValue) {
        if (Objects.isNull(validValue)) {
            addValue(childModel, "");
        } else if (validValue.startsWith("[") && validValue.endsWith("]")) {
            validValue = validValue.substring(1, validValue.length() -1);
            String[] values = validValue.split("(?<!\\\\),");
            for (String value : values) {
                addValue(childModel, value.trim().replace("\\,", ","));
            }
        } else {
            addValue(childModel, validValue);
        }
    }

    private void addValue(Object childModel, String value) {
        // Any other type is ignored, and the value is dropped.
        if (childModel instanceof ConditionalMatchBodyModelConfig) {
            ((ConditionalMatchBodyModelConfig) childModel).addValue(value);
        } else if (childModel instanceof ConditionalMatchHeaderModelConfig) {
            ((ConditionalMatchHeaderModelConfig) childModel).addValue(value);
        }
    }

    public ConditionalMatchingEditorDataModel mapFromConditionalMatchModelConfig(ConditionalMatchModelConfig model) {
        // Builds fresh trees, unlike the method above that refills the trees of an existing editor
        // model, and also copies the verify-header setting.
        return new ConditionalMatchingEditorDataModel.Builder()
                .setConditionalMatchName(model.getName())
                .setSignatureName(model.getSignatureName())
                .setResponseName(model.getResponseName())
                .setBodyMatchingTree(mapBodyToMatchingTreeModel(model.getBody()))
                .setHeadersMatchingTree(mapHeadersToMatchingTreeModel(model.getHeaderList()))
                .setVerifyHeader(model.getVerifyHeader())
                .build();
    }

    private ConditionalMatchingTreeModel mapHeadersToMatchingTreeModel(List<ConditionalMatchHeaderModelConfig> headerList) {
        ConditionalMatchingTreeModel headersRoot = new ConditionalMatchingTreeModel();
        return mapHeadersToMatchingTreeModel(headersRoot, headerList);
    }

    private ConditionalMatchingTreeModel mapHeadersToMatchingTreeModel(ConditionalMatchingTreeModel headersRoot,
                                                                       List<ConditionalMatchHeaderModelConfig> headerList) {
        if (Objects.nonNull(headerList)) {
            var root = headersRoot.getRoot();

            headerList.forEach(header -> {
                var headerNode = new ConditionalMatchingNodeModel(header.getName());
                // Operator.valueOf throws if the config operator has no constant with the same
                // name in Operator.
                headerNode.setCondition(Operator.valueOf(header.getOperator().toString()));
                // A single value is shown as is. Several values are shown as joinValues formats
                // them, for example "[x, y]", which setValidValue splits again. A header must have
                // at least one value.
                headerNode.setValidValue(header.sizeOfValueArray() > 1 ? joinValues(header.getValueList()) : header.getValueArray(0));
                headerNode.setCaseSensitive(header.getIsCaseSensitive());
                root.getChildren().add(headerNode);
            });
        }

        return headersRoot;
    }

    private ConditionalMatchingTreeModel mapBodyToMatchingTreeModel(ConditionalMatchBodyModelConfig bodyModel) {
        ConditionalMatchingTreeModel bodyRoot = new ConditionalMatchingTreeModel();
        return mapBodyToMatchingTreeModel(bodyRoot, bodyModel);
    }

    private ConditionalMatchingTreeModel mapBodyToMatchingTreeModel(ConditionalMatchingTreeModel bodyRoot,
                                                                    ConditionalMatchBodyModelConfig bodyModel) {
        // A null body yields a tree holding only its root.
        if (Objects.nonNull(bodyModel)) {
            var root = bodyRoot.getRoot();
            buildNodeModel(root, bodyModel.getChildList());
        }
        return bodyRoot;
    }

    private void buildNodeModel(ConditionalMatchingNodeModel root, List<ConditionalMatchBodyModelConfig> modelNodeList) {
        modelNodeList.forEach(modelNode -> {
            var childNode = new ConditionalMatchingNodeModel(modelNode.getName());

            // Without an operator, both the condition and the case-sensitivity flag stay at their
            // defaults, as with object nodes written by the JSON mapper.
            if (modelNode.getOperator() != null) {
                var operator = Operator.valueOf(modelNode.getOperator().toString());
                childNode.setCondition(operator);
                childNode.setCaseSensitive(modelNode.getIsCaseSensitive());
            }

            // With no values, validValue stays null, and buildBodyModel then writes no value back.
            if (modelNode.sizeOfValueArray() > 0) {
                childNode.setValidValue(modelNode.sizeOfValueArray() > 1 ? joinValues(modelNode.getValueList()) : modelNode.getValueArray(0));
            }

            // Children are built before the node is attached, and the list order of the config is
            // kept.
            buildNodeModel(childNode, modelNode.getChildList());
            root.getChildren().add(childNode);
        });
    }

    /**
     * Formats several values as List.toString does, with each comma inside a value written as
     * "\," so that setValidValue keeps it in its value.
     */
    private String joinValues(List<String> values) {
        // For example, ["a,b", "c"] gives "[a\,b, c]", which setValidValue turns back into "a,b"
        // and "c".
        return values.stream().map(value -> value.replace(",", "\\,")).toList().toString();
    }
}
