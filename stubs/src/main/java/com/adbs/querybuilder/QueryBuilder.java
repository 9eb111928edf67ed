// Stand-in for the visual SQL query builder kit's builder panel: a tree of the database's tables
// (read through JDBC metadata) beside a tree of the query; double-clicking a column adds it to the
// SELECT list (and its table to FROM), double-clicking it in the query tree removes it. Typed SQL of
// the form SELECT ... FROM ... [rest] is read back into the query.
package com.adbs.querybuilder;

import com.adbs.metadata.JdbcMetadataProvider;
import com.adbs.syntax.AutoSyntaxProvider;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class QueryBuilder extends JPanel {
    private static final Pattern SELECT = Pattern.compile("(?is)^\\s*select\\s+(.*?)\\s+from\\s+(.*?)(\\s+(where|group|order|having)\\s.*)?$");
    private final List<StatisticsOutputColumn> columns = new ArrayList<>();
    private final Set<String> tables = new LinkedHashSet<>();
    private String rest = "";
    private final List<ChangeListener> listeners = new ArrayList<>();
    private final MetadataTreeOptions metadataTreeOptions = new MetadataTreeOptions(this::repaint);
    private final QueryStructureTreeOptions structureOptions = new QueryStructureTreeOptions(this::showQuery);
    private final JTree metadataTree = new JTree(new DefaultMutableTreeNode("Database"));
    private final JTree queryTree = new JTree(new DefaultMutableTreeNode("Query"));
    private JdbcMetadataProvider metadataProvider;
    private AutoSyntaxProvider syntaxProvider = new AutoSyntaxProvider();
    private int updates;

    public QueryBuilder() {
        super(new GridLayout(1, 2));
        add(new JScrollPane(metadataTree));
        add(new JScrollPane(queryTree));
        metadataTree.setCellRenderer(new IconRenderer(true));
        queryTree.setCellRenderer(new IconRenderer(false));
        metadataTree.addTreeWillExpandListener(new TreeWillExpandListener() {
            public void treeWillExpand(TreeExpansionEvent e) {
                loadColumns((DefaultMutableTreeNode) e.getPath().getLastPathComponent());
            }

            public void treeWillCollapse(TreeExpansionEvent e) {
            }
        });
        metadataTree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                TreePath path = metadataTree.getPathForLocation(e.getX(), e.getY());
                if (e.getClickCount() == 2 && path != null && ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() instanceof Column) {
                    Column column = (Column) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                    tables.add(column.table);
                    columns.add(new StatisticsOutputColumn(column.table + "." + column.name, null));
                    changed();
                }
            }
        });
        queryTree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                TreePath path = queryTree.getPathForLocation(e.getX(), e.getY());
                Object value = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                if (e.getClickCount() == 2 && value instanceof StatisticsOutputColumn) {
                    columns.remove(value);
                    changed();
                }
            }
        });
    }

    public void beginUpdate() {
        updates++;
    }

    public void endUpdate() {
        if (--updates == 0) {
            showQuery();
        }
    }

    public QueryStructureTreeOptions getQueryStructureTreeOptions() {
        return structureOptions;
    }

    public MetadataTreeOptions getMetadataTreeOptions() {
        return metadataTreeOptions;
    }

    public void setSyntaxProvider(AutoSyntaxProvider syntaxProvider) {
        this.syntaxProvider = syntaxProvider;
    }

    public void setMetadataProvider(JdbcMetadataProvider metadataProvider) {
        this.metadataProvider = metadataProvider;
    }

    void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public QueryStatistics getQueryStatistics() {
        return new QueryStatistics(new StatisticsOutputColumnList(new ArrayList<>(columns)));
    }

    public void refreshMetadata() {
        Connection connection = metadataProvider == null ? null : metadataProvider.getConnection();
        if (connection == null) {
            throw new QueryBuilderException("No database connection to read metadata from");
        }
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(new Folder("database", "Database"));
        try {
            DatabaseMetaData meta = connection.getMetaData();
            Map<String, List<String[]>> objects = new TreeMap<>();
            try (ResultSet rs = meta.getTables(null, null, "%", null)) {
                while (rs.next()) {
                    objects.computeIfAbsent(rs.getString("TABLE_TYPE"), k -> new ArrayList<>())
                            .add(new String[] { rs.getString("TABLE_SCHEM"), rs.getString("TABLE_NAME") });
                }
            }
            try (ResultSet rs = meta.getProcedures(null, null, "%")) {
                while (rs.next()) {
                    objects.computeIfAbsent("PROCEDURE", k -> new ArrayList<>())
                            .add(new String[] { rs.getString("PROCEDURE_SCHEM"), rs.getString("PROCEDURE_NAME") });
                }
            }
            for (Map.Entry<String, List<String[]>> entry : objects.entrySet()) {
                String type = entry.getKey();
                MetadataTreeOptions o = metadataTreeOptions;
                if (type.startsWith("SYSTEM") && !(type.endsWith("TABLE") ? o.showSystemTables : type.endsWith("VIEW")
                        ? o.showSystemViews : type.endsWith("SYNONYM") ? o.showSystemSynonyms : o.showSystemProcedures)) {
                    continue;
                }
                if (o.sortingType == ObjectsSortingType.SchemaTypeName) {
                    entry.getValue().sort((a, b) -> (a[0] + "." + a[1]).compareToIgnoreCase(b[0] + "." + b[1]));
                }
                for (String[] object : entry.getValue()) {
                    DefaultMutableTreeNode parent = root;
                    if (o.groupingType == ObjectsGroupingType.DatabaseSchemaType && object[0] != null) {
                        parent = child(parent, new Folder("schema", object[0]));
                    }
                    String node = type.endsWith("TABLE") ? "Tables" : type.endsWith("VIEW") ? "Views"
                            : type.endsWith("SYNONYM") ? "Synonyms" : type.endsWith("PROCEDURE") ? "Procedures" : type;
                    parent = child(parent, new Folder(node, node));
                    DefaultMutableTreeNode table = new DefaultMutableTreeNode(new Folder(type,
                            object[0] == null || o.groupingType == ObjectsGroupingType.DatabaseSchemaType ? object[1] : object[0] + "." + object[1]));
                    ((Folder) table.getUserObject()).schema = object[0];
                    ((Folder) table.getUserObject()).table = object[1];
                    if (!type.endsWith("PROCEDURE")) {
                        table.add(new DefaultMutableTreeNode("..."));
                    }
                    parent.add(table);
                }
            }
        } catch (SQLException e) {
            throw new QueryBuilderException("Failed to read database metadata: " + e.getMessage());
        }
        metadataTree.setModel(new DefaultTreeModel(root));
    }

    private void loadColumns(DefaultMutableTreeNode node) {
        if (!(node.getUserObject() instanceof Folder) || ((Folder) node.getUserObject()).table == null
                || node.getChildCount() != 1 || !"...".equals(((DefaultMutableTreeNode) node.getFirstChild()).getUserObject())) {
            return;
        }
        Folder folder = (Folder) node.getUserObject();
        node.removeAllChildren();
        Connection connection = metadataProvider.getConnection();
        try (ResultSet rs = connection.getMetaData().getColumns(null, folder.schema, folder.table, "%")) {
            String table = syntaxProvider.quote(folder.table, connection);
            if (folder.schema != null) {
                table = syntaxProvider.quote(folder.schema, connection) + "." + table;
            }
            while (rs.next()) {
                node.add(new DefaultMutableTreeNode(new Column(table, syntaxProvider.quote(rs.getString("COLUMN_NAME"), connection))));
            }
        } catch (SQLException e) {
            node.add(new DefaultMutableTreeNode("Error: " + e.getMessage()));
        }
        ((DefaultTreeModel) metadataTree.getModel()).nodeStructureChanged(node);
    }

    private static DefaultMutableTreeNode child(DefaultMutableTreeNode parent, Folder folder) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            DefaultMutableTreeNode c = (DefaultMutableTreeNode) parent.getChildAt(i);
            if (c.getUserObject().toString().equals(folder.name)) {
                return c;
            }
        }
        DefaultMutableTreeNode c = new DefaultMutableTreeNode(folder);
        parent.add(c);
        return c;
    }

    public void setSQL(String sql) {
        columns.clear();
        tables.clear();
        rest = "";
        if (sql != null && !sql.trim().isEmpty()) {
            Matcher m = SELECT.matcher(sql.trim());
            if (!m.matches()) {
                showQuery();
                throw new QueryBuilderException("The query builder reads only SELECT ... FROM ... queries");
            }
            for (String column : split(m.group(1))) {
                String[] parts = column.split("(?i)\\s+as\\s+", 2);
                columns.add(new StatisticsOutputColumn(parts[0].trim(), parts.length > 1 ? parts[1].trim() : null));
            }
            tables.addAll(split(m.group(2)));
            rest = m.group(3) == null ? "" : m.group(3);
        }
        showQuery();
    }

    private static List<String> split(String list) {
        List<String> items = new ArrayList<>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i < list.length(); i++) {
            char c = list.charAt(i);
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            if (c == ',' && depth == 0) {
                items.add(list.substring(start, i).trim());
                start = i + 1;
            }
        }
        items.add(list.substring(start).trim());
        return items;
    }

    String getSQL() {
        if (columns.isEmpty()) {
            return "";
        }
        StringBuilder sql = new StringBuilder("SELECT ");
        for (int i = 0; i < columns.size(); i++) {
            StatisticsOutputColumn column = columns.get(i);
            sql.append(i == 0 ? "" : ", ").append(column.getExpression());
            if (column.getExpressionAlias() != null) {
                sql.append(" AS ").append(column.getExpressionAlias());
            }
        }
        return sql.append("\nFROM ").append(String.join(", ", tables)).append(rest).toString();
    }

    private void changed() {
        showQuery();
        for (ChangeListener listener : listeners) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    private void showQuery() {
        if (updates > 0) {
            return;
        }
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(new Folder("queries", "Query"));
        DefaultMutableTreeNode fields = new DefaultMutableTreeNode(new Folder("fields", "Fields"));
        DefaultMutableTreeNode from = new DefaultMutableTreeNode(new Folder("from", "From"));
        for (StatisticsOutputColumn column : columns) {
            fields.add(new DefaultMutableTreeNode(column));
        }
        for (String table : tables) {
            from.add(new DefaultMutableTreeNode(new Folder("fromObj", table)));
        }
        root.add(fields);
        root.add(from);
        queryTree.setModel(new DefaultTreeModel(root));
        for (int i = 0; i < queryTree.getRowCount(); i++) {
            queryTree.expandRow(i);
        }
    }

    private static class Folder {
        final String kind;
        final String name;
        String schema;
        String table;

        Folder(String kind, String name) {
            this.kind = kind;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private static class Column {
        final String table;
        final String name;

        Column(String table, String name) {
            this.table = table;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private class IconRenderer extends DefaultTreeCellRenderer {
        private final boolean metadata;

        IconRenderer(boolean metadata) {
            this.metadata = metadata;
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
                int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            Object object = ((DefaultMutableTreeNode) value).getUserObject();
            if (object instanceof StatisticsOutputColumn) {
                StatisticsOutputColumn c = (StatisticsOutputColumn) object;
                setText(c.getExpression() + (c.getExpressionAlias() == null ? "" : " AS " + c.getExpressionAlias()));
            }
            Icon icon = null;
            if (metadata && object instanceof Folder) {
                icon = metadataTreeOptions.icons.get(((Folder) object).kind);
            } else if (!metadata && object instanceof Folder) {
                String kind = ((Folder) object).kind;
                icon = kind.equals("queries") ? structureOptions.queriesIcon : kind.equals("fields") ? structureOptions.fieldsIcon
                        : kind.equals("from") ? structureOptions.fromIcon : structureOptions.fromObjIcon;
            } else if (!metadata && object instanceof StatisticsOutputColumn) {
                icon = structureOptions.fieldIcon;
            }
            if (icon != null) {
                setIcon(icon);
            }
            return this;
        }
    }
}
