/*
 * Holds one report row as an immutable value: a display name, an element count, coverage and
 * assertion-coverage numbers, the model item the row describes and its coverage type. The
 * constructor sets every field once, and the getters only read them.
 */
package com.eviware.soapui.impl.coverage.report;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.model.ModelItem;

/**
 * One row of a coverage report: the counts of one project, interface, operation or message.
 */
public class CoverageData
{
    private final String name;
    /**
     * The counts are typed as Number, so callers may pass integer or floating values; this class
     * does not check them.
     */
    private final Number elements;
    private final Number coverage;
    private final Number assertionCoverage;
    private final ModelItem modelItem;
    private final Coverage.Type type;

    public CoverageData( String name, Number elements, Number coverage, Number assertionCoverage, ModelItem modelItem,
                         Coverage.Type type )
    {
        this.name = name;
        this.elements = elements;
        this.coverage = coverage;
        this.assertionCoverage = assertionCoverage;
        this.modelItem = modelItem;
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public Number getElements()
    {
        return elements;
    }

    public Number getCoverage()
    {
        return coverage;
    }

    public Number getAssertionCoverage()
    {
        return assertionCoverage;
    }

    public ModelItem getModelItem()
    {
        return modelItem;
    }

    public Coverage.Type getType()
    {
        return type;
    }
}
