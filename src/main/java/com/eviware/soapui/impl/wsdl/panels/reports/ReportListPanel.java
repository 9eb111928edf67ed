/*
 * Shows report templates in a single-selection, filterable table and reports the chosen template
 * to listeners as a "selected" property change. The table model reads its rows straight from the
 * reportTemplates list. Two regex row filters, one on the report type column and one on the scope
 * column, are chained in a pipeline, so a row must pass both. The filter setters swap a pattern
 * and fire a property change that the panel itself receives, which makes the model refresh.
 * Callers replace the rows through update, addAndRefresh or setReportList, and a selected row is
 * mapped back to its template by name.
 */
package com.eviware.soapui.impl.wsdl.panels.reports;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.reporting.engine.jasper.SoapUIJasperReportManager;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.jgoodies.binding.beans.ExtendedPropertyChangeSupport;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Filter;
import org.jdesktop.swingx.decorator.FilterPipeline;
import org.jdesktop.swingx.decorator.PatternFilter;

public class ReportListPanel extends JPanel implements PropertyChangeListener {

	private WsdlProjectPro project;
	private JXTable table;
	/**
	 * Backing list of rows: model row i is element i. The constructors and setReportList can
	 * replace the reference, while update, addAndRefresh and removeAndRefresh change it in place.
	 */
	private ArrayList<ReportTemplate> reportTemplates = new ArrayList<ReportTemplate>();
	private SoapUIJasperReportManager reportManager = SoapUIJasperReportManager.getInstance();
	private ExtendedPropertyChangeSupport changeSupport = new ExtendedPropertyChangeSupport(this);
	/**
	 * Last template chosen in the table; changes to it go out as the "selected" property through
	 * changeSupport.
	 */
	private ReportTemplate selectedTemplate = null;
	/**
	 * When true the model reports three columns, which leaves out the data source column.
	 */
	private boolean projectLevel;
	private ReportListTableModel tableModel;
	protected String scopeTypeFilter;
	protected String reportTypeFilter;
	private PatternFilter typeFilterPattern;
	private PatternFilter scopeFilterPattern;

	/**
	 * Loads templates for the given project from the report manager: the main report list when
	 * projectLevel is true, otherwise the subreport list. The panel registers itself as a listener
	 * before building the table, so its own filter events refresh the model.
	 */
	public ReportListPanel(WsdlProjectPro project, boolean projectLevel, String scopeTypeFilter, String reportTypeFilter)
	{
		super(new BorderLayout());

		reportTemplates.clear();

		this.project = project;
		this.projectLevel = projectLevel;

		if(projectLevel)
			reportTemplates = reportManager.getReportsListForProject(project);
		else
			reportTemplates = reportManager.getSubReportsListForProject(project);

		this.scopeTypeFilter = scopeTypeFilter;
		this.reportTypeFilter = reportTypeFilter;

		addPropertyChangeListener( this );
		initComponents();
	}

	/**
	 * Copies the given templates into this panel's own list, so later in-place updates do not
	 * touch the caller's list. With projectLevel true, the list is replaced by the manager's
	 * report list for the project field.
	 */
	public ReportListPanel(ArrayList<ReportTemplate> reportTemplates2, boolean projectLevel, String scopeTypeFilter, String reportTypeFilter)
	{
		super(new BorderLayout());

		reportTemplates.clear();
		reportTemplates.addAll(reportTemplates2);

		if(projectLevel)
			reportTemplates = reportManager.getReportsListForProject(project);

		this.scopeTypeFilter = scopeTypeFilter;
		this.reportTypeFilter = reportTypeFilter;

		addPropertyChangeListener( this );
		initComponents();

	}

	private void initComponents() {

		tableModel = new ReportListTableModel();

		table = new JXTable(tableModel);

		// Both filters start with ".*", so every row is shown. setAcceptNull keeps rows whose
		// filtered cell is null.
		typeFilterPattern = new PatternFilter( ".*", 0, ReportListTableModel.REPORT_TYPE_COLUMN );
		typeFilterPattern.setAcceptNull(true);
		scopeFilterPattern = new PatternFilter( ".*", 0, ReportListTableModel.SCOPE_COLUMN );
		scopeFilterPattern.setAcceptNull(true);

		Filter[] filters = new Filter[] { typeFilterPattern, scopeFilterPattern };

		// The pipeline applies the filters in turn, so a row is visible only if it passes both the
		// type pattern and the scope pattern.
		FilterPipeline pipeline = new FilterPipeline( filters );
		table.setFilters( pipeline );

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// The listener also runs when the selection is cleared. A row of -1 means nothing
				// is selected, and the current template is then left as it is.
				if ( table.getSelectedRow() != -1 )
				{
					//Get the row # selected in the view.
					int selectedRow = table.getSelectedRow();
					//convert it into the value in the view model,
					//as opposed to the visual view.

					if (table.getRowCount() >= selectedRow)
						selectedRow = table.convertRowIndexToModel(selectedRow);

					// find template
					String name = (String) tableModel.getValueAt(selectedRow, ReportListTableModel.REPORT_NAME_COLUMN);

					// Maps the model row back to a template by name, so if names repeat, the first
					// template with that name wins.
					for( Iterator i = reportTemplates.iterator(); i.hasNext(); )
					{
						ReportTemplate template = (ReportTemplate) i.next();

						if( template.getName().equals(name) )
						{
							setSelectedTemplate(template);
							return;
						}
					}
				}
			}
		});

		add(new JScrollPane(table));
	}

	/**
	 * The column set depends on projectLevel. Every cell is a String taken from the template at
	 * the same index of reportTemplates.
	 */
	class ReportListTableModel extends AbstractTableModel
	{
		public static final int REPORT_NAME_COLUMN = 0;
		public static final int REPORT_TYPE_COLUMN = 1;
		public static final int SCOPE_COLUMN = 2;
		public static final int DATA_SOURCE_COLUMN = 3;

		public int getColumnCount()
		{
			if (projectLevel) {
				return 3;
			} else {
				return 4;
			}

		}

		public int getRowCount()
		{
			return reportTemplates.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			// A row past the end of the list, or a null entry, yields null for every column.
			if( rowIndex >= reportTemplates.size() )
				return null;

			ReportTemplate template = reportTemplates.get(rowIndex);
			if( template == null )
				return null;

			switch( columnIndex )
			{
			case REPORT_NAME_COLUMN: return template.getName();
			case REPORT_TYPE_COLUMN: return template.getReportType();
			case SCOPE_COLUMN: return template.getScope();
			// Filled only for subreport lists. A null, blank or "UNKNOWN" data source shows as
			// "<unknown>"; for example, " UNKNOWN " trims to "UNKNOWN" and displays "<unknown>".
			// In project mode this case falls through to null.
			case DATA_SOURCE_COLUMN:
				if (!projectLevel) {
					String ds = template.getDataSource() == null ? "" : template.getDataSource().trim();
					return "UNKNOWN".equals(ds) || ds.length() == 0 ? "<unknown>" : ds;
				}
			}

			return null;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			return String.class;
		}

		@Override
		public String getColumnName(int column) {

			switch( column )
			{
			case REPORT_NAME_COLUMN: return "Report Name";
			case REPORT_TYPE_COLUMN: return "Report Type";
			case SCOPE_COLUMN: return "Scope";
			case DATA_SOURCE_COLUMN: return "Data Source";
			}

			return null;
		}

		/**
		 * Tells the table that all rows may have changed, which also re-runs the filter pipeline.
		 * Callers that want to keep a selection read it first and set it again afterwards.
		 */
		public void update()
		{
			fireTableDataChanged();
		}
	}

	/**
	 * Overrides the JPanel methods so that listeners, the panel itself included, are kept in
	 * changeSupport and receive the "selected", "scopeTypeFilter" and "reportTypeFilter" events.
	 */
	public void addPropertyChangeListener( PropertyChangeListener l )
	{
		changeSupport.addPropertyChangeListener( l );
	}

	public void removePropertyChangeListener( PropertyChangeListener l )
	{
		changeSupport.removePropertyChangeListener( l );
	}

	public ReportTemplate getSelected()
	{
		return selectedTemplate;
	}

	/**
	 * Passes both the previous and the new template to listeners. SubreportPanel uses the old
	 * value to write editor text back into the template being left.
	 */
	private void setSelectedTemplate( ReportTemplate template )
	{
		ReportTemplate old = selectedTemplate;
		selectedTemplate = template;
		changeSupport.firePropertyChange( "selected", old, template );
	}

	/**
	 * Takes the caller's list by reference rather than copying it, so later in-place updates here
	 * change that list too.
	 */
	public void setReportList(ArrayList<ReportTemplate> templateList)
	{
		reportTemplates = templateList;
		tableModel.update();
	}

	/**
	 * Replaces the list contents with the given templates and refreshes the list,
	 * keeping the current selection if it is still in range.
	 * 
	 * @param templates the new templates
	 */
	public void addAndRefresh(List<ReportTemplate> templates) {
		// The selected row is a view index read before the refresh. It is put back only if it is
		// still below the new list size; for example, row 4 is kept for five templates but dropped
		// for four.
		int selected = table.getSelectedRow();
		reportTemplates.clear();
		reportTemplates.addAll(templates);
		tableModel.update();
		if (selected != -1){
			if ( selected < reportTemplates.size() )
				table.getSelectionModel().setSelectionInterval(selected, selected);
		}
	}


	/**
	 * Refreshes the list with the new templates
	 * and maintains the selection from the previous list
	 * if possible
	 * @param templates the new templates
	 */

	public void update(List<ReportTemplate> templates){
		// Same restore rule as addAndRefresh: the old view row is reselected only if it is below
		// the new size.
		int selected = table.getSelectedRow();
		reportTemplates.clear();
		reportTemplates.addAll(templates);
		tableModel.update();
		int i = selected;
		if (i != -1){
			if ( i < reportTemplates.size() )
			table.getSelectionModel().setSelectionInterval(i, i);
		}
	}
	/**
	 * Clears the selection field without firing a "selected" event, so listeners keep their
	 * previous template until the table selection changes.
	 */
	public void removeAndRefresh(ReportTemplate template){
		reportTemplates.remove(template);
		selectedTemplate = null;
		tableModel.update();
	}

	/**
	 * Removes every listener, this panel included, so filter changes after this call no longer
	 * refresh the model.
	 */
	public void release()
	{
		PropertyChangeListener[] listeners = changeSupport.getPropertyChangeListeners();
		for( PropertyChangeListener l : listeners )
			changeSupport.removePropertyChangeListener( l );
	}

	/**
	 * Reacts to the panel's own filter events so that the table re-reads its rows and the new
	 * patterns take effect.
	 */
	public void propertyChange(PropertyChangeEvent evt) {

		if("scopeTypeFilter".equals(evt.getPropertyName()) || "reportTypeFilter".equals(evt.getPropertyName())) {
			tableModel.update();		
		}
	}

	/**
	 * Null clears the table selection and fires "selected" with null. Otherwise the first template
	 * with the same name is found in model order. Its index is turned into a view index, because
	 * filters can hide or move rows. Setting the selection then drives the selection listener,
	 * which fires "selected".
	 */
	public void select(ReportTemplate report) {

		if (report == null) {
			table.getSelectionModel().clearSelection();
			setSelectedTemplate(null);
			return;
		}

		int index = -1;
		for (int i = 0; i < reportTemplates.size(); i++) {
			if (report.getName().equals(reportTemplates.get(i).getName())) {
				index = i;
				break;
			}
		}

		if (index != -1)
			index = table.convertRowIndexToView(index);

		table.getSelectionModel().setSelectionInterval(index, index);

	}

	/**
	 * Null or "ALL" resets the scope filter to ".*". Any other value becomes a regex matched
	 * against the scope column. The old and new values are then fired so the model refreshes.
	 */
	public void setScopeFilter(String scopeType) {
		String old = scopeTypeFilter;
		scopeTypeFilter = scopeType;
		if(scopeTypeFilter != null && !"ALL".equals(scopeTypeFilter )){
			scopeFilterPattern.setPattern( scopeTypeFilter, 0 );
		}
		else {
			scopeFilterPattern.setPattern( ".*", 0 );
		}
		changeSupport.firePropertyChange( "scopeTypeFilter", old, this.scopeTypeFilter );
	}

	/**
	 * Same rule for the report type column: null or "ALL" shows all types, and anything else is
	 * used as the type pattern.
	 */
	public void setTypeFilter(String reportType) {
		String old = reportTypeFilter;
		reportTypeFilter = reportType;

		if( reportTypeFilter != null && !"ALL".equals(reportTypeFilter)) {
			typeFilterPattern.setPattern( reportTypeFilter, 0 );
		}
		else {
			typeFilterPattern.setPattern( ".*", 0 );
		}

		changeSupport.firePropertyChange( "reportTypeFilter", old, this.reportTypeFilter );

	}
}
