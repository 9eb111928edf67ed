package com.welvitro.ready.ui.components.designkit.tables;

import java.awt.Color;

/**
 * Colors and border thickness of a table cell in one row state.
 */
public record TableStyleConfig(Color textColor, Color backgroundColor, Color borderColor, int borderThickness)
{
}
