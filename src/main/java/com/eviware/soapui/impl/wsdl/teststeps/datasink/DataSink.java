/*
 * Declares the contract for a data sink. It is prepared before a run, saves one map of property
 * values per call (reporting whether anything was written), and finishes afterwards. Its settings
 * are kept in a DataSinkConfig and edited through a Swing component.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasink;

import com.eviware.soapui.config.DataSinkConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.registry.RegistryEntry;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.eviware.soapui.support.types.StringToStringMap;

import javax.swing.JComponent;

public interface DataSink extends RegistryEntry<DataSinkConfig, WsdlDataSinkTestStep> {
    void prepare(TestCaseRunner runner, TestCaseRunContext context);

    /**
     * ExcelDataSink returns false here when prepare produced no workbook, so callers can tell a
     * skipped row from a written one.
     */
    boolean save(TestCaseRunner runner, TestCaseRunContext context, StringToStringMap properties);

    JComponent getComponent();

    String getType();

    String getDescription();

    void finish(TestCaseRunner runner, TestCaseRunContext context);

    DataSinkConfig getConfig();

    void setConfig(DataSinkConfig dataSourceStepConfig);

    void release();

    PropertyExpansion[] getPropertyExpansions();

    void beforeSave();

    void resolve(ResolveContext<?> resolveContext);
}
