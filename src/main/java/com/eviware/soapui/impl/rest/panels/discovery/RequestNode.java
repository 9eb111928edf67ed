/*
 * Tree node for one discovered request under a URL path part, labelled with its method and the
 * base types of its response content. Through sync it inserts or removes itself from its parent
 * part as a content-type filter changes, keeping its own added flag, the parent's visibility and
 * the parent's request count in step. Only added nodes count as requests or are reported when
 * requests are collected into a map.
 */
package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.impl.rest.discovery.ContentTypeFilterModel;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.support.UISupport;

import java.util.Map;

import javax.mail.internet.ContentType;
import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

class RequestNode extends DefaultMutableTreeNode implements DiscoveryNode {
	/**
	 * One shared value for every entry, since the map is used only for its key set.
	 */
	private static final Object marker = new Object();
	
	private DiscoveredRequest discoveredRequest;

	/**
	 * True while this node is attached to its URL part; package-visible so sibling nodes can read
	 * it when working out insert positions.
	 */
	boolean added = false;

	UrlPart urlPart;

	RequestNode( DiscoveredRequest discoveredRequest, UrlPart urlPart) {
		super( buildLabel( discoveredRequest));
		this.discoveredRequest = discoveredRequest;
		this.urlPart = urlPart;
	}

	/**
	 * For a GET whose responses had JSON and HTML types the label reads "GET [application/json,
	 * text/html]"; with no response types it reads "GET []".
	 */
	private static String buildLabel( DiscoveredRequest discoveredRequest) {
		StringBuilder sb = new StringBuilder();
		sb.append( discoveredRequest.getRequestMethod().toString()).append( " [");
		boolean first = true;
		for( ContentType contentType : discoveredRequest.getResponseContentTypes()) {
			if( first) {
				first = false;
			} else {
				sb.append( ',').append( ' ');
			}
			sb.append( contentType.getBaseType());
		}
		sb.append( ']');
		return sb.toString();
	}

	public DiscoveredRequest getDiscoveredRequest() {
		return discoveredRequest;
	}

	@Override
	public int countRequests() {
		return added ? 1 : 0;
	}
	
	@Override
	public void addDiscoveredRequestTo( Map<DiscoveredRequest, Object> map) {
		if (added) {
			map.put( discoveredRequest, marker);
		}
	}

	@Override
	public Icon getIcon() {
		return UISupport.createImageIcon( "/rest_request.gif");
	}

	/**
	 * Safe to call repeatedly: a node already in the tree is left alone when still included, and a
	 * detached node is left alone when still excluded.
	 */
	public void sync( ContentTypeFilterModel filter) {
		if( filter.isContentTypeIncluded( discoveredRequest.getResponseContentTypes())) {
			if( !added) {
				// insert after visible child parts and the visible requests preceding this one
				int index = 0;
				// For example, two visible child parts plus one added request listed earlier in
				// urlPart.requests give index 3.
				for( UrlPart child : urlPart.children.values()) {
					if (child.visible) {
						index++;
					}
				}
				for( RequestNode fellow : urlPart.requests) {
					if( fellow == this) {
						break;
					} else if (fellow.added) {
						index++;
					}
				}
				urlPart.insert( this, index);
				// The flag is set before the parent is made visible and its count raised, so the
				// parent's bookkeeping already sees this node as present.
				added = true;
				urlPart.makeSureVisible();
				urlPart.modifyCount( 1);
			}
		} else if( added) {
			// After detaching, the parent may remove itself when it has no visible children left,
			// before its count is lowered by one.
			this.removeFromParent();
			added = false;
			urlPart.removeIfNoVisibleChildren();
			urlPart.modifyCount( -1);
		}
	}

}
