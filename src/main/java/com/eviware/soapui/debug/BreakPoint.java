/*
 * Holds the debugger state of one breakpoint on a test step, keeping an in-memory State alongside
 * the persisted BreakPointConfig and its properties element, which carries the optional condition
 * script. UI actions arrive as menu-label strings through setState and updateOnLeftClick, and
 * getMenuItemsOnRightClick offers labels that setState understands. At run time execute evaluates
 * the condition script through a lazily created script engine and stores a boolean that getResult
 * later returns, so execute must run before getResult is read. The state setters change only the
 * in-memory state; writing the status into the config is left to callers.
 */
package com.eviware.soapui.debug;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.BreakPointConfig;
import com.eviware.soapui.config.BreakPointPropertiesConfig;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.CheckForNull;

/**
 * Breakpoint model for controlling the state of the breakpoints.
 * 
 * @module Debug
 */

public class BreakPoint
{
	/**
	 * Three-way breakpoint state; each constant carries the icon for a plain breakpoint, the icon
	 * used when its condition is enabled, and a menu label. NONE uses empty icon paths and the
	 * remove label.
	 */
	public enum State
	{
		ENABLED( enabledIconPath, conditionIconPath, ENABLE_BREAKPOINT ), DISABLED( disabledIconPath,
				conditionDisabledIconPath, DISABLE_BREAKPOINT ), NONE( noIconPath, noIconPath, removeMenuItem );

		private String iconPath;
		private String altIconPath;
		private String menuItem;

		State( String icon, String altIcon, String menu )
		{
			this.iconPath = icon;
			this.altIconPath = altIcon;
			this.menuItem = menu;
		}

		public final String getIconPath()
		{
			return this.iconPath;
		}

		public final String getAltIconPath()
		{
			return altIconPath;
		}

		public final String getMenuItem()
		{
			return menuItem;
		}
	}

	/**
	 * In-memory state; the setters below do not write it back to config.
	 */
	private State state;

	private String testStepId;

	/**
	 * Persisted form of this breakpoint; revert can replace it with a copy.
	 */
	private BreakPointConfig config;
	private WsdlTestCasePro testCase;

	private static String enabledIconPath = "/breakpoint_enabled.gif";
	private static String noIconPath = "";
	private static String disabledIconPath = "/breakpoint_disabled.gif";

	public static final String ENABLE_BREAKPOINT = "Enable breakpoint";
	private static String addMenuItem = "Add breakpoint";
	public static final String DISABLE_BREAKPOINT = "Disable breakpoint";
	private static String removeMenuItem = "Remove breakpoint";
	private static String propertiesMenuItem = "Breakpoint properties";

	private static String conditionIconPath = "/breakpoint_condition.gif";
	private static String conditionDisabledIconPath = "/breakpoint_condition_disabled.gif";
	/**
	 * Properties element of config, holding the condition flag and script, read and written
	 * directly by the condition accessors.
	 */
	@CheckForNull
	private BreakPointPropertiesConfig properties;

	/**
	 * Created on the first runScript call and reused by later runs; release frees it.
	 */
	private SoapUIScriptEngine scriptEngine;

	/**
	 * Raw value returned by the last script run; result holds its boolean conversion.
	 */
	private Object scriptResult;
	private boolean result;

	/**
	 * Loads an existing breakpoint; the config status must name a State constant or valueOf
	 * throws. A missing properties element is added first so that properties refers to an element.
	 */
	public BreakPoint( WsdlTestCasePro testCase, BreakPointConfig config )
	{
		this.testCase = testCase;
		this.config = config;
		this.state = State.valueOf( this.config.getStatus() );
		this.testStepId = this.config.getTestStepId();
		if( this.config.getProperties() == null )
			this.config.addNewProperties();
		properties = this.config.getProperties();
	}

	/**
	 * Creates a new breakpoint for step id in state NONE, writes that status and id into the given
	 * config, and adds a new properties element to it.
	 */
	public BreakPoint( WsdlTestCasePro testCase, BreakPointConfig config, String id )
	{
		this.testCase = testCase;
		this.testStepId = id;
		this.state = State.NONE;
		this.config = config;
		this.config.setStatus( this.getState().name() );
		this.config.setTestStepId( this.getTestStepId() );
		this.config.addNewProperties();
		properties = this.config.getProperties();
	}

	public State getState()
	{
		return state;
	}

	/**
	 * Picks the condition icon variant when the condition flag is set, e.g. ENABLED with a
	 * condition gives the condition icon path, DISABLED with one gives the disabled-condition
	 * path.
	 */
	public String getIconPath()
	{
		if( isConditionEnabled() )
		{
			return state.getAltIconPath();
		}
		else
		{
			return state.getIconPath();
		}
	}

	public void setEnable()

	{
		state = State.ENABLED;
	}

	public void setDisable()
	{
		state = State.DISABLED;
	}

	public void setNone()
	{
		state = State.NONE;
	}

	/**
	 * A left click toggles between no breakpoint and an enabled one: ENABLED or DISABLED becomes
	 * NONE, and NONE becomes ENABLED.
	 */
	public void updateOnLeftClick()
	{
		switch( state )
		{
		case ENABLED :
			setNone();
			break;
		case DISABLED :
			setNone();
			break;
		case NONE :
			setEnable();
			break;
		}
	}

	/**
	 * Maps a menu label to an action: both the enable and add labels enable, the properties label
	 * opens the dialog without changing state, and any other string does nothing.
	 */
	public void setState( String state )
	{
		if( removeMenuItem.equals( state ) )
		{
			setNone();
		}
		else if( ENABLE_BREAKPOINT.equals( state ) || addMenuItem.equals( state ) )
		{
			setEnable();
		}
		else if( DISABLE_BREAKPOINT.equals( state ) )
		{
			setDisable();
		}
		else if( propertiesMenuItem.equals( state ) )
		{
			showPanel();
		}
	}

	/**
	 * Builds the context menu for the current state: NONE gives only the add label; ENABLED gives
	 * remove, disable, properties; DISABLED gives remove, enable, properties.
	 */
	public List<String> getMenuItemsOnRightClick()
	{
		List<String> menuItems = new ArrayList<String>();

		if( State.NONE == state )
		{
			menuItems.add( addMenuItem );
		}
		if( State.ENABLED == state || State.DISABLED == state )
		{
			menuItems.add( removeMenuItem );
		}

		if( State.ENABLED == state )
		{
			menuItems.add( DISABLE_BREAKPOINT );
		}
		if( State.DISABLED == state )
		{
			menuItems.add( ENABLE_BREAKPOINT );
		}
		if( State.ENABLED == state || State.DISABLED == state )
		{
			menuItems.add( propertiesMenuItem );
		}
		return menuItems;
	}

	/**
	 * Changes only the in-memory step id; the config keeps its old id until BreakPoints updates
	 * it.
	 */
	public void updateTestStepId( String testStepId )
	{
		this.testStepId = testStepId;
	}

	public String getTestStepId()
	{
		return testStepId;
	}

	public void setConfig( BreakPointConfig config )
	{
		this.config = config;
	}

	public BreakPointConfig getConfig()
	{
		return config;
	}

	public void setTestCase( WsdlTestCasePro testCase )
	{
		this.testCase = testCase;
	}

	public WsdlTestCasePro getTestCase()
	{
		return testCase;
	}

	public BreakPointPropertiesConfig getPropertiesConfig()
	{
		return properties;
	}

	public void setConditionEnabled( boolean b )
	{
		if( properties != null )
		{
			properties.setConditionEnabled( b );
		}
	}

	public boolean isConditionEnabled()
	{
		if( properties != null )
		{
			return properties.getConditionEnabled();
		}
		return false;
	}

	/**
	 * Adds the condition element on first use, then stores the script text in it; does nothing
	 * while properties is null.
	 */
	public void setConditionScript( String script )
	{
		if( properties != null )
		{
			if( properties.getCondition() == null )
			{
				properties.addNewCondition();
			}
			properties.getCondition().setStringValue( script );
		}
	}

	/**
	 * Returns null when there is no properties or condition element, which runScript treats like
	 * an empty script.
	 */
	public String getConditionScript()
	{
		if( properties != null && properties.getCondition() != null )
		{
			return properties.getCondition().getStringValue();
		}
		return null;
	}

	public void release()
	{
		if( scriptEngine != null )
		{
			scriptEngine.release();
		}
	}

	public void showPanel()
	{
		BreakPointDialog breakPointDialog = new BreakPointDialog( this );
		breakPointDialog.setVisible( true );
	}

	/**
	 * Runs the condition script with testRunner, context, testCase and log bound and returns
	 * whatever the script returns; a null or empty script returns null without creating an engine.
	 * The engine is reused, with script and variables reset on each call.
	 */
	public Object runScript( TestCaseRunContext context, TestCaseRunner runner )
	{
		String script = getConditionScript();

		if( StringUtils.isNullOrEmpty( script ) )
		{
			return null;
		}

		if( scriptEngine == null )
		{
			scriptEngine = SoapUIScriptEngineRegistry.create( getTestCase() );
		}

		scriptEngine.setScript( script );
		scriptEngine.setVariable( "testRunner", runner );
		scriptEngine.setVariable( "context", context );
		scriptEngine.setVariable( "testCase", getTestCase() );
		scriptEngine.setVariable( "log", SoapUI.ensureGroovyLog() );
		return scriptEngine.run();
	}

	/**
	 * Stores the boolean outcome of the condition in result. If running the script throws, the
	 * error is logged and shown and result keeps its previous value.
	 */
	public void execute( TestCaseRunContext context, TestCaseRunner runner )
	{
		try
		{
			scriptResult = runScript( context, runner );
			result = convertToBoolean( scriptResult );
		}
		catch( Exception ex )
		{
			SoapUI.logError( ex );
			UISupport
					.showErrorMessage( "The script must return a Boolean value. Please amend the script in order save the the Breakpoint." );
		}
	}

	/**
	 * Casts the script result to Boolean; null or any non-Boolean value yields false and logs an
	 * error to the script log, e.g. a script returning the string true gives false.
	 */
	private static Boolean convertToBoolean( Object scriptResult )
	{
		Boolean res = false;
		try
		{
			res = (Boolean) scriptResult;
			if( res == null )
			{
				res = false;
				SoapUI.ensureGroovyLog().error(
						"The script must return a Boolean value. Please amend the script in order save the the Breakpoint." );
			}
		}
		catch( Exception ex )
		{
			res = false;
			SoapUI.ensureGroovyLog().error(
					"The script must return a Boolean value. Please amend the script in order save the the Breakpoint." );
		}
		return res;
	}

	public boolean getResult()
	{
		return result;
	}

	/**
	 * Restores the breakpoint from a copy taken before editing: the copy becomes the config, the
	 * state is reset, and properties points at the copy's element. When a condition element
	 * exists, the condition flag is set to the inverse of its disabled attribute.
	 */
	public void revert( BreakPointConfig configCopy, State stateCopy )
	{
		setConfig( configCopy );
		getConfig().setProperties( configCopy.getProperties() );
		getConfig().setStatus( configCopy.getStatus() );
		state = stateCopy;
		properties = configCopy.getProperties();

		if( getConfig().getProperties().getCondition() != null )
		{
			setConditionEnabled( !getConfig().getProperties().getCondition().getDisabled() );
			setConditionScript( getConfig().getProperties().getCondition().getStringValue() );
		}
	}
}
