// Stand-in for the older swingx highlighter pipeline, which the served swingx replaced by
// CompoundHighlighter: an ordered set of highlighters applied as one.
package org.jdesktop.swingx.decorator;

public class HighlighterPipeline extends CompoundHighlighter {
}
