// Stand-in for the visual SQL query builder kit: event sent when the built SQL changes.
package com.adbs.querybuilder;

import java.util.EventObject;

public class SQLUpdatedEvent extends EventObject {
    public SQLUpdatedEvent(Object source) {
        super(source);
    }
}
