// Stand-in for the host framework's property expansion target of a script editor: written from this
// project's callers.
package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditor;
import com.eviware.soapui.model.ModelItem;

public class GroovyEditorPropertyExpansionTarget extends JTextComponentPropertyExpansionTarget
{
    public GroovyEditorPropertyExpansionTarget( GroovyEditor editor, ModelItem modelItem )
    {
        super( editor.getEditArea(), modelItem );
    }
}
