// Stand-in for the host framework's model behind a script editor: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import java.beans.PropertyChangeListener;

import javax.swing.Action;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;

public interface GroovyEditorModel
{
    String[] getKeywords();

    // the class name of the object a keyword stands for in the script, if known
    default String getKeywordType( String keyword )
    {
        return null;
    }

    Action getRunAction();

    String getScript();

    void setScript( String text );

    Settings getSettings();

    String getScriptName();

    ModelItem getModelItem();

    void addPropertyChangeListener( PropertyChangeListener listener );

    void removePropertyChangeListener( PropertyChangeListener listener );
}
