// Stand-in for the visual SQL query builder kit: what the metadata tree shows and with which icons.
package com.adbs.querybuilder;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public class MetadataTreeOptions {
    final Map<String, Icon> icons = new HashMap<>();
    ObjectsGroupingType groupingType = ObjectsGroupingType.None;
    ObjectsSortingType sortingType = ObjectsSortingType.None;
    boolean showSystemTables = true;
    boolean showSystemViews = true;
    boolean showSystemProcedures = true;
    boolean showSystemSynonyms = true;
    private final Runnable changed;
    private int updates;

    MetadataTreeOptions(Runnable changed) {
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

    private void icon(String key, Icon icon) {
        icons.put(key, icon);
        if (updates == 0) {
            changed.run();
        }
    }

    public void setGroupingType(ObjectsGroupingType type) {
        groupingType = type;
    }

    public void setSortingType(ObjectsSortingType type) {
        sortingType = type;
    }

    public void setDatabaseIcon(Icon icon) { icon("database", icon); }

    public void setSchemaIcon(Icon icon) { icon("schema", icon); }

    public void setTablesNodeIcon(Icon icon) { icon("Tables", icon); }

    public void setViewsNodeIcon(Icon icon) { icon("Views", icon); }

    public void setProceduresNodeIcon(Icon icon) { icon("Procedures", icon); }

    public void setSynonymsNodeIcon(Icon icon) { icon("Synonyms", icon); }

    public void setSystemTablesIcon(Icon icon) { icon("SYSTEM TABLE", icon); }

    public void setSystemViewsIcon(Icon icon) { icon("SYSTEM VIEW", icon); }

    public void setSystemProceduresIcon(Icon icon) { icon("SYSTEM PROCEDURE", icon); }

    public void setSystemSynonymsIcon(Icon icon) { icon("SYSTEM SYNONYM", icon); }

    public void setUserTablesIcon(Icon icon) { icon("TABLE", icon); }

    public void setUserViewsIcon(Icon icon) { icon("VIEW", icon); }

    public void setUserProceduresIcon(Icon icon) { icon("PROCEDURE", icon); }

    public void setUserSynonymsIcon(Icon icon) { icon("SYNONYM", icon); }

    public void setShowSystemTables(boolean show) { showSystemTables = show; }

    public void setShowSystemViews(boolean show) { showSystemViews = show; }

    public void setShowSystemProcedures(boolean show) { showSystemProcedures = show; }

    public void setShowSystemSynonyms(boolean show) { showSystemSynonyms = show; }
}
