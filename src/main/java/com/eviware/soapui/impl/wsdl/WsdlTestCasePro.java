/*
 * Extends a test case with report parameters, a report script run by a script engine created on
 * first use, debug listeners, breakpoints, and Pro load and security test types. Moving a step
 * keeps assertion entries consistent. Before the move, it finds entries whose source would end up
 * after their AssertionTestStep, asks the user to confirm and deletes those entries. After the
 * move, the step's breakpoint is re-bound by id. Removing a step drops its entries from every
 * assertion step, and its breakpoint, before the superclass removes the step.
 */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.LoadTestConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.SecurityTestConfig;
import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.debug.BreakPoint;
import com.eviware.soapui.debug.BreakPoints;
import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.reporting.reports.testcase.WsdlTestCaseReport;
import com.eviware.soapui.security.ProSecurityTest;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.awt.Dimension;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.CheckForNull;

public class WsdlTestCasePro extends WsdlTestCase
{
	private SoapUIScriptEngine scriptEngine;
	private XmlBeansPropertiesTestPropertyHolder propertyHolder;
	/**
	 * Listeners are held in a HashSet, so adding the same listener twice keeps a single entry, and
	 * the order of getTestDebugListeners is not defined.
	 */
	private Set<TestRunListener> testDebugListeners = new HashSet<TestRunListener>();

	/**
	 * Stays null for test cases built for a load test; only other test cases get BreakPoints in
	 * the constructor.
	 */
	@CheckForNull
	private BreakPoints breakPoints;

	public WsdlTestCasePro( WsdlTestSuite testSuite, TestCaseConfig config, boolean forLoadTest )
	{
		super( testSuite, config, forLoadTest );
		if( !getConfig().isSetReportParameters() )
			getConfig().addNewReportParameters();
		final PropertiesTypeConfig propertiesTypeConfig = getConfig().getReportParameters();
		if( propertyHolder == null )
			propertyHolder = new XmlBeansPropertiesTestPropertyHolder( this, propertiesTypeConfig );
		else
			propertyHolder.resetPropertiesConfig( propertiesTypeConfig );
		if( !isForLoadTest() )
			breakPoints = new BreakPoints( this );
	}

	/**
	 * Load tests created under this test case are the Pro type, so they also carry report
	 * parameters and a report script.
	 */
	public WsdlLoadTest buildLoadTest( final LoadTestConfig loadTestConfig )
	{
		return new WsdlLoadTestPro( this, loadTestConfig );
	}

	protected SecurityTest buildSecurityTest( final SecurityTestConfig securityTestConfig )
	{
		return new ProSecurityTest( this, securityTestConfig );
	}

	public void setOnReportScript( final String script )
	{
		final String oldValue = getOnReportScript();
		if( !getConfig().isSetReportScript() )
			getConfig().addNewReportScript();
		getConfig().getReportScript().setStringValue( script );
		if( scriptEngine != null )
			scriptEngine.setScript( script );
		notifyPropertyChanged( "onReportScript", oldValue, script );
	}

	public String getOnReportScript()
	{
		return !getConfig().isSetReportScript() ? null : getConfig().getReportScript().getStringValue();
	}

	/**
	 * Returns null without building an engine when no script is stored. Otherwise it binds report,
	 * params, testCase and log again on each run and returns the script's result.
	 */
	public Object runReportScript( final WsdlTestCaseReport report, final StringToObjectMap params )
	{
		final String script = getOnReportScript();
		if( StringUtils.isNullOrEmpty( script ) )
			return null;
		if( scriptEngine == null )
		{
			scriptEngine = SoapUIScriptEngineRegistry.create( this );
			scriptEngine.setScript( script );
		}
		scriptEngine.setVariable( "report", report );
		scriptEngine.setVariable( "params", params );
		scriptEngine.setVariable( "testCase", this );
		scriptEngine.setVariable( "log", SoapUI.ensureGroovyLog() );
		return scriptEngine.run();
	}

	public TestPropertyHolder getReportParameters()
	{
		return propertyHolder;
	}

	/**
	 * Null is refused with a RuntimeException instead of being stored, so every element in the set
	 * can be called.
	 */
	public void addTestDebugListener( TestRunListener listener )
	{
		if( listener != null )
		{
			testDebugListeners.add( listener );
		}
		else
		{
			throw new RuntimeException( "listener must not be null" );
		}
	}

	public void removeTestDebugListener( TestRunListener listener )
	{
		testDebugListeners.remove( listener );
	}

	/**
	 * Returns a snapshot array; later adds or removes do not change it.
	 */
	public TestRunListener[] getTestDebugListeners()
	{
		return testDebugListeners.toArray( new TestRunListener[testDebugListeners.size()] );
	}

	public BreakPoints getBreakPoints()
	{
		return breakPoints;
	}

	public void setBreakPoints( BreakPoints breakPoints )
	{
		this.breakPoints = breakPoints;
	}

	/**
	 * Looks up the breakpoint using the id of the step at the given index, so the index must be in
	 * range and breakpoints must be set.
	 */
	public BreakPoint getTestStepBreakPointAt( int index )
	{
		return getBreakPoints().getBreakPoint( getTestStepAt( index ).getId() );
	}

	@Override
	public void moveTestStep( int index, int offset )
	{
		if( offset == 0 )
			return;
		// Clamps the offset so the step moves no further than the last position. For example, with
		// 5 steps, index 3 and offset 4, the offset becomes 5 - 3 - 1 = 1.
		if( index + offset >= getTestSteps().size() )
			offset = getTestSteps().size() - index - 1;

		boolean msgDialog = false;
		TestStep theTestStep = getTestStepAt( index );

		// check whether the move would leave assertion sources after the AssertionTestStep
		if( theTestStep instanceof AssertionTestStep )
		{
			// Moving an AssertionTestStep up (offset < 0) passes the steps at positions
			// index+offset through index, and any of them it asserts on would then follow it. For
			// example, index 4 with offset -2 checks positions 2, 3 and 4.
			for( int c = 0; c < getTestSteps().size(); c++ )
			{
				if( offset < 0 )
				{
					if( c >= index + offset && c <= index && ( ( AssertionTestStep )theTestStep )
							.getAssertionsCountForSource( getTestStepAt( c ) ) > 0 )
					{
						msgDialog = true;
						break;
					}
				}
			}
		}
		else
		//assertiontestStep is not moved
		{
			// Moving any other step down passes the assertion steps between index and
			// index+offset. If one of them asserts on the moved step, that source would then come
			// after it.
			for( int c = 0; c < getTestSteps().size(); c++ )
			{
				TestStep step = getTestStepAt( c );
				if( step instanceof AssertionTestStep )
				{
					if( offset > 0 )
					{
						if( c >= index && c <= ( index + offset ) )
						{
							if( ( ( AssertionTestStep )step ).getAssertionsCountForSource( theTestStep ) > 0 )
							{
								msgDialog = true;
								break;
							}
						}
					}
				}
			}
		}

		// The dialog appears only when such entries were found; declining returns before anything
		// is changed.
		if( msgDialog
				&& !UISupport
				.confirmExtendedInfo(
						"Move Test Step",
						"",
						"This action may cause losing assertion entries if they are asserting sources after the AssertionTestStep. Do you want to continue?",
						new Dimension( 500, 200 ) ) )
			return;

		// A second pass repeats the same range checks and deletes the affected entries by source
		// id, so the move leaves no entry whose source comes after its AssertionTestStep.
		if( theTestStep instanceof AssertionTestStep )
		{
			for( int c = 0; c < getTestSteps().size(); c++ )
			{
				if( offset < 0 )
				{
					if( c >= index + offset && c <= index )
					{
						if( ( ( AssertionTestStep )theTestStep ).getAssertionsCountForSource( getTestStepAt( c ) ) > 0 )
						{
							( ( AssertionTestStep )theTestStep ).removeAssertionEntriesBySourceId( getTestStepAt( c ).getId() );
						}
					}

				}
			}
		}
		else
		//assertiontestStep is not moved
		{
			for( int c = 0; c < getTestSteps().size(); c++ )
			{
				TestStep step = getTestStepAt( c );
				if( step instanceof AssertionTestStep )
				{
					if( offset > 0 )
					{
						if( c >= index && c <= ( index + offset ) )
						{
							if( ( ( AssertionTestStep )step ).getAssertionsCountForSource( theTestStep ) > 0 )
							{
								( ( AssertionTestStep )getTestStepAt( c ) ).removeAssertionEntriesBySourceId( theTestStep.getId() );
							}
						}
					}
				}
			}
		}
		// The breakpoint is fetched by the step's id before the move, then re-bound to the id of
		// the step at index+offset after the superclass has reordered the steps.
		BreakPoint breakPoint = breakPoints.getBreakPoint( theTestStep.getId() );
		super.moveTestStep( index, offset );
		TestStep testStepAt = getTestStepAt( index + offset );

		breakPoints.updateBreakPointTestStepIdConfig( breakPoint, testStepAt.getId() );
	}

	@Override
	public void removeTestStep( WsdlTestStep testStep )
	{
		// Entries that use the removed step as their source are deleted from every assertion step
		// first, so none of them still points at a step that is gone.
		final List<AssertionTestStep> assertionSteps = getTestStepsOfType( AssertionTestStep.class );
		for( AssertionTestStep assertionStep : assertionSteps )
		{
			assertionStep.removeAssertionEntriesBySourceId( testStep.getId() );
		}
		breakPoints.removeBreakPoint( testStep.getId() );

		super.removeTestStep( testStep );
	}
}
