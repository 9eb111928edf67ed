/*
 * One header condition: the request header name, the comparison operator, its case flag and
 * allowed values.
 */
package com.eviware.soapui.model.conditionalMatching.matchers.dto;

import com.eviware.soapui.config.ConditionalMatchOperatorConfig;

import java.util.List;

public record ConditionalMatchHeaderModelDto(String name, ConditionalMatchOperatorConfig.Enum operator, boolean isCaseSensitive,
                                             List<String> valueList) {
}
