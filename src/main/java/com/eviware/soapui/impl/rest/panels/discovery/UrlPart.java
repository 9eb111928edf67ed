/*
 * Models one path segment in a tree of discovered request URLs and also serves as the Swing tree
 * node that displays it. Each node keeps two views of its subtree. The sorted children map and the
 * requests list hold everything discovered, while the inherited Swing children hold only parts
 * marked visible. makeSureVisible inserts parts into the Swing tree and removeIfNoVisibleChildren
 * takes them out. modifyCount pushes request totals up the parent chain and shows them in each
 * label.
 */
package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.support.UISupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

class UrlPart extends DefaultMutableTreeNode implements DiscoveryNode {
    private String pathSegment;
    SortedMap<String, UrlPart> children;
    List<RequestNode> requests;
    /**
     * This is true while the part is inserted in the Swing tree; only the root starts out true.
     */
    boolean visible;
    private UrlPart parent;
    /**
     * A running total kept by modifyCount; it is not recomputed from the lists.
     */
    private int requestCount;

    UrlPart(String root) {
        this(root, null);
        visible = true;
    }

    private UrlPart(String pathSegment, UrlPart parent) {
        super(pathSegment);
        this.children = new TreeMap<String, UrlPart>();
        this.requests = new ArrayList<RequestNode>();
        this.visible = false;
        this.requestCount = 0;
        this.pathSegment = pathSegment;
        this.parent = parent;
    }

    /**
     * A repeated segment returns the existing node. A new child starts invisible and is not added
     * to the Swing tree.
     */
    final UrlPart getOrCreateChild(String segment) {
        UrlPart child = children.get(segment);
        if (child == null) {
            child = new UrlPart(segment, this);
            children.put(segment, child);
        }
        return child;
    }

    final void addRequest(DiscoveredRequest request) {
        requests.add(new RequestNode(request, this));
    }

    @Override
    public void addDiscoveredRequestTo(Map<DiscoveredRequest, Object> requests) {
        if (!visible) {
            return;
        }
        for (RequestNode requestNode : this.requests) {
            requestNode.addDiscoveredRequestTo(requests);
        }
        for (UrlPart urlPart : this.children.values()) {
            urlPart.addDiscoveredRequestTo(requests);
        }
    }

    @Override
    public Icon getIcon() {
        if (parent == null) {
            return UISupport.createImageIcon("/record_http_false.gif");
        }
        if (parent.parent == null) {
            return UISupport.createImageIcon("/rest_service.gif");
        }
        return UISupport.createImageIcon("/rest_resource.gif");
    }

    @Override
    public void removeAllChildren() {
        super.removeAllChildren();
        children.clear();
        requests.clear();
    }

    final void collapseSingleChildChains() {
        // Only parts at depth two or more are merged, so the root and its direct children keep
        // their own segments.
        if (parent != null && parent.parent != null) {

            while (requests.isEmpty() && children.size() == 1) {
                UrlPart onlyChild = children.values().iterator().next();
                // A part with no requests and exactly one child takes over that child's segment,
                // children and requests. For example, "x" over a lone "y" becomes "xy". The loop
                // repeats for longer chains, and adopted nodes are pointed back at this part.
                String newSegment = this.pathSegment + onlyChild.pathSegment;

                children = onlyChild.children;
                requests = onlyChild.requests;
                this.pathSegment = newSegment;
                this.setUserObject(this.pathSegment);
                for (UrlPart child : children.values()) {
                    child.parent = this;
                }
                for (RequestNode requestNode : requests) {
                    requestNode.urlPart = this;
                }
            }

        }
        for (UrlPart urlPart : this.children.values()) {
            urlPart.collapseSingleChildChains();
        }
    }

    @Override
    public int countRequests() {
        return requestCount;
    }

    /**
     * Fills the list in post-order: all children's requests in sorted order first, then this
     * part's own requests. Visibility is ignored.
     */
    public void populateRequestNodes(List<RequestNode> requests) {
        for (UrlPart part : this.children.values()) {
            part.populateRequestNodes(requests);
        }

        requests.addAll(this.requests);
    }

    /**
     * Ancestors are made visible first. The recursion stops at the root, which is always visible.
     */
    public void makeSureVisible() {
        if (visible) {
            return;
        }
        parent.makeSureVisible();
        // The insert index counts the visible siblings that sort before this part, keeping the
        // Swing order in line with the map. For example, with siblings a, b, c where a and c are
        // visible, b goes in at index 1.
        int index = 0;
        for (UrlPart child : parent.children.values()) {
            if (child == this) {
                break;
            }
            if (child.visible) {
                index++;
            }
        }
        parent.insert(this, index);
        visible = true;
    }

    /**
     * A part stays in the tree while any child part is visible or any of its request nodes is
     * added. Otherwise it is detached, and its parent is checked in turn. The root is never
     * removed.
     */
    public void removeIfNoVisibleChildren() {
        if (parent == null || !visible) {
            return;
        }
        boolean hasVisibleChildren = false;
        UrlPart current = this;
        for (UrlPart child : current.children.values()) {
            if (child.visible) {
                hasVisibleChildren = true;
                break;
            }
        }
        if (!hasVisibleChildren) {
            for (RequestNode requestNode : current.requests) {
                if (requestNode.added) {
                    hasVisibleChildren = true;
                    break;
                }
            }
        }
        if (!hasVisibleChildren) {
            removeFromParent();
            visible = false;
            if (parent != null) {
                parent.removeIfNoVisibleChildren();
            }
        }
    }

    /**
     * Adds amount to this part and every ancestor, relabelling each as "segment (count)". For
     * example, modifyCount(2) on a part at 3 shows "seg (5)", and each ancestor also gains 2.
     */
    public void modifyCount(int amount) {
        requestCount += amount;
        setUserObject(String.format("%s (%d)", pathSegment, requestCount));
        if (parent != null) {
            parent.modifyCount(amount);
        }
    }

}
