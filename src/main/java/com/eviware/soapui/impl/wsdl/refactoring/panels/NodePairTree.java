/*
 * A JTree that, after its normal painting, draws lines from each visible node to its paired node
 * in a linked second tree. A PairAdapter turns user objects into source or destination items and
 * looks up their partners. A source tree draws lines from the right of its rows out past its right
 * edge, while a destination tree draws lines in from its left edge and caps each one with an
 * arrowhead. The other tree's row bounds are carried into this tree's space through both trees'
 * screen locations.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels;

import com.eviware.soapui.support.graphics.RotatePolygon;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class NodePairTree<SRC, DEST> extends JTree {
    private boolean source;
    private PairAdapter<SRC, DEST> adapter;
    /**
     * Set by NodePairPanel.setOther; while it is null, no lines are drawn.
     */
    NodePairTree<?, ?> otherTree;
    private transient RotatePolygon arrow;

    public NodePairTree(DefaultTreeModel treeModel, boolean source, PairAdapter<SRC, DEST> adapter) {
        super(treeModel);
        this.source = source;
        this.adapter = adapter;

        // Arrowhead outline with its tip near the origin and its two arms 8 pixels back at x = 4
        // and x = -4; it is rotated to each line's direction before drawing.
        arrow = new RotatePolygon();
        arrow.addPoint(4, -8);
        arrow.addPoint(0, 1);
        arrow.addPoint(-4, -8);
    }

    public boolean isSource() {
        return source;
    }

    public void paint(Graphics g) {
        super.paint(g);

        g.setColor(RefactorColors.ARROW_OK);
        int rows = getRowCount();
        for (int c = 0; c < rows; c++) {
            TreePath path = getPathForRow(c);
            if (path == null)
                continue;

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            if (source) {
                SRC source = adapter.adaptSource(node.getUserObject());
                if (source == null)
                    continue;

                DEST dest = adapter.getDestination(source);
                if (otherTree == null || dest == null)
                    continue;

                Rectangle paintRect = getRowBounds(c);
                Rectangle destRect = otherTree.getModelNodeBounds(dest);

                if (destRect == null)
                    continue;

                // Example: a source row at x=20 with width 100 becomes width 96, which gives x1 =
                // 20 + 96 + 3 = 119.
                paintRect.width -= 4;
                // When the destination has children, the line's end moves 16 pixels further left.
                if (!adapter.getChildren(dest).isEmpty())
                    destRect.x -= 16;
                // Moves destRect from the other tree's coordinates to screen coordinates, then
                // into this tree's coordinates.
                Point p = otherTree.getLocationOnScreen();
                destRect.translate(p.x, p.y);
                p = getLocationOnScreen();
                destRect.translate(-p.x, -p.y);

                int x1 = paintRect.x + paintRect.width + 3;
                int y1 = paintRect.y + paintRect.height / 2;
                int x2 = destRect.x - 3;
                int y2 = destRect.y + destRect.height / 2;
                // The end point is pushed out to at least this tree's width, so the line always
                // reaches the right edge even when the partner row lies further left.
                if (x2 < getWidth())
                    x2 = getWidth();

                g.drawLine(x1, y1, x2, y2);
            } else {
                DEST dest = adapter.adaptDestination(node.getUserObject());

                if (dest == null || otherTree == null || adapter.getSource(dest) == null) {
                    continue;
                }

                Rectangle paintRect = getRowBounds(c);
                if (!adapter.getChildren(dest).isEmpty())
                    paintRect.x -= 16;
                Rectangle srcRect = otherTree.getModelNodeBounds(adapter.getSource(dest));

                if (srcRect == null) {
                    continue;
                }

                srcRect.width -= 4;
                Point p = otherTree.getLocationOnScreen();
                srcRect.translate(p.x, p.y);
                p = getLocationOnScreen();
                srcRect.translate(-p.x, -p.y);

                int x1 = srcRect.x + srcRect.width + 3;
                int y1 = srcRect.y + srcRect.height / 2;
                int x2 = paintRect.x - 3;
                int y2 = paintRect.y + paintRect.height / 2;

                // The start is clamped to at most 0, so the line begins at or beyond this tree's
                // left edge.
                if (x1 > 0)
                    x1 = 0;

                g.drawLine(x1, y1, x2, y2);

                // Turns the arrowhead to follow the line and draws it with its tip at the line's
                // end.
                arrow.rotate(x1, y1, x2, y2);
                arrow.drawLines(g, x2, y2);
            }
        }
    }

    public Rectangle getModelNodeBounds(Object node) {
        int row = getRowForModel(node);
        if (row >= 0) {
            return getRowBounds(row);
        }

        return null;
    }

    /**
     * Scans visible rows only and matches user objects by identity. Returns -1 when the item is
     * not in a visible row, for example when it sits under a collapsed parent.
     */
    public int getRowForModel(Object node) {
        for (int c = 0; c < getRowCount(); c++) {
            TreePath path = getPathForRow(c);
            if (path == null)
                continue;

            DefaultMutableTreeNode mutableNode = (DefaultMutableTreeNode) path.getLastPathComponent();
            if (node == mutableNode.getUserObject())
                return c;
        }

        return -1;
    }

    public Object getModelForRow(int row) {
        TreePath path = getPathForRow(row);
        if (path != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            return node.getUserObject();
        }

        return null;
    }
}
