// Stand-in for the visual SQL query builder kit: icons of the query structure tree.
package com.adbs.querybuilder;

import javax.swing.Icon;

public class QueryStructureTreeOptions {
    Icon fieldIcon;
    Icon fieldsIcon;
    Icon fromIcon;
    Icon fromObjIcon;
    Icon queriesIcon;
    private final Runnable changed;
    private int updates;

    QueryStructureTreeOptions(Runnable changed) {
        this.changed = changed;
    }

    public void beginUpdate() {
        updates++;
    }

    public void endUpdate() {
        if (--updates == 0) {
            changed.run();
        }
    }

    private void set() {
        if (updates == 0) {
            changed.run();
        }
    }

    public void setFieldIcon(Icon icon) {
        fieldIcon = icon;
        set();
    }

    public void setFieldsIcon(Icon icon) {
        fieldsIcon = icon;
        set();
    }

    public void setFromIcon(Icon icon) {
        fromIcon = icon;
        set();
    }

    public void setFromObjIcon(Icon icon) {
        fromObjIcon = icon;
        set();
    }

    public void setQueriesIcon(Icon icon) {
        queriesIcon = icon;
        set();
    }
}
