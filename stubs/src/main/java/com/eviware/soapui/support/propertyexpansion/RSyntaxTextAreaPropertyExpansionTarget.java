// Stand-in for the host framework's property expansion target of a syntax-highlighting editor:
// written from this project's callers.
package com.eviware.soapui.support.propertyexpansion;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

import com.eviware.soapui.model.ModelItem;

public class RSyntaxTextAreaPropertyExpansionTarget extends JTextComponentPropertyExpansionTarget
{
    public RSyntaxTextAreaPropertyExpansionTarget( RSyntaxTextArea textArea, ModelItem modelItem )
    {
        super( textArea, modelItem );
    }
}
