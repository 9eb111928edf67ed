/*
 * Loop step that advances a named data-source step to its next row and, when a row is available,
 * sends the runner back to a named target step. Both steps are referenced by name, persisted
 * through saveConfig and read back by loadConfig. Rename listeners on the referenced steps keep
 * the names current, and a test-suite listener clears a name when its step is removed. The setters
 * and afterLoad attach these listeners; the setters and release detach them.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuiteListener;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class WsdlDataSourceLoopTestStep extends WsdlTestStepWithProperties implements PropertyChangeListener
{
	/**
	 * Names of the referenced steps; either can be null when unset or when the step was removed.
	 */
	public String dataSourceStep;
	public String targetStep;
	private InternalTestSuiteListener testSuiteListener;

	public WsdlDataSourceLoopTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, false, forLoadTest );
		testSuiteListener = new InternalTestSuiteListener();

		if( !forLoadTest )
		{
			setIcon( UISupport.createImageIcon( "/datasource_loop.gif" ) );
		}

		// With no stored config, one holding two null names is written, but only outside load
		// tests; otherwise the names are read from the config.
		if( config.getConfig() == null )
		{
			if( !forLoadTest )
				saveConfig();
		}
		else
		{
			loadConfig();
		}
	}

	private void loadConfig()
	{
		// A key missing from the config reads as null.
		XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader( getConfig().getConfig() );
		dataSourceStep = reader.readString( "dataSourceStep", null );
		targetStep = reader.readString( "targetStep", null );
	}


	@Override
	public void resetConfigOnMove( TestStepConfig config )
	{
		super.resetConfigOnMove( config );
		loadConfig();
	}

	public String getDataSourceStep()
	{
		return dataSourceStep;
	}

	public String getTargetStep()
	{
		return targetStep;
	}

	/**
	 * Moves the rename listener from the previously named step to the new one and persists the
	 * name. A name with no matching step is still stored, but nothing listens for its renames.
	 */
	public void setDataSourceStep( String dataSourceStep )
	{
		WsdlTestStep testStep;
		if( this.dataSourceStep != null )
		{
			testStep = getTestCase().getTestStepByName( this.dataSourceStep );
			if( testStep != null )
			{
				testStep.removePropertyChangeListener( WsdlTestStep.NAME_PROPERTY, this );
			}
		}

		this.dataSourceStep = dataSourceStep;
		saveConfig();

		if( ( testStep = getTestCase().getTestStepByName( dataSourceStep ) ) != null )
		{
			testStep.addPropertyChangeListener( WsdlTestStep.NAME_PROPERTY, this );
		}
	}

	/**
	 * Same listener hand-over and save as setDataSourceStep, applied to the jump target.
	 */
	public void setTargetStep( String targetStep )
	{
		WsdlTestStep testStep;
		if( this.targetStep != null )
		{
			testStep = getTestCase().getTestStepByName( this.targetStep );
			if( testStep != null )
			{
				testStep.removePropertyChangeListener( WsdlTestStep.NAME_PROPERTY, this );
			}
		}

		this.targetStep = targetStep;
		saveConfig();

		if( ( testStep = getTestCase().getTestStepByName( targetStep ) ) != null )
		{
			testStep.addPropertyChangeListener( WsdlTestStep.NAME_PROPERTY, this );
		}
	}

	/**
	 * The current row is reported before advancing. When next returns true the runner jumps to
	 * targetStep; when it returns false, execution continues past this step and the loop ends.
	 * Either way the status is OK, and only a missing data-source step or an exception from next
	 * fails the step.
	 */
	public TestStepResult run( TestCaseRunner runner, TestCaseRunContext context )
	{
		WsdlTestStepResult result = new WsdlTestStepResult( this );
		result.startTimer();

		WsdlDataSourceTestStep dataSourceStep = ( WsdlDataSourceTestStep ) getTestCase().getTestStepByName(
				this.dataSourceStep );

		if( dataSourceStep != null )
		{
			try
			{
				result.addMessage( "Current row = " + dataSourceStep.getCurrentRow() );
				if( dataSourceStep.next( runner, context ) )
					runner.gotoStepByName( this.targetStep );

				result.setStatus( TestStepResult.TestStepStatus.OK );
			}
			catch( Exception e )
			{
				result.setStatus( TestStepResult.TestStepStatus.FAILED );
				result.setError( e );
			}
		}
		else
		{
			result.setStatus( TestStepResult.TestStepStatus.FAILED );
			result.addMessage( "Missing dataSource step [" + this.dataSourceStep + "] in DataSourceLoop" );
		}

		result.stopTimer();
		return result;
	}

	public void saveConfig()
	{
		// Rewrites the whole config element with both names, including any that are null.
		XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
		builder.add( "dataSourceStep", dataSourceStep );
		builder.add( "targetStep", targetStep );

		getConfig().setConfig( builder.finish() );
	}

	public boolean hasProperties()
	{
		return false;
	}

	/**
	 * Attaches rename listeners to both referenced steps found by name, plus the suite listener
	 * that reacts to step removal; release detaches the same set.
	 */
	@Override
	public void afterLoad()
	{
		super.afterLoad();
		WsdlTestStep testStep;

		if( ( testStep = getTestCase().getTestStepByName( getDataSourceStep() ) ) != null )
		{
			testStep.addPropertyChangeListener( WsdlTestStep.NAME_PROPERTY, this );
		}
		if( ( testStep = getTestCase().getTestStepByName( getTargetStep() ) ) != null )
		{
			testStep.addPropertyChangeListener( WsdlTestStep.NAME_PROPERTY, this );
		}

		getTestCase().getTestSuite().addTestSuiteListener( testSuiteListener );
	}

	/**
	 * Either referenced name follows a rename. The fields change and the config is written again.
	 */
	public void propertyChange( PropertyChangeEvent evt )
	{
		// Both names are compared with the old name, so when the data source and the target are
		// the same step both follow the rename. saveConfig runs on every event, even when nothing
		// matched.
		if( dataSourceStep != null && dataSourceStep.equals( evt.getOldValue() ) )
			dataSourceStep = evt.getNewValue().toString();

		if( targetStep != null && targetStep.equals( evt.getOldValue() ) )
			targetStep = evt.getNewValue().toString();

		saveConfig();
	}

	public void release()
	{
		super.release();
		WsdlTestStep testStep;

		if( ( testStep = getTestCase().getTestStepByName( dataSourceStep ) ) != null )
		{
			testStep.removePropertyChangeListener( WsdlTestStep.NAME_PROPERTY, this );
		}
		if( ( testStep = getTestCase().getTestStepByName( targetStep ) ) != null )
		{
			testStep.removePropertyChangeListener( WsdlTestStep.NAME_PROPERTY, this );
		}

		getTestCase().getTestSuite().removeTestSuiteListener( testSuiteListener );
	}

	/**
	 * When a removed step matches either stored name, its rename listener is dropped and that name
	 * is set to null. A step matching both names clears both.
	 */
	public class InternalTestSuiteListener extends TestSuiteListenerAdapter implements TestSuiteListener
	{
		private WsdlDataSourceLoopTestStep loopStep;

		public InternalTestSuiteListener()
		{
			loopStep = WsdlDataSourceLoopTestStep.this;
		}

		public void testStepRemoved( TestStep testStep, int index )
		{
			if( testStep.getName().equals( loopStep.dataSourceStep ) )
			{
				testStep.removePropertyChangeListener( TestStep.NAME_PROPERTY, loopStep );
				loopStep.dataSourceStep = null;
			}

			if( testStep.getName().equals( loopStep.targetStep ) )
			{
				testStep.removePropertyChangeListener( TestStep.NAME_PROPERTY, loopStep );
				loopStep.targetStep = null;
			}
		}
	}
}
