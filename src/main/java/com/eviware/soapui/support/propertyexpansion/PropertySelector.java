/*
 * Provides one column of a chained property browser. Each selector lists the properties of its
 * current holder, followed by child rows: test suites of a project, test cases of a suite, or test
 * steps of a test case. Activating a child row hands that child to the next selector as its
 * holder. Because every setPropertyHolder call clears the selector after it, a choice resets every
 * column further along the chain. Activating a property row notifies the registered
 * SelectionListeners, and any other row reports a cleared selection. An add button opens a popup
 * dialog built with this selector, and createProperty adds a property to the current or global
 * holder, then reloads the rows.
 */
package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.readydialog.components.ComponentFilterField;
import com.welvitro.ready.ui.dialogs.AddPropertyPopupDialog;
import com.welvitro.ready.util.ScreenHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class PropertySelector extends JPanel {
	private static final MessageSupport messages = MessageSupport.getMessages(PropertySelector.class);

	public static final Color BORDER_COLOR = new Color(12763842);
	public static final Color BASE_FONT_COLOR = new Color(6842472);
	public static final Color BASE_SELECTED_COLOR = new Color(1208490);

	private static final int WIDTH = 205;
	private static final int HEIGHT = 420;
	/**
	 * Scaled through ScreenHelper so the column keeps its proportions on high-density screens;
	 * returned by getTotalSize as the preferred size.
	 */
	private static final Dimension DEFAULT_SIZE = ScreenHelper.getScaledDimension(WIDTH, HEIGHT);

	public static final float ITEM_FONT = 14.0f;
	private static final int ROW_HEIGHT = 16;

	private static final float FILTER_FONT_SIZE = 12.0f;
	private static final int FILTER_WIDTH = 152;
	private static final int FILTER_HEIGHT = 12;
	private static final Dimension FILTER_SIZE = ScreenHelper.getScaledDimension(FILTER_WIDTH, FILTER_HEIGHT);

	private Title title;

	protected JPanel controlPanel;
	private JButton addButton;

	private SelectorPanel selectorPanel;
	/**
	 * Set once in the constructor; null marks the last column in the chain. The backward link is
	 * filled in later through setPreviousSelector.
	 */
	private final PropertySelector next;
	private PropertySelector previous;
	private final ScheduledExecutorService executor;

	private final ScrollToSelectedAncestorListener scrollListener;
	private TestPropertyHolder propertyHolder;
	private List<SelectionListener> selectionListeners = new ArrayList<>();
	private final AddPropertyPopupDialog addPropertyDialog;
	private final PropertyExpansionTarget target;
	/**
	 * Running row index, reset in refreshItems and incremented once per row in display order.
	 * Example: two global properties, three own properties and two test suites get indices 0-1,
	 * 2-4 and 5-6.
	 */
	private int itemCount;
	/**
	 * Adds a container row to the selector model; refreshItems chains it with the panel's
	 * component adder, so each row enters the model before its component is added.
	 */
	private final Consumer<ContainerItem> itemAdder;

	public PropertySelector(GetDataWizard getDataWizard, PropertyExpansionTarget target, String name,
							PropertySelector next, ScheduledExecutorService executor) {
		this(getDataWizard, target, name, next, executor, false, false);
	}

	/**
	 * @param getDataWizard getDataWizard
	 * @param target        target
	 * @param name          selector's name
	 * @param next          the following selector in the chain, or null
	 * @param execService   executor used by the filter field
	 * @param isLast        is the last instance in chain
	 * @param hasFilter     whether to display a filter field
	 */
	public PropertySelector(GetDataWizard getDataWizard, PropertyExpansionTarget target, String name,
							PropertySelector next, ScheduledExecutorService execService, boolean isLast, boolean hasFilter) {

		super(new BorderLayout());

		this.target = target;
		this.next = next;
		this.executor = execService;
		addPropertyDialog = new AddPropertyPopupDialog(getDataWizard, this);
		scrollListener = new ScrollToSelectedAncestorListener();
		addAncestorListener(scrollListener);

		// The selector panel must exist before buildLayout, because createControlPanel hands its
		// model to the filter field and buildLayout places it in the layout.
		selectorPanel = new SelectorPanel(name, this, isLast, hasFilter);
		itemAdder = i -> selectorPanel.getModel().add(i);

		buildLayout(name);
	}

	public PropertySelector nextSelector() {
		return next;
	}

	public PropertySelector previousSelector() {
		return previous;
	}

	public void setPreviousSelector(PropertySelector previous) {
		this.previous = previous;
	}

	private void buildLayout(String name) {
		int indent = 0;
		// Only the last column (no next selector) draws a right border, so adjacent columns share
		// a single dividing line.
		int extraRightBorder = next == null ? 1 : 0;
		if (StringUtils.hasContent(name)) {
			title = new Title(name, extraRightBorder);
			add(title, BorderLayout.NORTH);
			// With a title, the title draws the top edge; without one, the selector panel needs
			// its own one-pixel top border.
			indent = 0;
		} else {
			indent = 1;
		}

		JPanel selector = new JPanel(new BorderLayout());
		selector.setBorder(new MatteBorder(indent, 1, 1, extraRightBorder, BORDER_COLOR));

		JComponent cp = createControlPanel();
		if (cp != null) {
			selector.add(cp, BorderLayout.NORTH);
		}
		selector.add(selectorPanel, BorderLayout.CENTER);

		JScrollPane scrollPane = new JScrollPane(selector);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		tuneScrollPane(scrollPane);

		add(scrollPane, BorderLayout.CENTER);
		setPreferredSize(getTotalSize());
		selectorPanel.setFocusable(true);
	}

	@Override
	public synchronized void addKeyListener(KeyListener l) {
		selectorPanel.addKeyListener(l);
	}

	@Override
	public synchronized void removeKeyListener(KeyListener l) {
		selectorPanel.removeKeyListener(l);
	}

	@Override
	public void requestFocus() {
		selectorPanel.requestFocus();
	}

	protected void tuneScrollPane(JScrollPane scrollPane) {
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	}

	protected Dimension getTotalSize() {
		return DEFAULT_SIZE;
	}

	private JComponent createControlPanel() {
		// A two-column MigLayout puts the filter field and the add button side by side on one row.
		controlPanel = new JPanel(new MigLayout("wrap 2", "3[left]0", "10[center]0"));

		ComponentFilterField filterField = new ComponentFilterField<PropertyPathItem>(selectorPanel.getModel(),
				selectorPanel, executor);
		filterField.setBorderColor(BORDER_COLOR);
		filterField.setPreferredSize(FILTER_SIZE);
		filterField.setFont(getFont().deriveFont(FILTER_FONT_SIZE));

		controlPanel.add(filterField);
		addButton = new JButton(new AddPropertyAction());
		addButton.setBorderPainted(false);
		controlPanel.add(addButton);

		return controlPanel;
	}

	/**
	 * Reloads this column, then clears the next one. That call in turn clears its own successor,
	 * so every column further right ends up empty.
	 */
	public void setPropertyHolder(TestPropertyHolder propertyHolder) {
		this.propertyHolder = propertyHolder;
		refreshItems();
		if (next != null) {
			next.setPropertyHolder(null);
		}
	}

	public TestPropertyHolder getPropertyHolder() {

		return propertyHolder;
	}

	/**
	 * Rebuilds the column from scratch: the model, index counter, selection and child components
	 * are all reset first. Properties come before container rows. Only projects, test suites and
	 * test cases produce container rows; any other holder shows properties only. A null holder
	 * leaves the column empty with the title unselected and the add button disabled.
	 */
	private void refreshItems() {
		selectorPanel.getModel().clear();
		itemCount = 0;
		selectorPanel.setSelectedItem(null);
		selectorPanel.removeAll();
		if (propertyHolder != null) {
			populateProperties(propertyHolder);
			Consumer<PropertyPathItem> selectorAdder = selectorPanel.getComponentAdder();
			if (propertyHolder instanceof WsdlProject) {
				WsdlProject project = (WsdlProject) propertyHolder;
				// itemCount++ inside the map step keeps container indices continuing after the
				// property indices.
				project.getTestSuiteList().stream().map(ts -> new ContainerItem(ts, this, itemCount++)).forEach(
						itemAdder.andThen(selectorAdder));
			} else if (propertyHolder instanceof WsdlTestSuite) {
				WsdlTestSuite testSuite = (WsdlTestSuite) propertyHolder;
				testSuite.getTestCaseList().stream().map(tc -> new ContainerItem(tc, this, itemCount++)).forEach(
						itemAdder.andThen(selectorAdder));
			} else if (propertyHolder instanceof WsdlTestCase) {
				WsdlTestCase testCase = (WsdlTestCase) propertyHolder;
				testCase.getTestStepList().stream().map(ts -> new ContainerItem(ts, this, itemCount++)).forEach(
						itemAdder.andThen(selectorAdder));
			}
			setTitleSelected(true);
		} else {
			setTitleSelected(false);
			addButton.setEnabled(false);
		}

		selectorPanel.applyPropertiesFilter(true);
		revalidate();
		repaint();
	}

	private void setTitleSelected(boolean selected) {
		if (title != null) {
			title.setSelected(selected);
		}
	}

	private void populateProperties(TestPropertyHolder propertyHolder) {
		// Adding is possible only when the holder is mutable; createProperty depends on this.
		addButton.setEnabled(isMutable(propertyHolder));
		// The global section and its switcher are added only when the panel allows globals. It
		// comes before the holder's own section, so global rows take the lowest indices.
		if (selectorPanel.mayContainGlobalProperties()) {
			selectorPanel.addGlobalPropertiesSwitcher();
			addPropertyItems(PropertyExpansionUtils.getGlobalProperties().getPropertyNames(), true);
		}
		selectorPanel.addNonGlobalPropertiesSwitcher();
		addPropertyItems(propertyHolder.getPropertyNames(), false);

	}

	private void addPropertyItems(String[] names, boolean global) {
		for (String key : names) {
			PropertyItem item = new PropertyItem(key, this, itemCount++, global);
			selectorPanel.addProperty(item);
		}
	}

	private boolean isMutable(TestPropertyHolder holder) {
		return holder instanceof MutableTestPropertyHolder;
	}

	public boolean createProperty(String propertyName, String propertyValue) {
		// Targets the global properties while the global section is expanded, otherwise the
		// current holder, cast to mutable. It relies on the add button being enabled only for
		// mutable holders.
		MutableTestPropertyHolder holder = selectorPanel.isGlobalSectionExpanded() ? PropertyExpansionUtils
				.getGlobalProperties() : (MutableTestPropertyHolder) propertyHolder;
		// Returns false without changing anything for a null name or an existing name; only the
		// duplicate case shows a warning.
		if (propertyName != null && holder.getProperty(propertyName) != null) {
			UISupport.showInfoMessage(messages.get("PropertySelector.AddProperty.UniqueNameWarning.Text"),
					messages.get("PropertySelector.AddProperty.Title"));
			return false;
		} else if (propertyName == null) {
			return false;
		}

		// If the new property is read-only, a warning is shown and the value is not set; the rows
		// are still reloaded and the new name is selected.
		if (holder.addProperty(propertyName).isReadOnly()) {
			UISupport.showInfoMessage(messages.get("PropertySelector.AddProperty.ReadOnlyWarning.Text"),
					messages.get("PropertySelector.AddProperty.Title"));
		} else if (propertyValue != null) {
			holder.setPropertyValue(propertyName, propertyValue);
		}
		refreshItems();
		selectPropertyPathItem(propertyName);
		return true;
	}

	public void selectPropertyPathItem(String propertyName) {
		selectorPanel.selectPropertyPathItem(propertyName);
	}

	/**
	 * Selecting a global property calls setShowProperties(false) and reapplies the filter.
	 * Listeners hear selectionSet only for property rows; container rows produce selectionCleared.
	 */
	void onItemSelected(PropertyPathItem selectedItem) {
		selectorPanel.setSelectedItem(selectedItem);

		if (selectedItem instanceof PropertyItem) {
			PropertyItem propertyItem = (PropertyItem) selectedItem;
			if (propertyItem.isGlobal()) {
				selectorPanel.setShowProperties(false);
				selectorPanel.applyPropertiesFilter(false);
			}
			notifySelectionSet(propertyItem);
		} else {
			notifySelectionCleared();
		}
	}

	private void notifySelectionSet(PropertyItem item) {
		for (SelectionListener listener : selectionListeners) {
			listener.selectionSet(this, item);
		}
	}

	private void notifySelectionCleared() {
		for (SelectionListener listener : selectionListeners) {
			listener.selectionCleared(this);
		}
	}

	public void addSelectionListener(SelectionListener listener) {
		selectionListeners.add(listener);
	}

	public boolean removeSelectionListener(SelectionListener listener) {
		return selectionListeners.remove(listener);
	}

	public PropertyExpansionTarget getTarget() {

		return target;
	}

	public boolean hasPropertyPathItems() {
		return !selectorPanel.getModel().isEmpty();
	}

	public void selectNextItem() {
		selectorPanel.selectNextItem(false);
	}

	public void selectPreviousItem() {
		selectorPanel.selectPreviousItem();
	}

	public interface SelectionListener {
		void selectionSet(PropertySelector source, PropertyItem selectedItem);

		void selectionCleared(PropertySelector source);
	}

	/**
	 * Shared base for the title and the rows. The selected state swaps background and label
	 * colours and removes the border, and the unselected state restores the stored border.
	 */
	private static abstract class SelectableItem extends JPanel {

		public static final Color BACKGROUND_COLOR_UNSELECTED = new Color(16777215);
		protected final JLabel itemLabel;
		protected boolean selected;
		protected final Border itemBorder;

		SelectableItem(String name, boolean initiallySelected, Border itemBorder) {
			this.itemBorder = itemBorder;
			itemLabel = new JLabel(name);
			// setSelected runs here, before any subclass constructor body. An overriding
			// setSelected therefore sees the subclass fields still unset.
			setSelected(initiallySelected);
			itemLabel.setFont(getFont().deriveFont(getFontSize()));
			itemLabel.setOpaque(false);
			add(itemLabel);
			setPreferredSize(getItemSize());
			setMaximumSize(getItemSize());
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
			if (selected) {
				setBackground(BASE_SELECTED_COLOR);
				itemLabel.setForeground(BACKGROUND_COLOR_UNSELECTED);
				setBorder(null);
			} else {
				setBackground(BACKGROUND_COLOR_UNSELECTED);
				itemLabel.setForeground(BASE_FONT_COLOR);
				setBorder(itemBorder);
			}

		}

		public boolean isSelected() {
			return selected;
		}

		abstract float getFontSize();

		abstract Dimension getItemSize();
	}

	private static class Title extends SelectableItem {
		private static final float TITLE_FONT_SIZE = 16.0f;
		private static final int TITLE_HEIGHT = 40;
		/**
		 * Width is a placeholder, since the title sits in BorderLayout.NORTH, which stretches it
		 * across the column; only the scaled height matters.
		 */
		private static final Dimension TITLE_SIZE = ScreenHelper.getScaledDimension(1, TITLE_HEIGHT);

		Title(String title, int additionalRightBorder) {
			super(title, false, new MatteBorder(1, 1, 1, additionalRightBorder, BORDER_COLOR));
			setLayout(new MigLayout("wrap", "0[grow, center]0", "0[grow, center]0"));
		}

		@Override
		float getFontSize() {
			return TITLE_FONT_SIZE;
		}

		@Override
		Dimension getItemSize() {
			return TITLE_SIZE;
		}
	}

	protected static class PropertyPathItem extends SelectableItem {
		public static final int ITEM_WIDTH = 157;
		public static final int ITEM_HEIGHT = 22;
		public static final Dimension ITEM_SIZE = ScreenHelper.getScaledDimension(ITEM_WIDTH, ITEM_HEIGHT);
		private int index;
		protected final PropertySelector selector;

		PropertyPathItem(String name, PropertySelector selector, int index, boolean selected) {
			// The visible label is cut to 16 characters, while the full name is kept as the
			// component name and tooltip. getPropertyName reads the component name, so lookups use
			// the untruncated name.
			super(StringUtils.truncate(name, 16), selected, new MatteBorder(0, 0, 1, 0, BORDER_COLOR));
			setName(name);
			setToolTipText(name);
			this.selector = selector;
			this.index = index;
			setLayout(new MigLayout("wrap", "0[grow, left]0", "0[center]0"));
			itemLabel.setHorizontalAlignment(SwingConstants.LEFT);
			itemLabel.setBorder(new EmptyBorder(2, 0, 0, 0));
			final PropertySelector owner = selector;
			// A click activates the row, then sends focus back to the owning selector, which
			// passes it on to the selector panel, so keyboard navigation continues there.
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					PropertyPathItem.this.activate();
					owner.requestFocus();
				}
			});
		}

		/**
		 * Marks the row selected before the selector reacts, so listeners and subclasses see it
		 * already highlighted.
		 */
		void activate() {
			setSelected(true);
			selector.onItemSelected(this);
		}

		int getIndex() {
			return index;
		}

		float getFontSize() {
			return ITEM_FONT;
		}

		Dimension getItemSize() {
			return ITEM_SIZE;
		}
	}

	public static class ContainerItem extends PropertyPathItem {

		private final ModelItem item;
		private final JComponent arrowComponent;
		private ImageIcon icon;
		private ImageIcon selectedIcon;

		ContainerItem(ModelItem item, PropertySelector selector, int index) {
			this(item, selector, index, false);
		}

		ContainerItem(ModelItem item, PropertySelector selector, int index, boolean selected) {
			super(item.getName(), selector, index, selected);
			this.item = item;
			// Only test model items get an icon and a selected-state variant; for other items both
			// stay null, and setSelected shows no icon.
			if (item instanceof TestModelItem) {
				icon = item.getIcon();
				selectedIcon = UISupport.loadSelectedIcon(icon);
				itemLabel.setIcon(icon);
			}
			// The arrow stays hidden until the row is selected; getArrowComponent exposes it so it
			// can be placed outside the row.
			ImageIcon arrow = UISupport.createImageIcon("/property_arrow.png");
			arrowComponent = new JLabel(arrow);
			arrowComponent.setAlignmentY(0.5f);
			arrowComponent.setVisible(false);
		}

		/**
		 * Unlike PropertyItem.activate, this does not check for a next selector, so container rows
		 * need the selector to have one. A child that is not a property holder clears the next
		 * column.
		 */
		@Override
		void activate() {
			super.activate();

			selector.setTitleSelected(false);
			if (item instanceof TestPropertyHolder) {
				TestPropertyHolder property = (TestPropertyHolder) item;
				selector.nextSelector().setPropertyHolder(property);
			} else {
				selector.nextSelector().setPropertyHolder(null);
			}
		}

		@Override
		public void setSelected(boolean selected) {
			super.setSelected(selected);
			itemLabel.setIcon(selected ? selectedIcon : icon);
			// The null check covers the call made from the SelectableItem constructor, which
			// happens before arrowComponent is assigned.
			if (arrowComponent != null) {
				arrowComponent.setVisible(selected);
			}
		}

		public JComponent getArrowComponent() {
			return arrowComponent;
		}
	}

	public static class PropertyItem extends PropertyPathItem {

		private final boolean global;

		PropertyItem(String name, PropertySelector selector, int index, boolean global) {
			super(name, selector, index, false);
			this.global = global;
			// The 20-pixel left inset sets property rows in from the section switchers.
			itemLabel.setBorder(new EmptyBorder(0, 20, 0, 0));
		}

		/**
		 * Resolved at call time, so a non-global item follows whatever holder its selector
		 * currently shows.
		 */
		public TestPropertyHolder getPropertyHolder() {

			return global ? PropertyExpansionUtils.getGlobalProperties() : selector.getPropertyHolder();
		}

		public String getPropertyName() {
			return getName();
		}

		@Override
		void activate() {
			// A property has no children, so any next column is emptied.
			super.activate();

			if (selector.nextSelector() != null) {
				selector.nextSelector().setPropertyHolder(null);
			}
		}

		public boolean isGlobal() {
			return global;
		}
	}

	private class AddPropertyAction extends AbstractAction {

		private static final String ADD_ICON_PATH = "/add-icon.png";

		public AddPropertyAction() {
			putValue(SMALL_ICON, UISupport.createImageIcon(ADD_ICON_PATH));
			putValue(SHORT_DESCRIPTION, messages.get("PropertySelector.AddProperty.Description"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			positionDialog(addPropertyDialog);
			addPropertyDialog.setVisible(true);
		}

		/**
		 * Places the dialog just below the add button, with its right edge on the button's
		 * horizontal centre. Example: button at x=300, width 20, and dialog width 200 give x=110.
		 * Before the button is showing on screen, getLocationOnScreen throws, and the dialog keeps
		 * its previous location.
		 */
		private void positionDialog(AddPropertyPopupDialog addPropertyPopupDialog) {
			try {
				Point addButtonLocation = addButton.getLocationOnScreen();
				addPropertyPopupDialog.setLocation(
						addButtonLocation.x + addButton.getWidth() / 2 - addPropertyPopupDialog.getWidth(),
						addButtonLocation.y + addButton.getHeight());
			} catch (IllegalComponentStateException e) {
				//component hasn't been shown yet
			}
		}
	}

	/**
	 * When the selector is added to a displayed hierarchy, the selected row is scrolled into view;
	 * removal and movement are ignored.
	 */
	private class ScrollToSelectedAncestorListener implements AncestorListener {
		@Override
		public void ancestorAdded(AncestorEvent event) {
			selectorPanel.scrollToSelectedItem();
		}

		@Override
		public void ancestorRemoved(AncestorEvent event) {

		}

		@Override
		public void ancestorMoved(AncestorEvent event) {

		}
	}

	/**
	 * Disposes the add-property dialog, detaches the scroll listener and releases the selector
	 * panel; the selector should not be used afterwards.
	 */
	public void release() {
		addPropertyDialog.dispose();
		removeAncestorListener(scrollListener);
		selectorPanel.release();
	}
}
