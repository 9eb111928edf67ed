/*
 * Holds one node of a body condition tree. The node's name is either a request field name or a
 * bracketed array index such as "[2]". The operator, case flag and allowed values serve leaf
 * comparison, and a non-empty child list makes the node an inner node.
 */
package com.eviware.soapui.model.conditionalMatching.matchers.dto;

import com.eviware.soapui.config.ConditionalMatchOperatorConfig;

import java.util.List;

/**
 * ConditionalMatchBodyModel representation DTO.
 *
 * @see ConditionalMatchModelDto
 */
public class ConditionalMatchBodyModelDto {

    private final String name;
    private final ConditionalMatchOperatorConfig.Enum operator;
    private final boolean isCaseSensitive;
    private final List<String> valueList;
    /**
     * Left null by the constructor and filled afterwards through setChildList; a null or empty
     * list marks the node as a leaf for the matcher.
     */
    private List<ConditionalMatchBodyModelDto> childList;

    public ConditionalMatchBodyModelDto(String name, ConditionalMatchOperatorConfig.Enum operator, boolean isCaseSensitive, List<String> valueList) {
        this.name = name;
        this.operator = operator;
        this.isCaseSensitive = isCaseSensitive;
        this.valueList = valueList;
    }

    public String getName() {
        return name;
    }

    public ConditionalMatchOperatorConfig.Enum getOperator() {
        return operator;
    }

    public boolean getIsCaseSensitive() {
        return isCaseSensitive;
    }

    public List<String> getValueList() {
        return valueList;
    }

    public List<ConditionalMatchBodyModelDto> getChildList() {
        return childList;
    }

    public void setChildList(List<ConditionalMatchBodyModelDto> childList) {
        this.childList = childList;
    }
}
