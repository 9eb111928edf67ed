package com.eviware.soapui.impl.coverage.report;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.model.ModelItem;

/**
 * One row of a coverage report: the counts of one project, interface, operation or message.
 */
public class CoverageData
{
    private final String name;
    private final int count;
    private final int coverage;
    private final int assertionCoverage;
    private final ModelItem modelItem;
    private final Coverage.Type type;

    public CoverageData( String name, int count, int coverage, int assertionCoverage, ModelItem modelItem,
                         Coverage.Type type )
    {
        this.name = name;
        this.count = count;
        this.coverage = coverage;
        this.assertionCoverage = assertionCoverage;
        this.modelItem = modelItem;
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public int getCount()
    {
        return count;
    }

    public int getCoverage()
    {
        return coverage;
    }

    public int getAssertionCoverage()
    {
        return assertionCoverage;
    }

    public ModelItem getModelItem()
    {
        return modelItem;
    }

    public String getType()
    {
        return type == null ? null : type.name();
    }
}
