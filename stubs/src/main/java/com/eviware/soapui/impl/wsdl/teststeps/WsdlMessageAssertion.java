// Stand-in for the host framework's base of message assertions: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.multiconfiguration.AssertionResultsSupport;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.AbstractModelItem;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.MultipleMessageStatisticsAggregator;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.UISupport;

public abstract class WsdlMessageAssertion extends AbstractModelItem implements TestAssertion
{
    public static final String MESSAGES_STATISTIC_PROPERTY = WsdlMessageAssertion.class.getName() + "@messagesStatistic";

    private TestAssertionConfig config;
    private Assertable assertable;
    private final boolean cloneable, configurable, allowMultiple, requiresResponseContent;
    protected AssertionStatus assertionStatus = AssertionStatus.UNKNOWN;
    protected AssertionError[] assertionErrors;
    private MultipleMessageStatisticsAggregator statistics;
    private final ImageIcon validIcon, failedIcon, unknownIcon, disabledIcon;

    protected WsdlMessageAssertion( TestAssertionConfig config, Assertable assertable )
    {
        this( config, assertable, true, true, true, true );
    }

    protected WsdlMessageAssertion( TestAssertionConfig config, Assertable assertable, boolean cloneable,
                                    boolean configurable, boolean multiple, boolean requiresResponseContent )
    {
        this.config = config;
        this.assertable = assertable;
        this.cloneable = cloneable;
        this.configurable = configurable;
        this.allowMultiple = multiple;
        this.requiresResponseContent = requiresResponseContent;
        validIcon = UISupport.createImageIcon( "/valid_assertion.gif" );
        failedIcon = UISupport.createImageIcon( "/failed_assertion.gif" );
        unknownIcon = UISupport.createImageIcon( "/unknown_assertion.gif" );
        disabledIcon = UISupport.createImageIcon( "/disabled_assertion.gif" );
    }

    public TestAssertionConfig getConfig()
    {
        return config;
    }

    public void setConfig( TestAssertionConfig config )
    {
        this.config = config;
    }

    public void setAssertable( Assertable assertable )
    {
        this.assertable = assertable;
    }

    public Assertable getAssertable()
    {
        return assertable;
    }

    public String getName()
    {
        return config.isSetName() ? config.getName() : config.getType();
    }

    public void setName( String name )
    {
        String old = getName();
        config.setName( name );
        notifyPropertyChanged( NAME_PROPERTY, old, name );
    }

    public String getLabel()
    {
        return getName() + ( isDisabled() ? " (disabled)" : "" );
    }

    public String getId()
    {
        if( !config.isSetId() )
            config.setId( java.util.UUID.randomUUID().toString() );
        return config.getId();
    }

    public String getDescription()
    {
        return null;
    }

    public ImageIcon getIcon()
    {
        if( isDisabled() )
            return disabledIcon;
        switch( getStatus() )
        {
        case VALID :
            return validIcon;
        case FAILED :
            return failedIcon;
        default :
            return unknownIcon;
        }
    }

    public Settings getSettings()
    {
        return assertable.getModelItem().getSettings();
    }

    public ModelItem getParent()
    {
        return assertable.getModelItem();
    }

    public List<? extends ModelItem> getChildren()
    {
        return new ArrayList<ModelItem>();
    }

    public AssertionStatus getStatus()
    {
        return isDisabled() ? AssertionStatus.UNKNOWN : assertionStatus;
    }

    public AssertionError[] getErrors()
    {
        return assertionErrors;
    }

    public boolean isAllowMultiple()
    {
        return allowMultiple;
    }

    public boolean isConfigurable()
    {
        return configurable;
    }

    public boolean isClonable()
    {
        return cloneable;
    }

    public boolean requiresResponseContent()
    {
        return isRequiresResponseContent();
    }

    protected boolean isRequiresResponseContent()
    {
        return requiresResponseContent;
    }

    // the analytics event sent when this assertion is added; subclasses give a specific one
    public Object buildSpecificAddAssertionEvent()
    {
        return null;
    }

    public boolean configure()
    {
        return true;
    }

    public boolean isDisabled()
    {
        return config.getDisabled();
    }

    public void setDisabled( boolean disabled )
    {
        boolean old = isDisabled();
        config.setDisabled( disabled );
        notifyPropertyChanged( DISABLED_PROPERTY, old, disabled );
    }

    public MultipleMessageStatisticsAggregator getMultipleMessageStatisticsAggregator()
    {
        return statistics;
    }

    public void setMultipleMessageStatisticsAggregator( MultipleMessageStatisticsAggregator statistics )
    {
        this.statistics = statistics;
    }

    protected void setConfiguration( org.apache.xmlbeans.XmlObject configuration )
    {
        config.setConfiguration( configuration );
        notifyPropertyChanged( CONFIGURATION_PROPERTY, null, configuration );
    }

    public AssertionStatus assertRequest( MessageExchange messageExchange, SubmitContext context )
    {
        return runAssertion( () -> internalAssertRequest( messageExchange, context ) );
    }

    public AssertionStatus assertResponse( MessageExchange messageExchange, SubmitContext context )
    {
        // requiresResponseContent is never consulted, so an exchange without a response still runs
        // the check. In soapUI the assertion is instead failed with an empty-response error when
        // that flag is set.
        return runAssertion( () -> internalAssertResponse( messageExchange, context ) );
    }

    // asserts one of several messages of a step's run and adds the outcome to the step's per-message results
    public AssertionStatus assertResponse( MessageExchange messageExchange, SubmitContext context,
                                           AssertionResultsSupport results )
    {
        AssertionStatus status = assertResponse( messageExchange, context );
        if( results != null )
            results.getAssertionResult( getName() ).add( status );
        return status;
    }

    public AssertionStatus assertProperty( TestPropertyHolder source, String propertyName,
                                           MessageExchange messageExchange, SubmitContext context )
    {
        return runAssertion( () -> internalAssertProperty( source, propertyName, messageExchange, context ) );
    }

    private interface Check
    {
        String run() throws AssertionException;
    }

    private AssertionStatus runAssertion( Check check )
    {
        AssertionStatus old = assertionStatus;
        if( isDisabled() )
            assertionStatus = AssertionStatus.UNKNOWN;
        else
        {
            try
            {
                check.run();
                assertionStatus = AssertionStatus.VALID;
                assertionErrors = null;
            }
            catch( AssertionException e )
            {
                assertionStatus = AssertionStatus.FAILED;
                assertionErrors = e.getErrors();
            }
            catch( RuntimeException e )
            {
                assertionStatus = AssertionStatus.FAILED;
                assertionErrors = new AssertionError[] { new AssertionError( e.toString() ) };
            }
        }
        notifyPropertyChanged( STATUS_PROPERTY, old, assertionStatus );
        return assertionStatus;
    }

    protected String internalAssertRequest( MessageExchange messageExchange, SubmitContext context )
            throws AssertionException
    {
        return internalAssertRequest( messageExchange, ( PropertyExpansionContext )context );
    }

    protected String internalAssertRequest( MessageExchange messageExchange, PropertyExpansionContext context )
            throws AssertionException
    {
        return null;
    }

    /**
     * Returns null here, so a subclass that does not override it is marked VALID by runAssertion.
     * In soapUI this method is abstract, and each assertion must supply it.
     */
    protected String internalAssertResponse( MessageExchange messageExchange, SubmitContext context )
            throws AssertionException
    {
        return null;
    }

    protected String internalAssertProperty( TestPropertyHolder source, String propertyName,
                                             MessageExchange messageExchange, SubmitContext context ) throws AssertionException
    {
        return null;
    }

    public void updateConfig( TestAssertionConfig config )
    {
        this.config = config;
    }

    public void release()
    {
    }
}
