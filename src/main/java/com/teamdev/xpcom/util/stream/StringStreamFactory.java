/*
 * Creates an XPCOM string input stream through a component proxy and loads the given Java string
 * into it as the stream's data.
 */
package com.teamdev.xpcom.util.stream;

import com.teamdev.xpcom.util.ProxyManager;

import org.mozilla.interfaces.nsIInputStream;
import org.mozilla.interfaces.nsIStringInputStream;

public class StringStreamFactory {

  public nsIInputStream createStream(String str) {
    final nsIStringInputStream stream;
    stream = ProxyManager.getInstance().createComponentProxy("@mozilla.org/io/string-input-stream;1",
            nsIStringInputStream.class);

    // A null str throws NullPointerException here, because str.length() is evaluated before
    // setData runs.
    stream.setData(str, str.length());

    return stream;
  }
}
