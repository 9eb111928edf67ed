// Stand-in for the host framework's navigator property node: written from this project's callers.
package com.eviware.soapui.model.tree.nodes;

import javax.swing.ImageIcon;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.AbstractModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;

public class PropertyTreeNode implements com.eviware.soapui.model.tree.SoapUITreeNode
{
    private final PropertyModelItem modelItem;

    public PropertyTreeNode( TestProperty property )
    {
        modelItem = new PropertyModelItem( property, false );
    }

    public PropertyModelItem getModelItem()
    {
        return modelItem;
    }

    // A property (optionally with an XPath into its value) shown and dragged as a model item.
    public static class PropertyModelItem extends AbstractModelItem
    {
        private final TestProperty property;
        private final boolean readOnly;
        private String xpath;

        public PropertyModelItem( TestProperty property, boolean readOnly )
        {
            this.property = property;
            this.readOnly = readOnly;
        }

        public TestProperty getProperty()
        {
            return property;
        }

        public boolean isReadOnly()
        {
            return readOnly;
        }

        public String getXPath()
        {
            return xpath;
        }

        public void setXPath( String xpath )
        {
            this.xpath = xpath;
        }

        public String getName()
        {
            return property.getName();
        }

        public String getId()
        {
            return property.getName();
        }

        public ImageIcon getIcon()
        {
            return null;
        }

        public String getDescription()
        {
            return property.getDescription();
        }

        public Settings getSettings()
        {
            return property.getModelItem() == null ? null : property.getModelItem().getSettings();
        }

        public ModelItem getParent()
        {
            return property.getModelItem();
        }
    }
}
