// Stand-in for the host framework's editor model of the dispatch XPath: written from this project's callers.
package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.model.mock.MockOperation;

public class DispatchXPathGroovyEditorModel extends AbstractGroovyEditorModel
{
    private final MockOperation mockOperation;

    public DispatchXPathGroovyEditorModel( MockOperation mockOperation )
    {
        super( new String[0], mockOperation, "XPath" );
        this.mockOperation = mockOperation;
    }

    public String getScript()
    {
        return mockOperation.getScript();
    }

    public void setScript( String text )
    {
        if( mockOperation instanceof WsdlMockOperation )
            ( ( WsdlMockOperation )mockOperation ).setScript( text );
    }
}
