package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.model.ModelItem;

/**
 * Counts of covered elements of one part of a contract, with per-line coverage for display.
 */
public interface Coverage
{
    enum Type
    {
        PROJECT, INTERFACE, OPERATION, TESTSUITE, TESTCASE, RESTREQUEST, WSDLREQUEST, RESTSERVICE, RESOURCE,
        METHOD, REQUEST, RESPONSE, FAULT, ASSERTION, MOCKSERVICE, MOCKOPERATION, MOCKRESPONSE, UNKNOWN
    }

    ModelItem getModelItem();

    Type getType();

    int getElementCount();

    int getCoverageCount();

    int getAssertionCoverageCount();

    LineCoverage[] getLineCoverage();
}
