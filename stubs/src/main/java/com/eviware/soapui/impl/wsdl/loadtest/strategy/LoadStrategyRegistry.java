// Stand-in for the host framework's registry of load strategies: written from this project's callers.
package com.eviware.soapui.impl.wsdl.loadtest.strategy;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.xmlbeans.XmlObject;

import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;

public class LoadStrategyRegistry
{
    private static LoadStrategyRegistry instance;
    private final Map<String, LoadStrategyFactory> factories = new LinkedHashMap<String, LoadStrategyFactory>();

    public static synchronized LoadStrategyRegistry getInstance()
    {
        if( instance == null )
        {
            instance = new LoadStrategyRegistry();
            // Only the Simple strategy is registered here; the host framework's registry also
            // offers the Burst, Thread and Variance strategies.
            instance.addFactory( new SimpleLoadStrategy.Factory() );
        }
        return instance;
    }

    public void addFactory( LoadStrategyFactory factory )
    {
        factories.put( factory.getType(), factory );
    }

    public LoadStrategyFactory getFactory( String type )
    {
        return factories.get( type );
    }

    public String[] getStrategies()
    {
        return factories.keySet().toArray( new String[factories.size()] );
    }

    // the plain strategy: the threads run the test case over and over with a delay between runs
    public static class SimpleLoadStrategy extends AbstractLoadStrategy
    {
        public static final String STRATEGY_TYPE = "Simple";

        public SimpleLoadStrategy( WsdlLoadTest loadTest )
        {
            super( STRATEGY_TYPE, loadTest );
        }

        public static class Factory implements LoadStrategyFactory
        {
            public String getType()
            {
                return STRATEGY_TYPE;
            }

            /**
             * The config is ignored here, while the framework's Simple strategy reads its delay
             * settings from it.
             */
            public LoadStrategy build( XmlObject config, WsdlLoadTest loadTest )
            {
                return new SimpleLoadStrategy( loadTest );
            }

            public LoadStrategy create( WsdlLoadTest loadTest )
            {
                return new SimpleLoadStrategy( loadTest );
            }
        }
    }
}
