// Stand-in for the visual SQL query builder kit: listener for changes of the built SQL.
package com.adbs.querybuilder;

import java.util.EventListener;

public interface SQLUpdatedEventListener extends EventListener {
    void sqlUpdatedEventOccurred(SQLUpdatedEvent event);
}
