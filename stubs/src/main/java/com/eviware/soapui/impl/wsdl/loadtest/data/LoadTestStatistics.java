// Stand-in for the host framework's load test statistics table: written from this project's callers.
package com.eviware.soapui.impl.wsdl.loadtest.data;

import javax.swing.table.AbstractTableModel;

import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.model.testsuite.TestStepResult;

public class LoadTestStatistics extends AbstractTableModel
{
    public enum Statistic
    {
        MINIMUM( "min" ), MAXIMUM( "max" ), AVERAGE( "avg" ), LAST( "last" ), COUNT( "cnt" ), TPS( "tps" ), BYTES(
            "bytes" ), BPS( "bps" ), ERRORS( "err" );

        private final String name;

        Statistic( String name )
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }
    }

    private final WsdlLoadTest loadTest;
    private long[][] data = new long[1][Statistic.values().length];
    private long[] totalTime = new long[1];
    private long startTime;
    private final StatisticsHistory history = new StatisticsHistory( this );

    public LoadTestStatistics( WsdlLoadTest loadTest )
    {
        this.loadTest = loadTest;
        reset();
    }

    public synchronized void reset()
    {
        int rows = loadTest.getTestCase().getTestStepCount() + 1;
        data = new long[rows][Statistic.values().length];
        totalTime = new long[rows];
        startTime = System.currentTimeMillis();
        history.reset();
        fireTableDataChanged();
    }

    public synchronized void addResult( int stepIndex, TestStepResult result )
    {
        int row = stepIndex < 0 || stepIndex >= data.length - 1 ? data.length - 1 : stepIndex;
        update( row, result );
        if( row != data.length - 1 )
            update( data.length - 1, result );
        fireTableDataChanged();
    }

    private void update( int row, TestStepResult result )
    {
        long[] d = data[row];
        long time = result.getTimeTaken();
        d[Statistic.COUNT.ordinal()]++;
        d[Statistic.LAST.ordinal()] = time;
        if( d[Statistic.COUNT.ordinal()] == 1 || time < d[Statistic.MINIMUM.ordinal()] )
            d[Statistic.MINIMUM.ordinal()] = time;
        d[Statistic.MAXIMUM.ordinal()] = Math.max( d[Statistic.MAXIMUM.ordinal()], time );
        totalTime[row] += time;
        d[Statistic.AVERAGE.ordinal()] = totalTime[row] / d[Statistic.COUNT.ordinal()];
        d[Statistic.BYTES.ordinal()] += result.getSize();
        if( result.getStatus() == TestStepResult.TestStepStatus.FAILED )
            d[Statistic.ERRORS.ordinal()]++;
        long secs = Math.max( 1, ( System.currentTimeMillis() - startTime ) / 1000 );
        d[Statistic.TPS.ordinal()] = d[Statistic.COUNT.ordinal()] / secs;
        d[Statistic.BPS.ordinal()] = d[Statistic.BYTES.ordinal()] / secs;
    }

    public synchronized long getStatistic( int stepIndex, Statistic statistic )
    {
        int row = stepIndex < 0 || stepIndex >= data.length - 1 ? data.length - 1 : stepIndex;
        return data[row][statistic.ordinal()];
    }

    public StatisticsHistory getHistory()
    {
        return history;
    }

    public synchronized int getRowCount()
    {
        return data.length;
    }

    public int getColumnCount()
    {
        return Statistic.values().length + 2;
    }

    public String getColumnName( int column )
    {
        return column == 0 ? "#" : column == 1 ? "Test Step" : Statistic.values()[column - 2].getName();
    }

    public synchronized Object getValueAt( int rowIndex, int columnIndex )
    {
        if( columnIndex == 0 )
            return rowIndex + 1;
        if( columnIndex == 1 )
            return rowIndex == data.length - 1 ? "TestCase:" : loadTest.getTestCase().getTestStepAt( rowIndex ).getName();
        return data[rowIndex][columnIndex - 2];
    }
}
