// Stand-in for the host framework's registry of test step factories: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import java.util.ArrayList;
import java.util.List;

public class WsdlTestStepRegistry
{
    private static WsdlTestStepRegistry instance;
    private final List<WsdlTestStepFactory> factories = new ArrayList<WsdlTestStepFactory>();

    public static synchronized WsdlTestStepRegistry getInstance()
    {
        if( instance == null )
        {
            instance = new WsdlTestStepRegistry();
            instance.addFactory( new WsdlPropertiesStepFactory() );
            instance.addFactory( new GroovyScriptStepFactory() );
            instance.addFactory( new DelayStepFactory() );
            instance.addFactory( new TransferStepFactory() );
            instance.addFactory( new WsdlTestRequestStepFactory() );
            instance.addFactory( new RestRequestStepFactory() );
        }
        return instance;
    }

    public void addFactory( WsdlTestStepFactory factory )
    {
        removeFactory( factory.getType() );
        factories.add( factory );
    }

    public void removeFactory( String type )
    {
        factories.removeIf( f -> f.getType().equals( type ) );
    }

    public WsdlTestStepFactory getFactory( String type )
    {
        for( WsdlTestStepFactory f : factories )
            if( f.getType().equals( type ) )
                return f;
        return null;
    }

    public WsdlTestStepFactory[] getFactories()
    {
        return factories.toArray( new WsdlTestStepFactory[factories.size()] );
    }

    public boolean hasFactory( String type )
    {
        return getFactory( type ) != null;
    }
}
