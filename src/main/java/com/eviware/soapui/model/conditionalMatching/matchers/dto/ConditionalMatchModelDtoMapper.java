/*
 * Turns stored conditional match configuration into the DTO form the matcher works with. It copies
 * the names and header conditions, rebuilds the body condition tree recursively and attaches a
 * signature with its precomputed hash. The two entry points differ only in where the signature
 * comes from: looked up through the factory, or supplied by the caller.
 */
package com.eviware.soapui.model.conditionalMatching.matchers.dto;

import com.eviware.soapui.config.ConditionalMatchBodyModelConfig;
import com.eviware.soapui.config.ConditionalMatchHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.model.conditionalMatching.AttributeSortedSignature;
import com.eviware.soapui.model.conditionalMatching.SortedSignatureAttributesFactory;
import com.eviware.soapui.model.conditionalMatching.services.ConditionalMatchHashService;

import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class ConditionalMatchModelDtoMapper {

    /**
     * When the factory finds a signature, its name is written back into the configuration. The DTO
     * is built before that write, so it keeps the signature name read earlier. The hash is
     * computed from the resulting Optional, which may be empty.
     */
    public static ConditionalMatchModelDto map(ConditionalMatchModelConfig modelConfig,
                                               SortedSignatureAttributesFactory sortedSignatureAttributesFactory) {
        ConditionalMatchModelDto dto = new ConditionalMatchModelDto(
                modelConfig.getName(),
                modelConfig.getSignatureName(),
                modelConfig.getResponseName(),
                modelConfig.getVerifyHeader());
        Optional<AttributeSortedSignature> attributeSortedSignature = sortedSignatureAttributesFactory
                .getSortedSignature(modelConfig);
        attributeSortedSignature.ifPresent(signature ->
                modelConfig.setSignatureName(signature.getSignature().getName()));
        dto.setSignature(attributeSortedSignature);
        dto.setHeaderList(modelConfig
                .getHeaderList()
                .stream()
                .map(header -> mapConditionalMatchHeaderModel(header))
                .collect(Collectors.toList()));
        dto.setBody(mapConditionalMatchBodyModel(modelConfig.getBody()));
        dto.setSignatureHash(ConditionalMatchHashService.countSignatureHash(dto.getSignature()));
        return dto;
    }

    /**
     * Uses the given signature without consulting or changing the configuration; Optional.of
     * throws NullPointerException when it is null.
     */
    public static ConditionalMatchModelDto map(ConditionalMatchModelConfig modelConfig,
                                               AttributeSortedSignature attributeSortedSignature) {
        ConditionalMatchModelDto dto = new ConditionalMatchModelDto(
                modelConfig.getName(),
                modelConfig.getSignatureName(),
                modelConfig.getResponseName(),
                modelConfig.getVerifyHeader());
        dto.setSignature(Optional.of(attributeSortedSignature));
        dto.setHeaderList(modelConfig
                .getHeaderList()
                .stream()
                .map(header -> mapConditionalMatchHeaderModel(header))
                .collect(Collectors.toList()));
        dto.setBody(mapConditionalMatchBodyModel(modelConfig.getBody()));
        dto.setSignatureHash(ConditionalMatchHashService.countSignatureHash(dto.getSignature()));
        return dto;
    }

    private static ConditionalMatchHeaderModelDto mapConditionalMatchHeaderModel(
            ConditionalMatchHeaderModelConfig header) {
        return new ConditionalMatchHeaderModelDto(header.getName(), header.getOperator(),
                header.getIsCaseSensitive(), header.getValueList());
    }

    /**
     * A null body stays null, which the matcher reads as accepting any request body. Each mapped
     * node gets a non-null child list, empty for leaves, so the DTO tree mirrors the
     * configuration's depth.
     */
    private static ConditionalMatchBodyModelDto mapConditionalMatchBodyModel(
            ConditionalMatchBodyModelConfig body) {
        if (Objects.isNull(body)) {
            return null;
        }
        ConditionalMatchBodyModelDto bodyDto = new ConditionalMatchBodyModelDto(
                body.getName(),
                body.getOperator(),
                body.getIsCaseSensitive(),
                body.getValueList());
        bodyDto.setChildList(body
                .getChildList()
                .stream()
                .map(item -> mapConditionalMatchBodyModel(item))
                .collect(Collectors.toList()))
        ;
        return bodyDto;
    }
}
