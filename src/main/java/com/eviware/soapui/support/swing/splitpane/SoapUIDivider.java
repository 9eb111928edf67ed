/*
 * Split-pane divider that paints one of three views. These are a plain background with border and
 * arrow buttons, a highlighted hover view with three small grip squares, or a flat resize colour
 * while dragging. paint picks the view from the drag mode and continuous-layout setting of the
 * owning SoapUISplitPaneUI, plus this divider's own dragging and hover flags. The dragging flag is
 * set in prepareForDragging and cleared in finishDraggingTo, while hover changes through setHover,
 * which repaints. The pane's UI must be a SoapUISplitPaneUI, or the cast in paint fails.
 */
package com.eviware.soapui.support.swing.splitpane;

import com.eviware.soapui.support.swing.SoapUISplitPaneUI;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class SoapUIDivider extends BasicSplitPaneDivider {

	private SplitPaneMouseHandler mouseHandler;
	private boolean hover;
	private boolean draggingInProgress = false;
	/**
	 * Subtracted from a midpoint to get the top-left corner of a 3x3 grip square.
	 */
	private static int halfPointOffsetX = 2;
	private static int halfPointOffsetY = 2;
	private static int HOVER_VIEW_POINTS_AMOUNT = 3;


	public SoapUIDivider(BasicSplitPaneUI ui) {
		super(ui);

		mouseHandler = new SplitPaneMouseHandler();
		addMouseListener(mouseHandler);
	}

	/**
	 * Rounds the half up for odd lengths: 7 gives 4, 8 gives 4.
	 */
	private int findMiddle(int lineLength) {
		int result = lineLength / 2;
		if (lineLength % 2 != 0) {
			result++;
		}
		return result;
	}

	// draw points in middle of divider to represent that it may be dragged
	// the points are centered on both axes of the divider
	private void drawHoverPoints(Graphics graphics, Dimension panelSize, boolean isVertical) {
		int middleX = findMiddle(panelSize.width);
		int middleY = findMiddle(panelSize.height);
		int centerPointXPosition = middleX - halfPointOffsetX;
		int centerPointYPosition = middleY - halfPointOffsetY;
		// The squares run along the divider's length, so in a vertical split they go left to
		// right. For example, width 100 and height 5 give middles 50 and 3, with squares at x 42,
		// 48 and 54 and y 1.
		int topLeftPointXPosition = isVertical ? centerPointXPosition - 6 : centerPointXPosition;
		int topLeftPointYPosition = isVertical ? centerPointYPosition : centerPointYPosition - 6;

		graphics.setColor(GlobalStyles.SplitPane.HOVER_POINT_COLOR);

		int pointTopLeftCornerX = topLeftPointXPosition;
		int pointTopLeftCornerY = topLeftPointYPosition;
		for (int index = 0; index < HOVER_VIEW_POINTS_AMOUNT; index++) {
			graphics.fillRect(pointTopLeftCornerX, pointTopLeftCornerY, 3, 3);
			if (isVertical) {
				pointTopLeftCornerX += 6;
			} else {
				pointTopLeftCornerY += 6;
			}
		}
	}

	@Override
	protected void prepareForDragging() {
		super.prepareForDragging();

		// Set after the parent has prepared, so paint switches to the drag view only once dragging
		// has really started.
		draggingInProgress = true;
	}

	@Override
	protected void finishDraggingTo(int location) {
		super.finishDraggingTo(location);

		draggingInProgress = false;
		// With continuous layout the divider showed the drag colour, so it is repainted to return
		// to the normal or hover view.
		if (splitPaneUI.isContinuousLayout()) {
			repaint();
		}
	}

	private void drawChildComponents(Graphics graphics, Color background) {
		// Arrow buttons exist only on one-touch-expandable panes; without them this returns before
		// super.paint, so nothing more is drawn.
		if (leftButton == null || rightButton == null) {
			return;
		}
		// Button backgrounds are matched to the current view before the parent paints them, so
		// they blend into the divider.
		leftButton.setBackground(background);
		rightButton.setBackground(background);
		super.paint(graphics);
	}

	private void drawDefaultView(Graphics graphics) {
		graphics.setColor(GlobalStyles.SplitPane.DEFAULT_BACKGROUNT_COLOR);
		graphics.fillRect(0, 0, getSize().width, getSize().height);

		Border border = getBorder();

		if (border != null) {
			Dimension size = getSize();

			border.paintBorder(this, graphics, 0, 0, size.width, size.height);
		}
		drawChildComponents(graphics, GlobalStyles.SplitPane.DEFAULT_BACKGROUNT_COLOR);
	}

	private void drawHoverView(Graphics graphics) {
		graphics.setColor(GlobalStyles.SplitPane.HOVER_BACKGROUNT_COLOR);
		graphics.fillRect(0, 0, getSize().width, getSize().height);

		boolean isVertical = getBasicSplitPaneUI().getOrientation() == JSplitPane.VERTICAL_SPLIT;
		drawHoverPoints(graphics, getSize(), isVertical);
		drawChildComponents(graphics, GlobalStyles.SplitPane.HOVER_BACKGROUNT_COLOR);
	}

	/**
	 * A flat fill only, with no border, grip squares or buttons.
	 */
	private void drawDragView(Graphics graphics) {
		graphics.setColor(GlobalStyles.SplitPane.RESIZE_BACKGROUNT_COLOR);
		graphics.fillRect(0, 0, getSize().width, getSize().height);
	}

	@Override
	public void paint(Graphics graphics) {
		SoapUISplitPaneUI splitPaneUI = (SoapUISplitPaneUI) getBasicSplitPaneUI();

		boolean isDragged = splitPaneUI.isDragMode();
		boolean isContiniousLayout = splitPaneUI.isContinuousLayout();

		// During a continuous-layout drag the divider itself moves and shows the resize colour;
		// otherwise it keeps the hover look while dragged.
		if (isDragged && draggingInProgress) {
			if (isContiniousLayout) {
				drawDragView(graphics);
			} else {
				drawHoverView(graphics);
			}
		} else {
			if (isHover()) {
				drawHoverView(graphics);
			} else {
				drawDefaultView(graphics);
			}
		}
	}

	boolean isHover() {
		return hover;
	}

	void setHover(boolean hover) {
		this.hover = hover;
		this.repaint();
	}

	public JButton getLeftButton() {
		return leftButton;
	}

	public JButton getRightButton() {
		return rightButton;
	}
}
