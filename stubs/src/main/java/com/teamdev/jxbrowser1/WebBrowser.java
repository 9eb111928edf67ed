// Stand-in for the embedded-browser kit's browser component type (no engine here, so no browser instance exists).
package com.teamdev.jxbrowser1;

public interface WebBrowser {
}
