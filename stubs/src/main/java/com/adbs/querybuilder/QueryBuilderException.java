// Stand-in for the visual SQL query builder kit: its error.
package com.adbs.querybuilder;

public class QueryBuilderException extends RuntimeException {
    public QueryBuilderException(String message) {
        super(message);
    }
}
