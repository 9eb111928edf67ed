/*
 * Lists a test case's steps in a three-column table: a breakpoint icon column, a column with the
 * step label and icon, and a progress column. A debug listener on the test case shows an
 * in-progress icon in the running step's row and clears it after the step. A suite listener
 * refreshes the table when steps are added, moved or removed. release() must be called to detach
 * both listeners.
 */
package com.eviware.soapui.impl.wsdl.panels.testcase;

import com.eviware.soapui.debug.ui.BreakPointIconRenderer;
import com.eviware.soapui.debug.ui.BreakPointMouseAdapter;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.swing.JTableFactory;
import com.l2fprod.common.swing.renderer.DefaultCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.jdesktop.swingx.JXTable;

/**
 * Class that represent a list of breakpoints in a test case.
 */

public class TestCaseBreakPointsTable extends JPanel {

	private BreakPointsTableModel tableModel;
	private JXTable table;
	/**
	 * Image path shared by every instance for the in-progress icon.
	 */
	private static String ongoingIconPath = "/testStepOngoing.gif";
	/**
	 * Background used by the step column renderer for the selected row.
	 */
	private static final Color highlightColor = new Color( 184, 197, 254 );
	private WsdlTestCasePro testCase;
	/**
	 * Both listeners are created with the panel, registered in the constructor and removed in
	 * release().
	 */
	private InternalTestDebugListener debugListener = new InternalTestDebugListener(); 
	private InternalTestCaseListener testCaseListener = new InternalTestCaseListener(); 
	
	
	public TestCaseBreakPointsTable(WsdlTestCasePro testCase) {
		super(new BorderLayout());
		this.testCase = testCase;
		this.tableModel = new BreakPointsTableModel(this.testCase);

		// Sorting is off because the step renderer looks up testCase.getTestStepAt(row); sorting
		// would show the wrong step in a row.
		table = JTableFactory.getInstance().makeJXTable( tableModel );
		table.setSortable( false );

		table.getTableHeader().setReorderingAllowed( false );
		table.getTableHeader().setResizingAllowed( false );

		// Columns 0 and 2 are fixed at 20 pixels, wide enough for an icon; only the step column
		// can take extra width.
		table.getColumnModel().getColumn( 0 ).setPreferredWidth( 20 );
		table.getColumnModel().getColumn( 0 ).setMinWidth( 20 );
		table.getColumnModel().getColumn( 0 ).setMaxWidth( 20 );

		table.getColumnModel().getColumn( 1 ).setPreferredWidth( 200 );
		
		table.getColumnModel().getColumn( 2 ).setPreferredWidth( 20 );
		table.getColumnModel().getColumn( 2 ).setMinWidth( 20 );
		table.getColumnModel().getColumn( 2 ).setMaxWidth( 20 );

		table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

		InternalTestStepCellRenderer renderer = new InternalTestStepCellRenderer(testCase);
		table.getColumnModel().getColumn( 1 ).setCellRenderer( renderer );

		// A white selection background means the selected row is shown only by the step column
		// renderer's highlight color.
		table.setSelectionBackground( Color.WHITE );
		table.setShowGrid(true);
		table.setGridColor( Color.LIGHT_GRAY );
		

		add(new JScrollPane(table));
		
		// Registered here and removed in release(); until then the test case and suite keep
		// references to this panel.
		this.testCase.addTestDebugListener(debugListener);
		this.testCase.getTestSuite().addTestSuiteListener(testCaseListener);
		
		// Column 0 draws breakpoint icons and the mouse adapter handles clicks on the table for
		// the same test case.
		table.getColumnModel().getColumn(0).setCellRenderer(new BreakPointIconRenderer(testCase));
		table.addMouseListener(new BreakPointMouseAdapter(table, testCase));
		
	}

	/**
	 * Centers header text, makes it bold and draws a black line border; the bold font is derived
	 * once in the constructor.
	 */
	public static class InternalHeaderCellRenderer extends DefaultCellRenderer
	{
		private Font boldFont;

		public InternalHeaderCellRenderer()
		{
			this.setHorizontalAlignment( CENTER );
			boldFont = this.getFont().deriveFont( Font.BOLD );
		}

		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
																		int row, int column )
		{
			JComponent c = (JComponent) super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
			this.setFont( boldFont );
			this.setBorder(javax.swing.BorderFactory.createLineBorder(Color.BLACK));
			return c;
		}
	}
	
	/**
	 * Ignores the cell value and builds a new label from the step at the row index, shown in grey
	 * when the step is disabled.
	 */
	private static class InternalTestStepCellRenderer extends DefaultCellRenderer {

		private WsdlTestCase testCase;
		
		InternalTestStepCellRenderer(WsdlTestCase testCase) {
			this.testCase = testCase;
		}
		
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
																		int row, int column ) 
		{
			
			JLabel label = new JLabel();
			WsdlTestStep testStep = testCase.getTestStepAt(row);
			
			label.setText(testStep.getLabel());
			label.setIcon(testStep.getIcon());
			label.setBorder(BorderFactory.createEmptyBorder(0,5, 0, 0));
			label.setOpaque(true);
             
			if( isSelected )
				label.setBackground( highlightColor );
			else
				label.setBackground( Color.WHITE );
			
			if (testStep.isDisabled()) {
				label.setForeground(Color.LIGHT_GRAY);
			} else {
				label.setForeground(Color.BLACK);
			}
			
			
			return label;
		}
	}
	
	/**
	 * Draws the in-progress icon only in the row equal to stepIndex, which is 0 until setStepIcon
	 * is called; other rows render normally.
	 */
	private static class InternalProgressIconRenderer extends DefaultCellRenderer {
		private int stepIndex;

		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
																		int row, int column ) 
		{
			JComponent c = (JComponent) super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
			if (row == stepIndex) {
				JLabel label = new JLabel();
				label.setIcon(UISupport.createImageIcon(ongoingIconPath));
				return label;
			}
			return c;
		}

		public void setStepIcon(String imagePath, int index) {
			stepIndex = index;
		}
	}
	
	/**
	 * beforeStep installs a new progress renderer for the current step's index, found by name;
	 * afterStep installs a plain renderer, so the icon shows only while a step runs. Each switch
	 * fires a data change so the table repaints.
	 */
	public class InternalTestDebugListener extends TestRunListenerAdapter {
		public void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep )
		{
			InternalProgressIconRenderer progressRenderer = new InternalProgressIconRenderer();
			int index = testCase.getTestStepIndexByName(testStep.getName());
			progressRenderer.setStepIcon(ongoingIconPath, index);
			
			table.getColumnModel().getColumn(2).setCellRenderer(progressRenderer);
			tableModel.fireTableDataChanged();

		}
    	public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
    		table.getColumnModel().getColumn(2).setCellRenderer(new DefaultCellRenderer());
			tableModel.fireTableDataChanged();
    	}
	}
	
	/**
	 * Listens at suite level, and refreshes the whole table on any step added, moved or removed
	 * event, without checking which test case it came from.
	 */
	public class InternalTestCaseListener extends TestSuiteListenerAdapter {

		public void testStepMoved(TestStep testStep, int oldIndex, int newIndex) {
			tableModel.fireTableDataChanged();
		}
		
		public void testStepAdded( TestStep testStep, int index ) 
		{
			tableModel.fireTableDataChanged();
		}
		
		public void testStepRemoved( TestStep testStep, int index ) 
		{
			tableModel.fireTableDataChanged();
		}
	}
	
	/**
	 * Detaches the listeners registered in the constructor; the renderers and mouse adapter stay
	 * on the table.
	 */
	public void release() {
		testCase.removeTestDebugListener(debugListener);
		testCase.getTestSuite().removeTestSuiteListener(testCaseListener);
	}
	
}
