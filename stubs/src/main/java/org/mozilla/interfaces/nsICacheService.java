// Stand-in for the browser engine's XPCOM interface nsICacheService: only the members this project uses.
package org.mozilla.interfaces;

public interface nsICacheService extends nsISupports {
    void visitEntries(nsICacheVisitor visitor);
    void evictEntries(int storagePolicy);
}
