/*
 * Shows two checkboxes for a breakpoint, Enabled and Conditional, initialised from its state and
 * condition flag. Toggling Enabled sets the breakpoint to ENABLED or DISABLED through its menu
 * labels; toggling Conditional sets the condition flag and enables or disables the script editor
 * to match. The listeners are kept in fields so release can detach them when the dialog closes.
 */
package com.eviware.soapui.debug;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.CheckForNull;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Breakpoint Options panel
 * 
 * @module Debug
 */

public class BreakPointOptionsPanel extends JPanel
{
	private JCheckBox enabledCheckBox;
	private JCheckBox conditionalCheckBox;

	private ActionListener enabledListener;
	private ActionListener conditionalListener;

	public BreakPointOptionsPanel( BreakPoint breakPoint, BreakPointConditionScriptPanel conditionScriptPanel )
	{
		super( new BorderLayout() );

		JPanel checkBoxPanel = new JPanel();

		if( breakPoint != null )
		{
			checkBoxPanel.setLayout( new BoxLayout( checkBoxPanel, BoxLayout.Y_AXIS ) );
			checkBoxPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

			// Checked only for ENABLED; a DISABLED or NONE breakpoint starts unchecked, and
			// ticking the box sets ENABLED.
			enabledCheckBox = new JCheckBox( "Enabled", breakPoint.getState() == BreakPoint.State.ENABLED );
			checkBoxPanel.add( enabledCheckBox );

			conditionalCheckBox = new JCheckBox( "Conditional", breakPoint.isConditionEnabled() );
			checkBoxPanel.add( conditionalCheckBox );
			// The editor starts disabled unless the condition is already enabled.
			conditionScriptPanel.getGroovyEditor().setEnabled( conditionalCheckBox.isSelected() );

			enabledListener = new EnabledActionListener( breakPoint );
			enabledCheckBox.addActionListener( enabledListener );

			conditionalListener = new CondtionalActionListener( breakPoint, conditionScriptPanel );
			conditionalCheckBox.addActionListener( conditionalListener );
		}

		add( checkBoxPanel );
	}

	/**
	 * Unchecking maps to DISABLED, not NONE, so the breakpoint is kept.
	 */
	private class EnabledActionListener implements ActionListener
	{
		@CheckForNull
		private BreakPoint breakPoint;

		public EnabledActionListener( BreakPoint breakPoint )
		{
			this.breakPoint = breakPoint;
		}

		@Override
		public void actionPerformed( ActionEvent arg0 )
		{
			if( breakPoint != null && enabledCheckBox != null )
			{
				breakPoint.setState( enabledCheckBox.isSelected() ? BreakPoint.ENABLE_BREAKPOINT
						: BreakPoint.DISABLE_BREAKPOINT );
			}
		}
	}

	/**
	 * Keeps the condition flag and the editor's enabled state in step with the checkbox.
	 */
	private class CondtionalActionListener implements ActionListener
	{
		@CheckForNull
		private BreakPoint breakPoint;

		@CheckForNull
		private BreakPointConditionScriptPanel conditionScriptPanel;

		public CondtionalActionListener( BreakPoint breakPoint, BreakPointConditionScriptPanel conditionScriptPanel )
		{
			this.breakPoint = breakPoint;
			this.conditionScriptPanel = conditionScriptPanel;
		}

		@Override
		public void actionPerformed( ActionEvent arg0 )
		{
			if( breakPoint != null && conditionScriptPanel != null && conditionalCheckBox != null )
			{
				breakPoint.setConditionEnabled( conditionalCheckBox.isSelected() );
				conditionScriptPanel.getGroovyEditor().setEnabled( conditionalCheckBox.isSelected() );
			}

		}
	}

	/**
	 * The null checks cover a panel built without a breakpoint, where no checkboxes or listeners
	 * were created.
	 */
	public void release()
	{
		if( conditionalCheckBox != null && conditionalListener != null )
		{
			conditionalCheckBox.removeActionListener( conditionalListener );
		}
		if( enabledCheckBox != null && enabledListener != null )
		{
			enabledCheckBox.removeActionListener( enabledListener );
		}
	}
}
