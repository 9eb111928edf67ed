// Stand-in for the visual SQL query builder kit: how the metadata tree groups tables.
package com.adbs.querybuilder;

public enum ObjectsGroupingType {
    None, DatabaseSchemaType
}
