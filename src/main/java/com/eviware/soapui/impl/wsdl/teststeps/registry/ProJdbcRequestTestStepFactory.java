/*
 * Registers the "jdbc" step type with its label, description and icon, and builds steps of that
 * type. createNewTestStep makes a fresh config that carries the type, the given name and an empty
 * JDBC step config, and buildTestStep later wraps such a config in a ProJdbcRequestTestStep.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.JdbcRequestTestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.ProJdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;

/**
 * Factory of JDBC Request steps that can take their settings from a named database connection.
 */
public class ProJdbcRequestTestStepFactory extends WsdlTestStepFactory
{
    /**
     * Type key written into each new step config; it is the same key that is passed to the
     * superclass constructor.
     */
    public static final String JDBC_TYPE = "jdbc";

    public ProJdbcRequestTestStepFactory()
    {
        super( JDBC_TYPE, "JDBC Request", "Submits an SQL query to a database and reads the result", "/jdbc_request.gif" );
    }

    public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        return new ProJdbcRequestTestStep( testCase, config, forLoadTest );
    }

    public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
    {
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType( JDBC_TYPE );
        config.setName( name );
        config.setConfig( JdbcRequestTestStepConfig.Factory.newInstance() );
        return config;
    }

    public boolean canCreate()
    {
        return true;
    }
}
