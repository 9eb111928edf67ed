package com.eviware.soapui.impl.coverage;

import java.util.Collection;

import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;

/**
 * Coverage of one interface, summed over the coverages of its operations.
 */
public abstract class InterfaceCoverage<T extends OperationCoverage> extends AbstractCoverage
{
    public InterfaceCoverage( Interface iface, Type type )
    {
        super( iface, type );
    }

    abstract void applyConfig( CoverageConfig config );

    abstract void resetCoverage();

    @Override
    void configure( CoverageConfig coverageConfig )
    {
        applyConfig( coverageConfig );
    }

    public abstract T getOperationCoverage( Operation operation );

    public abstract Collection<T> getOperations();

    public abstract String getText();

    /**
     * Drops what was accumulated, keeping the operation structure.
     */
    public void clearResults()
    {
        resetCoverage();
    }
}
