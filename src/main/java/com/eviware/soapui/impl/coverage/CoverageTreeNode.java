/*
 * Each node gives its model item, label, icon and indexed children, and release frees it.
 */
package com.eviware.soapui.impl.coverage;

import javax.swing.ImageIcon;

import com.eviware.soapui.model.ModelItem;

/**
 * A node of the coverage tree.
 */
public interface CoverageTreeNode
{
    ModelItem getModelItem();

    String getText();

    ImageIcon getIcon();

    int getChildCount();

    Object getChildAt( int index );

    void release();
}
