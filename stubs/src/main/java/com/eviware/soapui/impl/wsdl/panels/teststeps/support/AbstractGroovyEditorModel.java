// Stand-in for the host framework's base of script editor models: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.Action;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;

public abstract class AbstractGroovyEditorModel implements GroovyEditorModel
{
    private final String[] keywords;
    private final ModelItem modelItem;
    private final String name;
    private Action runAction;
    private final PropertyChangeSupport changes = new PropertyChangeSupport( this );

    public AbstractGroovyEditorModel( String[] keywords, ModelItem modelItem, String name )
    {
        this.keywords = keywords;
        this.modelItem = modelItem;
        this.name = name;
    }

    public String[] getKeywords()
    {
        return keywords;
    }

    public Action getRunAction()
    {
        if( runAction == null )
            runAction = createRunAction();
        return runAction;
    }

    public Action createRunAction()
    {
        return null;
    }

    public Settings getSettings()
    {
        return modelItem == null ? null : modelItem.getSettings();
    }

    public String getScriptName()
    {
        return name;
    }

    public ModelItem getModelItem()
    {
        return modelItem;
    }

    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        changes.addPropertyChangeListener( listener );
    }

    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
        changes.removePropertyChangeListener( listener );
    }

    public void notifyPropertyChanged( String name, Object oldValue, Object newValue )
    {
        changes.firePropertyChange( name, oldValue, newValue );
    }
}
