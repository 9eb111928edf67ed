// Stand-in for the host framework's kind of editor a panel is shown in: written from this project's
// callers.
package com.eviware.soapui.ui.readydialog.support;

public enum EditorType
{
    TestStep, Request
}
