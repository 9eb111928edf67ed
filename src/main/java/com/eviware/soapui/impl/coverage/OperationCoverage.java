/*
 * Abstract base for the coverage of a single operation, leaving the model item, message
 * accumulation and typed coverage lookup to subclasses. By default configure and applyConfig
 * delegate to each other, and resetCoverage does nothing here.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.testsuite.ResultContainer;

public abstract class OperationCoverage extends AbstractCoverage
{
    public OperationCoverage( ModelItem modelItem, Coverage.Type type )
    {
        super( modelItem, type );
    }

    @Override
    public abstract Operation getModelItem();

    public abstract void accumulateMessage( MessageExchange messageExchange, CoverageConfig coverageConfig );

    public abstract Coverage getCoverage( ResultContainer testCaseRunner, Coverage.Type type );

    // Subclasses override either configure or applyConfig
    void configure( CoverageConfig coverageConfig )
    {
        applyConfig( coverageConfig );
    }

    void applyConfig( CoverageConfig coverageConfig )
    {
        configure( coverageConfig );
    }

    void resetCoverage()
    {
    }

}
