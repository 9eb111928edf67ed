// Stand-in for the visual SQL query builder kit: one output column of the built query.
package com.adbs.querybuilder;

public class StatisticsOutputColumn {
    private final String expression;
    private final String alias;

    StatisticsOutputColumn(String expression, String alias) {
        this.expression = expression;
        this.alias = alias;
    }

    public String getExpression() {
        return expression;
    }

    public String getExpressionAlias() {
        return alias;
    }
}
