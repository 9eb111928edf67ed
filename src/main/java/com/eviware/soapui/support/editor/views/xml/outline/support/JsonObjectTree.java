/*
 * Outline view for JSON: it parses text into a JsonTreeModel and shows the tree in column 0 and
 * each node's text in column 1. setContent replaces the model's JSON. On a parse failure the tree
 * shows a single "Error" entry holding the exception message, and the original text is kept, so
 * getXml gives back what was loaded rather than the error object. Both editable columns use a
 * JsonNodeCellEditor built for the given model item.
 */
package com.eviware.soapui.support.editor.views.xml.outline.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.JsonNodeCellEditor;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlLocation;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.sf.json.JSON;
import net.sf.json.JSONObject;

public class JsonObjectTree extends AbstractOutlineTreeTable<JsonTreeNode, JsonTreeModel>
{

	/**
	 * Non-null only after the last setContent failed to parse; it then holds the unparsed text.
	 */
	private String rawXml;

	public JsonObjectTree( boolean editable, ModelItem modelItem )
	{
		// Starts with an empty JSON object, so the tree has a root but no rows.
		this( new JSONObject(), editable, modelItem );
	}

	public JsonObjectTree( JSON json, boolean editable, ModelItem modelItem )
	{
		super( new JsonTreeModel( json ), editable );

		setDefaultEditor( JsonTreeNode.class, new JsonNodeCellEditor( modelItem ) );
		// The model reports TreeTableModel for column 0 and JsonTreeNode for the others, so an
		// editor is registered under both classes to cover the tree column and the value column.
		setDefaultEditor( JsonTreeModel.HIERARCHICAL_COLUMN_CLASS, new JsonNodeCellEditor( modelItem ) );

		setDefaultRenderer( JsonTreeNode.class, new JsonTreeNodeTableCellRenderer() );
	}

	public JsonTreeModel getJsonTreeModel()
	{
		return (JsonTreeModel) getTreeTableModel();
	}

	@Override
	public boolean setContent( String xmlText, XmlDocument content )
	{
		try
		{
			// Cleared first, so a successful load after a failed one makes getXml serialize the
			// model again.
			rawXml = null;
			JSON json = new JsonUtil().parseTrimmedText( xmlText );

			getJsonTreeModel().setJson( json );
			return true;
		}
		catch( Exception e )
		{
			// The raw text is kept so it survives the round trip through getXml, while the tree
			// shows only the error message.
			rawXml = xmlText;
			JSONObject errorMessage = new JSONObject();
			errorMessage.put( "Error", e.getMessage() );

			getJsonTreeModel().setJson( errorMessage );
		}

		return false;
	}

	@Override
	public String getXml()
	{
		// After a successful load the text is rebuilt from the model, not returned as typed, so
		// formatting follows the model's indentation.
		return rawXml == null ? getJsonTreeModel().getJsonAsString() : rawXml;
	}

	@Override
	public XmlLocation getEditorLocation()
	{
		return null;
	}

	@Override
	public void setCurrentOffset( int offset, int length )
	{
	}

	@Override
	public JsonTreeModel getOutlineTreeModel()
	{
		return getJsonTreeModel();
	}

	@Override
	public void addCustomButtons( JXToolBar toolbar )
	{
	}

	private class JsonTreeNodeTableCellRenderer extends DefaultTableCellRenderer
	{

		@Override
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column )
		{
			// The model's value for every cell is the node itself. Column 1 shows the node's text,
			// and any other column using this renderer shows an empty string.
			return column == 1 ? super.getTableCellRendererComponent( table, ( ( JsonTreeNode )value ).getNodeText(), isSelected, hasFocus, row, column ) : super.getTableCellRendererComponent( table, "", isSelected, hasFocus, row, column );
		}
	}

	public void setTypeColumnVisible( boolean visible )
	{
		TableColumnModel columnModel = getColumnModel();
		// The checks on column count make repeated calls harmless: a type column (model index 2,
		// at most 120 px wide) is added only when exactly two are shown, and removed only when
		// exactly three are.
		if( visible && columnModel.getColumnCount() == 2 )
		{
			TableColumn typeColumn = new TableColumn( 2 );
			typeColumn.setMaxWidth( 120 );
			columnModel.addColumn( typeColumn );
		}
		else if( !visible && columnModel.getColumnCount() == 3 )
		{
			columnModel.removeColumn( columnModel.getColumn( 2 ) );
		}
	}

	@Override
	public void release()
	{
		getJsonTreeModel().release();
	}
}
