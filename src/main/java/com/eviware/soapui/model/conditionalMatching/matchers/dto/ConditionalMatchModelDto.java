/*
 * Holds one conditional match for the matching step. The four identity fields are fixed at
 * construction, while the signature, header list, body and signature hash are set afterwards
 * through setters. None of the later fields is filled in here, so the header list, body and hash
 * stay null until something sets them.
 */
package com.eviware.soapui.model.conditionalMatching.matchers.dto;

import java.math.BigInteger;
import java.util.List;
import java.util.Optional;

import com.eviware.soapui.model.conditionalMatching.AttributeSortedSignature;

// A conditional match prepared for matching: its headers, body conditions and sorted signature.
public class ConditionalMatchModelDto
{
    private final String name;
    private final String signatureName;
    private final String responseName;
    private final boolean verifyHeader;
    /**
     * Starts empty rather than null, so a match without a signature can be read without a null
     * check, although setSignature accepts any value, including null.
     */
    private Optional<AttributeSortedSignature> signature = Optional.empty();
    private List<ConditionalMatchHeaderModelDto> headerList;
    private ConditionalMatchBodyModelDto body;
    /**
     * ConditionalMatchHashService.countSignatureHash produces a value of this kind, and returns
     * null when the signature is absent.
     */
    private BigInteger signatureHash;

    public ConditionalMatchModelDto( String name, String signatureName, String responseName, boolean verifyHeader )
    {
        this.name = name;
        this.signatureName = signatureName;
        this.responseName = responseName;
        this.verifyHeader = verifyHeader;
    }

    public String getName()
    {
        return name;
    }

    public String getSignatureName()
    {
        return signatureName;
    }

    public String getResponseName()
    {
        return responseName;
    }

    public boolean getVerifyHeader()
    {
        return verifyHeader;
    }

    public Optional<AttributeSortedSignature> getSignature()
    {
        return signature;
    }

    public void setSignature( Optional<AttributeSortedSignature> signature )
    {
        this.signature = signature;
    }

    public List<ConditionalMatchHeaderModelDto> getHeaderList()
    {
        return headerList;
    }

    public void setHeaderList( List<ConditionalMatchHeaderModelDto> headerList )
    {
        this.headerList = headerList;
    }

    public ConditionalMatchBodyModelDto getBody()
    {
        return body;
    }

    public void setBody( ConditionalMatchBodyModelDto body )
    {
        this.body = body;
    }

    public BigInteger getSignatureHash()
    {
        return signatureHash;
    }

    public void setSignatureHash( BigInteger signatureHash )
    {
        this.signatureHash = signatureHash;
    }
}
