// Stand-in for the syntax text area's token marker (syntax colouring); no marker is set by the callers.
package org.syntax.jedit.tokenmarker;

public abstract class TokenMarker {
}
