// Stand-in for the host framework's support helpers: written from this project's callers.
package com.eviware.soapui.support;

public abstract class AbstractEditorModel implements EditorModel
{
}
