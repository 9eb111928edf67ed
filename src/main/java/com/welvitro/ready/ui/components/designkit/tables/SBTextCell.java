package com.welvitro.ready.ui.components.designkit.tables;

import javax.swing.JTextField;

/**
 * Text field used to edit a table cell.
 */
public class SBTextCell extends JTextField
{
}
