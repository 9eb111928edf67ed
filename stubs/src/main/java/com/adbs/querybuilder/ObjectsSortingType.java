// Stand-in for the visual SQL query builder kit: how the metadata tree sorts tables.
package com.adbs.querybuilder;

public enum ObjectsSortingType {
    None, SchemaTypeName
}
