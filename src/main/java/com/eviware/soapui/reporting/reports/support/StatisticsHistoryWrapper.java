package com.eviware.soapui.reporting.reports.support;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRDataSource;

// Report row of one load test statistic: its name and its values over time.
public class StatisticsHistoryWrapper
{
    private final TableModel history;
    private final String name;

    public StatisticsHistoryWrapper( TableModel history, String name )
    {
        this.history = history;
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public JRDataSource getHistory()
    {
        return new ExportableJRTableModelDataSource( new TableModelWrapper( history ), name, "value" );
    }
}
