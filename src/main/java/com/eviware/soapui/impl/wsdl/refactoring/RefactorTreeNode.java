package com.eviware.soapui.impl.wsdl.refactoring;

import java.awt.Color;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * A node of the refactoring overview tree.
 */
public interface RefactorTreeNode<T>
{
    String getText();

    ImageIcon getIcon();

    Color getColor();

    List<? extends T> children();

    int getIndexInParent();
}
