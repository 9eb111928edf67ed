// Stand-in for the embedded-browser kit's receiver of AWT events passed on from a native widget.
package com.teamdev.jxbrowser1.toolkit;

import java.awt.AWTEvent;

public interface AWTEventReceiver {
    void onDispatchEvent(AWTEvent event);
}
