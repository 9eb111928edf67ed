/*
 * Properties dialog for one breakpoint, combining the options panel and the condition script
 * editor. Edits apply to the breakpoint as they are made; the constructor snapshots its config and
 * state so that cancel can restore them through revert, while OK keeps the edits.
 */
package com.eviware.soapui.debug;

import com.eviware.soapui.config.BreakPointConfig;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;

import java.awt.Component;

import javax.annotation.CheckForNull;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Breakpoint Dialog panel containing various settings for breakpoints.
 * 
 * @module Debug
 */

public class BreakPointDialog extends SimpleDialog
{
	@CheckForNull
	private BreakPoint breakPoint;

	private BreakPointConditionScriptPanel conditionScriptPanel;
	private BreakPointOptionsPanel optionsPanel;

	private BreakPointConfig configCopy;
	private BreakPoint.State state;

	public BreakPointDialog( BreakPoint breakPoint )
	{
		super( "Breakpoint Properties", "Breakpoint Properties", "http://help.example/Debugging/testcase-debugging.html" );
		this.breakPoint = breakPoint;
		// Taken before any panel exists, so it holds the pre-edit values that cancel returns to.
		configCopy = (BreakPointConfig) breakPoint.getConfig().copy();
		state = breakPoint.getState();
	}

	@Override
	protected Component buildContent()
	{
		JPanel panel = new JPanel();
		panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );
		panel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

		if( breakPoint != null )
		{
			conditionScriptPanel = new BreakPointConditionScriptPanel( breakPoint );
			// The options panel gets the script panel so its conditional checkbox can enable or
			// disable the editor.
			optionsPanel = new BreakPointOptionsPanel( breakPoint, conditionScriptPanel );

			panel.add( optionsPanel );
			panel.add( conditionScriptPanel );
		}

		return panel;
	}

	@Override
	protected boolean handleOk()
	{
		return true;
	}

	@Override
	protected boolean handleCancel()
	{
		breakPoint.revert( configCopy, state );
		return true;
	}

	@Override
	protected void afterHide()
	{
		if( optionsPanel != null )
		{
			optionsPanel.release();
		}
		dispose();
	}

}
