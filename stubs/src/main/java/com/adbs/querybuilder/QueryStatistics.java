// Stand-in for the visual SQL query builder kit: facts about the built query.
package com.adbs.querybuilder;

public class QueryStatistics {
    private final StatisticsOutputColumnList outputColumns;

    QueryStatistics(StatisticsOutputColumnList outputColumns) {
        this.outputColumns = outputColumns;
    }

    public StatisticsOutputColumnList getOutputColumns() {
        return outputColumns;
    }
}
