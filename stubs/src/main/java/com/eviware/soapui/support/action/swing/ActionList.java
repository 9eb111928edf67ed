// Stand-in for the host framework's action registry and action lists: written from this project's callers.
package com.eviware.soapui.support.action.swing;

import javax.swing.Action;
import java.awt.event.ActionEvent;

public interface ActionList extends Iterable<Action>
{
    String getLabel();

    int getActionCount();

    Action getActionAt( int index );

    void addAction( Action action );

    void addAction( Action action, boolean isDefault );

    void addSeparator();

    Action getDefaultAction();

    void setDefaultAction( Action action );

    boolean hasDefaultAction();

    void performDefaultAction( ActionEvent event );

    void removeAction( int index );

    void clear();
}
