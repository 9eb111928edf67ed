// Stand-in for the host framework's forms toolkit: written from this project's callers.
package com.eviware.x.form;

public abstract class WizardPage
{
    private final String name;
    private final String description;

    public WizardPage( String name, String description )
    {
        this.name = name;
        this.description = description;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public boolean init() throws Exception
    {
        return true;
    }

    public abstract boolean run() throws Exception;

    public void finish() throws Exception
    {
    }

    public boolean canGoBack()
    {
        return true;
    }
}
