package com.teamdev.jxbrowser1.toolkit.impl.mac;

import com.teamdev.awtinteraction.AWTNativeWidget;
import com.teamdev.jxbrowser1.toolkit.AWTEventReceiver;

import java.awt.AWTEvent;

/**
 * Wrapper that dispatches AWT events to Cocoa library
 *
 */
public class AWTCocoaAdapter extends AWTNativeWidget implements AWTEventReceiver {

  /** {@inheritDoc} */
  public void onDispatchEvent(AWTEvent event) {
    super.dispatchEvent(event);
  }
}
