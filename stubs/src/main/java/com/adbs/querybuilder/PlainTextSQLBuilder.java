// Stand-in for the visual SQL query builder kit: turns the builder's query into SQL text and tells listeners when it changes.
package com.adbs.querybuilder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlainTextSQLBuilder {
    private final List<SQLUpdatedEventListener> listeners = new CopyOnWriteArrayList<>();
    private QueryBuilder queryBuilder;

    public void setQueryBuilder(QueryBuilder queryBuilder) {
        this.queryBuilder = queryBuilder;
        queryBuilder.addChangeListener(e -> {
            for (SQLUpdatedEventListener listener : listeners) {
                listener.sqlUpdatedEventOccurred(new SQLUpdatedEvent(this));
            }
        });
    }

    public void addSQLUpdatedEventListener(SQLUpdatedEventListener listener) {
        listeners.add(listener);
    }

    public String getSQL() {
        if (queryBuilder == null) {
            throw new QueryBuilderException("No query builder set");
        }
        return queryBuilder.getSQL();
    }
}
