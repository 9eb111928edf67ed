// Stand-in for the host framework's security scan base: written from this project's callers.
package com.eviware.soapui.security.scan;

import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;

import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.security.SecurityCheck;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.support.AbstractModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.SecurityTestRunContext;
import com.eviware.soapui.security.result.SecurityCheckResult;
import com.eviware.soapui.security.result.SecurityResult;
import com.eviware.soapui.security.result.SecurityScanRequestResult;
import com.eviware.soapui.security.result.SecurityScanResult;

// A scan of one test step: execute() sends its requests and reports each in the scan result.
public abstract class AbstractSecurityScan extends AbstractModelItem implements SecurityScan
{
    private final String id = ModelSupport.generateModelItemID();
    private final ModelItem parent;
    private final TestStep testStep;
    private String name;
    private boolean disabled;

    protected AbstractSecurityScan( String name, TestStep testStep, ModelItem parent )
    {
        this.name = name;
        this.testStep = testStep;
        this.parent = parent;
    }

    public static boolean isSecurable( TestStep testStep )
    {
        return testStep instanceof HttpRequestTestStep;
    }

    public SecurityScanResult run( TestStep testStep, SecurityTestRunContext context )
    {
        SecurityScanResult result = this instanceof SecurityCheck ? new SecurityCheckResult( this ) : new SecurityScanResult( this );
        if( disabled )
        {
            result.setExecutionProgressStatus( SecurityResult.ResultStatus.SKIPPED );
            return result;
        }
        try
        {
            execute( testStep, context, result );
            result.setStatus( SecurityResult.ResultStatus.OK );
        }
        catch( Exception e )
        {
            SecurityScanRequestResult failed = new SecurityScanRequestResult( this );
            failed.setStatus( SecurityResult.ResultStatus.FAILED );
            failed.addMessage( String.valueOf( e ) );
            result.addSecurityRequestResult( failed );
        }
        result.stopTimer();
        result.setExecutionProgressStatus( SecurityResult.ResultStatus.OK );
        return result;
    }

    protected abstract void execute( TestStep testStep, SecurityTestRunContext context, SecurityScanResult result )
            throws Exception;

    public TestStep getTestStep()
    {
        return testStep;
    }

    public ModelItem getParent()
    {
        return parent;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        String old = this.name;
        this.name = name;
        notifyPropertyChanged( NAME_PROPERTY, old, name );
    }

    public String getDescription()
    {
        return getType();
    }

    public ImageIcon getIcon()
    {
        return null;
    }

    public Settings getSettings()
    {
        return parent == null ? null : parent.getSettings();
    }

    public List<? extends ModelItem> getChildren()
    {
        return Collections.emptyList();
    }

    // A scan of the same kind with this one's name and settings, for another step.
    public AbstractSecurityScan copyTo( TestStep testStep, ModelItem parent )
    {
        try
        {
            AbstractSecurityScan copy = getClass().getConstructor( TestStep.class, ModelItem.class ).newInstance( testStep,
                    parent );
            copy.name = name;
            copy.disabled = disabled;
            return copy;
        }
        catch( ReflectiveOperationException e )
        {
            throw new IllegalStateException( "Cannot copy " + getType(), e );
        }
    }

    public boolean isDisabled()
    {
        return disabled;
    }

    public void setDisabled( boolean disabled )
    {
        this.disabled = disabled;
    }
}
