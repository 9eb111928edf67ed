/*
 * Adds clipboard copy and paste of tab-separated cell blocks to a JTable. The constructor binds
 * Ctrl+C and Ctrl+V to this listener under the commands Copy and Paste, active while the table has
 * focus. actionPerformed dispatches on that command. Copy writes the selected rectangular block as
 * newline-ended rows of tab-separated cells. Paste splits clipboard text the same way and writes
 * it into the table from the first selected cell.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.support.UISupport;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Excel Type Copy and Paste actions to be added to a standard JTable
 */
public class ExcelAdapter implements ActionListener
{
	private String line;
	private String cell;
	private Clipboard clipboard;
	private StringSelection selection;
	private JTable table;

	public ExcelAdapter( JTable jTable )
	{
		this.table = jTable;

		// resolve keystrokes
		KeyStroke copy = KeyStroke.getKeyStroke( KeyEvent.VK_C, ActionEvent.CTRL_MASK, false );
		KeyStroke paste = KeyStroke.getKeyStroke( KeyEvent.VK_V, ActionEvent.CTRL_MASK, false );

		// register keyboard
		this.table.registerKeyboardAction( this, "Copy", copy, JComponent.WHEN_FOCUSED );
		this.table.registerKeyboardAction( this, "Paste", paste, JComponent.WHEN_FOCUSED );
		// Paste reads this field, while copy fetches the clipboard again before writing.
		clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	}

	public JTable getJTable()
	{
		return table;
	}

	/**
	 * Only the target changes; the key bindings stay on the table given to the constructor.
	 */
	public void setJTable( JTable jTable )
	{
		this.table = jTable;
	}

	/**
	 * Sniff for copy and paste actions
	 */
	@Override
	public void actionPerformed( ActionEvent e )
	{
		// Copy
		if( e.getActionCommand().compareTo( "Copy" ) == 0 )
		{
			StringBuffer sbf = new StringBuffer();
			// Check to ensure we have selected only a contiguous block of cells
			int numcols = table.getSelectedColumnCount();
			int numrows = table.getSelectedRowCount();
			int[] rowsselected = table.getSelectedRows();
			int[] colsselected = table.getSelectedColumns();
			if( rowsselected.length == 0 || colsselected.length == 0 )
				return;
			// The selection must be contiguous: rows 2, 3 and 4 give a count of 3 and a span of
			// 4-2=2=3-1, while rows 2 and 4 give a count of 2 and a span of 2, which does not
			// equal 2-1, so the copy is refused.
			if( !( ( numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0]
					&& numrows == rowsselected.length && ( numcols - 1 == colsselected[colsselected.length - 1]
					- colsselected[0] ) ) && numcols == colsselected.length ) )
			{
				UISupport.showErrorMessage( "Invalid Copy Selection" );
				return;
			}
			for( int i = 0; i < numrows; i++ )
			{
				for( int j = 0; j < numcols; j++ )
				{
					Object value = table.getValueAt( rowsselected[i], colsselected[j] );
					// Null cells are copied as empty strings, so later cells keep their column
					// positions.
					sbf.append( value == null ? "" : value );
					if( j < numcols - 1 )
						sbf.append( "\t" );
				}
				sbf.append( "\n" );
			}
			selection = new StringSelection( sbf.toString() );
			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents( selection, selection );
		}

		// Check for paste
		if( e.getActionCommand().compareTo( "Paste" ) == 0 )
		{
			// Paste needs a selected cell to anchor the top-left corner.
			if( table.getSelectedRow() < 0 || table.getSelectedColumn() < 0 )
				return;
			int startRow = ( table.getSelectedRows() )[0];
			int startCol = ( table.getSelectedColumns() )[0];
			try
			{
				String trstring = ( String )( clipboard.getContents( this ).getTransferData( DataFlavor.stringFlavor ) );
				// StringTokenizer treats consecutive newlines as one, so blank lines are skipped
				// and do not advance the target row.
				StringTokenizer st1 = new StringTokenizer( trstring, "\n" );
				for( int i = 0; st1.hasMoreTokens(); i++ )
				{
					line = st1.nextToken();
					// split drops trailing empty strings, so "a\t\t" gives one cell and leaves the
					// columns after it unchanged.
					String[] cells = line.split( "\t" );
					for( int j = 0; j < cells.length; j++ )
					{
						cell = cells[j];
						// Cells that fall outside the table are dropped without notice.
						if( startRow + i < table.getRowCount() && startCol + j < table.getColumnCount() )
						{
							table.setValueAt( cell, startRow + i, startCol + j );
						}
					}
				}
			}
			catch( Exception ex )
			{
				// Any failure, such as non-text clipboard contents, is only printed; rows written
				// before it stay changed.
				ex.printStackTrace();
			}
		}
	}
}
