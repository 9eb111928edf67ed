/*
 * Connects a data source step's prepared properties to the headers inspector. createInspector
 * wraps a new model on each call, and the model reads and writes the step's map through getHeaders
 * and setHeaders.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.propertiesheader;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.support.types.StringToStringMap;

/**
 * Builds the prepared-properties inspector of a JDBC data source step.
 */
public class PreparedPropertiesHeadersInspectorFactory
{
    public static final String INSPECTOR_ID = "Prepared Properties";

    public PreparedPropertiesHeadersInspector createInspector( WsdlDataSourceTestStep step )
    {
        // Each call builds a fresh model bound to the given step, so inspectors do not share model
        // state.
        return new PreparedPropertiesHeadersInspector( new PreparedPropertiesHeadersModel( step ) );
    }

    /**
     * The prepared properties stored on a data source step, editable.
     */
    public static class PreparedPropertiesHeadersModel extends
            PreparedPropertiesHeadersInspectorModel.AbstractPreparedHeadersModel<WsdlDataSourceTestStep>
    {
        public PreparedPropertiesHeadersModel( WsdlDataSourceTestStep step )
        {
            super( false, step, WsdlDataSourceTestStep.DB_PREPARED_PROPERTIES_PROPERTY );
        }

        public StringToStringMap getHeaders()
        {
            return getModelItem().getPreparedProperties();
        }

        public void setHeaders( StringToStringMap headers )
        {
            // The whole map is handed to the step in one call rather than entry by entry.
            getModelItem().setPreparedProperties( headers );
        }
    }
}
