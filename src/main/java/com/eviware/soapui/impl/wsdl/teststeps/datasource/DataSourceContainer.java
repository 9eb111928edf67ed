package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

/**
 * A step that holds a data source and belongs to a test case.
 */
public interface DataSourceContainer
{
    WsdlTestCase getTestCase();
}
