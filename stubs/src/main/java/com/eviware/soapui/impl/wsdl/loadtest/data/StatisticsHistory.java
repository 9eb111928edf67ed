// Stand-in for the host framework's history of load test statistics: written from this project's callers.
package com.eviware.soapui.impl.wsdl.loadtest.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class StatisticsHistory
{
    private final LoadTestStatistics statistics;
    private final Map<Integer, StatisticsHistoryModel> stepHistory = new HashMap<Integer, StatisticsHistoryModel>();
    private final Map<LoadTestStatistics.Statistic, StatisticsHistoryModel> valueHistory = new HashMap<LoadTestStatistics.Statistic, StatisticsHistoryModel>();

    public StatisticsHistory( LoadTestStatistics statistics )
    {
        this.statistics = statistics;
    }

    // takes one sample of every row and every statistic
    public synchronized void sample()
    {
        long time = System.currentTimeMillis();
        for( int row = 0; row < statistics.getRowCount(); row++ )
        {
            int step = row == statistics.getRowCount() - 1 ? -1 : row;
            long[] values = new long[LoadTestStatistics.Statistic.values().length];
            for( LoadTestStatistics.Statistic s : LoadTestStatistics.Statistic.values() )
                values[s.ordinal()] = statistics.getStatistic( step, s );
            getTestStepHistory( step ).add( time, values );
        }
        for( LoadTestStatistics.Statistic s : LoadTestStatistics.Statistic.values() )
        {
            long[] values = new long[statistics.getRowCount()];
            for( int row = 0; row < values.length; row++ )
                values[row] = statistics.getStatistic( row == values.length - 1 ? -1 : row, s );
            getStatisticsValueHistory( s ).add( time, values );
        }
    }

    public synchronized StatisticsHistoryModel getTestStepHistory( int testStepIndex )
    {
        StatisticsHistoryModel m = stepHistory.get( testStepIndex );
        if( m == null )
        {
            String[] cols = new String[LoadTestStatistics.Statistic.values().length];
            for( LoadTestStatistics.Statistic s : LoadTestStatistics.Statistic.values() )
                cols[s.ordinal()] = s.getName();
            m = new StatisticsHistoryModel( cols );
            stepHistory.put( testStepIndex, m );
        }
        return m;
    }

    public synchronized StatisticsHistoryModel getStatisticsValueHistory( LoadTestStatistics.Statistic statistic )
    {
        StatisticsHistoryModel m = valueHistory.get( statistic );
        if( m == null )
        {
            String[] cols = new String[statistics.getRowCount()];
            for( int row = 0; row < cols.length; row++ )
                cols[row] = String.valueOf( statistics.getValueAt( row, 1 ) );
            m = new StatisticsHistoryModel( cols );
            valueHistory.put( statistic, m );
        }
        return m;
    }

    public synchronized void reset()
    {
        stepHistory.clear();
        valueHistory.clear();
    }

    // one row per sample: the time and one column per value
    public static class StatisticsHistoryModel extends AbstractTableModel
    {
        private final String[] columns;
        private final List<long[]> rows = new ArrayList<long[]>();

        public StatisticsHistoryModel( String[] columns )
        {
            this.columns = columns;
        }

        synchronized void add( long time, long[] values )
        {
            long[] row = new long[values.length + 1];
            row[0] = time;
            System.arraycopy( values, 0, row, 1, values.length );
            rows.add( row );
            fireTableRowsInserted( rows.size() - 1, rows.size() - 1 );
        }

        public synchronized int getRowCount()
        {
            return rows.size();
        }

        public int getColumnCount()
        {
            return columns.length + 1;
        }

        public String getColumnName( int column )
        {
            return column == 0 ? "Time" : columns[column - 1];
        }

        public synchronized Object getValueAt( int rowIndex, int columnIndex )
        {
            long[] row = rows.get( rowIndex );
            return columnIndex < row.length ? row[columnIndex] : null;
        }
    }
}
