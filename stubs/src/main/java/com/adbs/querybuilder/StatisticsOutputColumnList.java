// Stand-in for the visual SQL query builder kit: the output columns of the built query.
package com.adbs.querybuilder;

import java.util.List;

public class StatisticsOutputColumnList {
    private final List<StatisticsOutputColumn> columns;

    StatisticsOutputColumnList(List<StatisticsOutputColumn> columns) {
        this.columns = columns;
    }

    public int getCount() {
        return columns.size();
    }

    public StatisticsOutputColumn get(int index) {
        return columns.get(index);
    }
}
