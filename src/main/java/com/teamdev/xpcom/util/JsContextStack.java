package com.teamdev.xpcom.util;

import org.mozilla.interfaces.nsIThreadJSContextStack;

/**
 * Wrapper over the thread JS context stack service. Calls must be paired, e.g. push before the
 * work and pop in a finally block.
 */
public class JsContextStack {
    
    /**
     * The JS context stack contract id.
     */
    private static final String contextStackContractId = 
    	"@mozilla.org/js/xpc/ContextStack;1";
    /**
     * The JavaScript context stack obtained from the service manager.
     */
    private final nsIThreadJSContextStack contextStack;
    /**
     * Constructor
     */
    public JsContextStack() {
        contextStack = XPCOMManager.getInstance().getService(
        		contextStackContractId, 
        		nsIThreadJSContextStack.class);
    }
    
    /**
     * Pushes the safe JavaScript context onto the stack.
     * Each call to push() must be balanced with a call to pop().
     * 
     * @see #pop()
     */
    public void push() {
        // The safe context is fetched again on every push rather than cached.
        contextStack.push(contextStack.getSafeJSContext());
    }
    
    /**
     * Pops the current context off of the stack.
     * Each call to push() must be balanced with a call to pop().
     * 
     * @see #push()
     */
    public void pop() {
        // Pops whatever context is on top, not necessarily the one this object pushed.
        contextStack.pop();
    }
}
