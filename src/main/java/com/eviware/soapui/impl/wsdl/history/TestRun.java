/*
 * Holds one run's identity and its log state. The execution id and start time are fixed at
 * construction, while the shown name and the baseline and keep-forever flags can change
 * afterwards.
 */
package com.eviware.soapui.impl.wsdl.history;

/**
 * One recorded run of a project, test suite, test case or security test in the transaction log.
 */
public class TestRun
{
    private final String executionId;
    /**
     * Not final, so renaming a run can update it in place.
     */
    private String modelItemName;
    private final long startTime;
    /**
     * Both flags start false until they are set.
     */
    private boolean baseline;
    private boolean keptForever;

    public TestRun( String executionId, String modelItemName, long startTime )
    {
        this.executionId = executionId;
        this.modelItemName = modelItemName;
        this.startTime = startTime;
    }

    public String getExecutionId()
    {
        return executionId;
    }

    public String getModelItemName()
    {
        return modelItemName;
    }

    public void setModelItemName( String modelItemName )
    {
        this.modelItemName = modelItemName;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public boolean isBaseline()
    {
        return baseline;
    }

    public void setBaseline( boolean baseline )
    {
        this.baseline = baseline;
    }

    public boolean isKeptForever()
    {
        return keptForever;
    }

    public void setKeptForever( boolean keptForever )
    {
        this.keptForever = keptForever;
    }

    /**
     * Returns only the name, so a list of runs shows each run by its name.
     */
    public String toString()
    {
        return modelItemName;
    }
}
