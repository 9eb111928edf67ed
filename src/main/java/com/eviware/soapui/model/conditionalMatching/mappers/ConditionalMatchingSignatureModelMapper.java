/*
 * Converts signatures between three shapes: the persisted ConditionalMatchSignatureModelConfig,
 * the editor's ConditionalMatchingEditorDataModel with its header and body trees, and a
 * ConditionalMatchModelConfig from which a signature is derived. Only names and tree structure
 * carry over. Operators, values and case flags are dropped going into a signature, and every node
 * rebuilt from a signature gets Operator.EQUALS. The editor-to-config mapping clears the target's
 * lists before writing, while the match-to-signature mapping appends to what the target already
 * holds.
 */
package com.eviware.soapui.model.conditionalMatching.mappers;

import com.eviware.soapui.config.ConditionalMatchBodyModelConfig;
import com.eviware.soapui.config.ConditionalMatchHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingEditorDataModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingTreeModel;
import com.eviware.soapui.model.conditionalMatching.Operator;
import com.google.inject.Singleton;

import java.util.List;
import java.util.Objects;

@Singleton
public class ConditionalMatchingSignatureModelMapper {

    /**
     * Both lists are cleared before rebuilding, so saving the same editor model repeatedly
     * replaces the headers and body items rather than piling them up.
     */
    public void mapToConditionalMatchSignatureModelConfig(ConditionalMatchingEditorDataModel editorModel,
                                                          ConditionalMatchSignatureModelConfig model) {
        model.setName(editorModel.getSignatureName());

        model.getHeaderList().clear(); //clear previous values
        mapMatchingTreeToHeaderModel(editorModel.getHeadersMatchingTree(), model);
        model.getBodyItemList().clear(); //clear previous values
        mapMatchingTreeToBodyModel(editorModel.getBodyMatchingTree(), model);
    }

    /**
     * Nothing is cleared here. Calling this twice on the same signatureConfig therefore adds every
     * header and body item a second time after the existing ones.
     */
    public void mapToConditionalMatchSignatureModelConfig(ConditionalMatchModelConfig conditionalMatchConfig,
                                                          ConditionalMatchSignatureModelConfig signatureConfig) {
        signatureConfig.setName(conditionalMatchConfig.getSignatureName());
        mapHeaderListToHeaderModel(conditionalMatchConfig.getHeaderList(), signatureConfig);
        // A match with no body leaves the signature without body items.
        mapMatchBodyModelToSignatureBodyModel(conditionalMatchConfig.getBody(), signatureConfig);
    }

    private void mapMatchingTreeToHeaderModel(ConditionalMatchingTreeModel headersTree,
                                              ConditionalMatchSignatureModelConfig model) {
        // Only the direct children of the header tree root become headers. Any deeper nodes and
        // the nodes' conditions are not written.
        headersTree.getRoot().getChildren()
                .forEach(headerTreeModel -> mapNodeToHeaderModel(headerTreeModel, model));
    }

    private void mapNodeToHeaderModel(ConditionalMatchingNodeModel headerTreeModel,
                                      ConditionalMatchSignatureModelConfig model) {
        // Only the name is carried into the signature header.
        ConditionalMatchSignatureHeaderModelConfig header = model.addNewHeader();
        header.setName(headerTreeModel.getName());
    }

    private void mapHeaderListToHeaderModel(List<ConditionalMatchHeaderModelConfig> headerList,
                                            ConditionalMatchSignatureModelConfig signatureConfig) {
        // Only each header's name is copied; its operator, values and case-sensitivity flag are
        // not part of a signature.
        headerList.forEach(header -> {
            ConditionalMatchSignatureHeaderModelConfig configHeader = signatureConfig.addNewHeader();
            configHeader.setName(header.getName());
        });
    }

    private void mapMatchBodyModelToSignatureBodyModel(ConditionalMatchBodyModelConfig bodyModel,
                                                       ConditionalMatchSignatureModelConfig signatureConfig) {
        if (bodyModel == null) {
            return;
        }
        // Each top-level child of the match body becomes a new top-level signature body item, and
        // the root body node itself is not written.
        bodyModel.getChildList()
                .forEach(bodyItem -> mapBodyItemModelToSignatureBodyModel(bodyItem, signatureConfig.addNewBodyItem()));
    }

    private void mapBodyItemModelToSignatureBodyModel(ConditionalMatchBodyModelConfig bodyItem,
                                                      ConditionalMatchSignatureBodyItemModelConfig signatureBodyItem) {
        signatureBodyItem.setName(bodyItem.getName());
        // Recursion copies names down the whole subtree, one level per call, keeping the child
        // order of the match body.
        bodyItem.getChildList()
                .forEach(child -> mapBodyItemModelToSignatureBodyModel(child, signatureBodyItem.addNewChild()));
    }

    private void mapMatchingTreeToBodyModel(ConditionalMatchingTreeModel bodyMatchingTree,
                                            ConditionalMatchSignatureModelConfig bodyModel) {
        // The tree root itself is not written; its children become the top-level body items, each
        // with its subtree below it.
        bodyMatchingTree.getRoot().getChildren()
                .forEach(node -> mapNodeToBodyItemModel(node, bodyModel.addNewBodyItem()));

    }

    private void mapNodeToBodyItemModel(ConditionalMatchingNodeModel node,
                                        ConditionalMatchSignatureBodyItemModelConfig bodyItemModel) {
        bodyItemModel.setName(node.getName());
        // Children are appended in the node's child order, so the saved signature keeps the
        // editor's ordering.
        node.getChildren().forEach(child -> mapNodeToBodyItemModel(child, bodyItemModel.addNewChild()));

    }


    /**
     * Builds a fresh editor model with new trees, leaving the config untouched.
     */
    public ConditionalMatchingEditorDataModel mapFromConditionalMatchSignatureModelConfig(ConditionalMatchSignatureModelConfig model) {
        return new ConditionalMatchingEditorDataModel.Builder()
                .setSignatureName(model.getName())
                .setBodyMatchingTree(mapBodyToMatchingTreeModel(model.getBodyItemList()))
                .setHeadersMatchingTree(mapHeadersToMatchingTreeModel(model.getHeaderList()))
                .build();
    }

    /**
     * Refreshes an existing editor model in place. The same tree model instances are kept, and
     * only the children of their roots are cleared and rebuilt.
     */
    public void mapFromConditionalMatchSignatureModelConfig(ConditionalMatchSignatureModelConfig model,
                                                            ConditionalMatchingEditorDataModel editorModel) {
        editorModel.setSignatureName(model.getName());
        editorModel.getBodyMatchingTree().getRoot().getChildren().clear();
        mapBodyToMatchingTreeModel(editorModel.getBodyMatchingTree(), model.getBodyItemList());
        editorModel.getHeadersMatchingTree().getRoot().getChildren().clear();
        mapHeadersToMatchingTreeModel(editorModel.getHeadersMatchingTree(), model.getHeaderList());
    }

    private ConditionalMatchingTreeModel mapHeadersToMatchingTreeModel(List<ConditionalMatchSignatureHeaderModelConfig> headerList) {
        ConditionalMatchingTreeModel headersRoot = new ConditionalMatchingTreeModel();
        return mapHeadersToMatchingTreeModel(headersRoot, headerList);
    }

    private ConditionalMatchingTreeModel mapHeadersToMatchingTreeModel(ConditionalMatchingTreeModel headersRoot,
                                                                       List<ConditionalMatchSignatureHeaderModelConfig> headerList) {
        // A null header list leaves the headers tree with an empty root instead of failing.
        if (Objects.nonNull(headerList)) {
            ConditionalMatchingNodeModel root = headersRoot.getRoot();
            headerList.forEach(header -> {
                ConditionalMatchingNodeModel headerNode = new ConditionalMatchingNodeModel(header.getName());
                // Signatures store no operator, so every rebuilt header node defaults to EQUALS.
                headerNode.setCondition(Operator.EQUALS);
                root.getChildren().add(headerNode);
            });
        }
        return headersRoot;
    }

    private ConditionalMatchingTreeModel mapBodyToMatchingTreeModel(List<ConditionalMatchSignatureBodyItemModelConfig> bodyItemList) {
        ConditionalMatchingTreeModel bodyRoot = new ConditionalMatchingTreeModel();
        return mapBodyToMatchingTreeModel(bodyRoot, bodyItemList);
    }

    private ConditionalMatchingTreeModel mapBodyToMatchingTreeModel(ConditionalMatchingTreeModel bodyRoot,
                                                                    List<ConditionalMatchSignatureBodyItemModelConfig> bodyItemList) {
        buildNodeModel(bodyRoot.getRoot(), bodyItemList);
        return bodyRoot;
    }

    /**
     * Builds depth-first, so each node receives its complete subtree before it is attached. For
     * example, item "a" with child "b" becomes node a (EQUALS) holding node b (EQUALS) under root.
     */
    private void buildNodeModel(ConditionalMatchingNodeModel root,
                                List<ConditionalMatchSignatureBodyItemModelConfig> bodyItemList) {
        bodyItemList.forEach(bodyItem -> {
            ConditionalMatchingNodeModel childNode = new ConditionalMatchingNodeModel(bodyItem.getName());
            childNode.setCondition(Operator.EQUALS);
            buildNodeModel(childNode, bodyItem.getChildList());
            root.getChildren().add(childNode);
        });
    }

}
