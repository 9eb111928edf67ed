/*
 * Creates the overview view for a message editor under the Overview id, choosing the class by the
 * type of the model item. Response views are made for WSDL and HTTP requests, message exchanges,
 * and AMF and JDBC test steps; request views are made for mock responses and message exchanges.
 * The two nested editors show their content as plain XML and expose a Response property of their
 * test step, created on first use, so values can be dragged out.
 */
package com.eviware.soapui.support.editor.views.xml.overview;

import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.panels.monitor.WsdlMessageExchangeRequestXmlOverviewEditor;
import com.eviware.soapui.impl.wsdl.panels.monitor.WsdlMessageExchangeResponseXmlOverviewEditor;
import com.eviware.soapui.impl.wsdl.support.MessageExchangeModelItem;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.impl.wsdl.teststeps.AMFRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.JdbcRequestTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.DefaultTestStepProperty;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.registry.RequestEditorViewFactory;
import com.eviware.soapui.support.editor.registry.ResponseEditorViewFactory;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;

/**
 * Factory for xml editors
 *
 */

public class XmlOverviewEditorFactory implements RequestEditorViewFactory, ResponseEditorViewFactory {
    public static final String VIEW_ID = "Overview";

    public String getViewId() {
        return VIEW_ID;
    }

    /**
     * Type checks run in order and the first match wins, so an item that passes several checks
     * gets the earliest editor; any other type yields null, meaning no overview view.
     */
    public EditorView<?> createResponseEditorView(Editor<?> editor, ModelItem modelItem) {
        if (modelItem instanceof WsdlRequest) {
            return new WsdlRequestXmlOverviewEditor((WsdlRequest) modelItem, (XmlEditor) editor);
        } else if ( modelItem instanceof AbstractHttpRequest ) {
            return new RestRequestXmlOverviewEditor( (AbstractHttpRequest<?>) modelItem, ( XmlEditor ) editor );
        } else if ( modelItem instanceof MessageExchangeModelItem ) {
            return new WsdlMessageExchangeResponseXmlOverviewEditor( (MessageExchangeModelItem) modelItem, ( XmlEditor ) editor );
        } else if ( modelItem instanceof AMFRequestTestStep ) {
            return new AmfResponseXmlOverviewEditor( (AMFRequestTestStep) modelItem, ( XmlEditor ) editor );
        } else if ( modelItem instanceof JdbcRequestTestStep ) {
            return new JdbcResponseXmlOverviewEditor( (JdbcRequestTestStep) modelItem, ( XmlEditor ) editor );
        }

        return null;
    }

    /**
     * Only mock responses and message exchanges get a request-side overview; other items yield
     * null.
     */
    public EditorView<?> createRequestEditorView(Editor<?> editor, ModelItem modelItem) {
        if (modelItem instanceof WsdlMockResponse) {
            return new WsdlMockResponseXmlOverviewEditor((WsdlMockResponse) modelItem, (XmlEditor) editor);
        } else if ( modelItem instanceof MessageExchangeModelItem ) {
            return new WsdlMessageExchangeRequestXmlOverviewEditor( (MessageExchangeModelItem) modelItem, ( XmlEditor ) editor );
        }

        return null;
    }

    public static class AmfResponseXmlOverviewEditor extends AbstractXmlOverviewEditorView<XmlDocument>
    {
        private final AMFRequestTestStep testStep;
        private DefaultTestStepProperty messageProperty;

        public AmfResponseXmlOverviewEditor( AMFRequestTestStep testStep, XmlEditor<XmlDocument> editor )
        {
            super( editor );

            this.testStep = testStep;
        }

        @Override
        protected TestProperty getMessageProperty()
        {
            // Created on first use and reused afterwards, so every text area shares one property
            // named Response that is bound to the test step.
            if( messageProperty == null )
            {
                messageProperty = new DefaultTestStepProperty( "Response", testStep );
            }
            return messageProperty;
        }

        @Override
        protected SoapVersion getSoapVersion()
        {
            // No SOAP version, so AMF content is shown as plain XML.
            return null;
        }
    }

    public static class JdbcResponseXmlOverviewEditor extends AbstractXmlOverviewEditorView<XmlDocument>
    {
        private final JdbcRequestTestStep testStep;
        private DefaultTestStepProperty messageProperty;

        public JdbcResponseXmlOverviewEditor( JdbcRequestTestStep testStep, XmlEditor<XmlDocument> editor )
        {
            super( editor );

            this.testStep = testStep;
        }

        @Override
        protected TestProperty getMessageProperty()
        {
            // Created once and reused, the same way as in the AMF editor, bound to the JDBC test
            // step.
            if( messageProperty == null )
            {
                messageProperty = new DefaultTestStepProperty( "Response", testStep );
            }
            return messageProperty;
        }

        @Override
        protected SoapVersion getSoapVersion()
        {
            return null;
        }
    }
}
