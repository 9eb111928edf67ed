/*
 * A Swing panel that lists the items of one level of a property selector, with optional switcher
 * buttons that show either the non-global or the global properties. The model list keeps every
 * item, while the panel holds only the items currently shown. One flag, showProperties, decides
 * which section is expanded, and each switcher expands by inserting its filtered items right after
 * itself and collapses by removing them. Keyboard listeners on the switchers toggle sections and
 * move the selection through the model by index. release detaches the listeners that the
 * constructor adds.
 */
package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.readydialog.components.ComponentFilterField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

import net.miginfocom.swing.MigLayout;

public class SelectorPanel extends JPanel implements ComponentFilterField.FilterableContainer {

	private ImageIcon expandedIcon;
	private ImageIcon collapsedIcon;

	private final Predicate<PropertySelector.PropertyPathItem> nonGlobalFilter =
			item -> item instanceof PropertySelector.PropertyItem && !((PropertySelector.PropertyItem) item).isGlobal();

	private final Predicate<PropertySelector.PropertyPathItem> globalFilter =
			item -> item instanceof PropertySelector.PropertyItem && ((PropertySelector.PropertyItem) item).isGlobal();

	private final PropertySelector propertySelector;
	private final DisplayedPropertiesSwitcher globalSwitcher;
	private final DisplayedPropertiesSwitcher nonGlobalSwitcher;
	private final PropertiesSwitcherMouseListener mouseListener;
	private final PropertiesSwitcherKeyListener keyListener;

	private final boolean hideNonGlobalSwitcher;
	private final boolean mayContainGlobal;

	private boolean showProperties;
	private Consumer<PropertySelector.PropertyPathItem> componentAdder;

	private List<PropertySelector.PropertyPathItem> model;
	private PropertySelector.PropertyPathItem selectedItem;

	public SelectorPanel(String title, PropertySelector propertySelector,
						 boolean hideNonGlobalSwitcher, boolean mayContainGlobal) {
		super(hideNonGlobalSwitcher ? new MigLayout("wrap 2", "15[left]0", "8[center]8") :
				new MigLayout("wrap 2", "15[left]2[]0", "8[center]8"));

		model = new ArrayList<>();

		showProperties = true;
		expandedIcon = UISupport.createImageIcon("/arrow-expanded.png");
		collapsedIcon = UISupport.createImageIcon("/arrow-collapsed.png");

		this.propertySelector = propertySelector;

		this.hideNonGlobalSwitcher = hideNonGlobalSwitcher;
		this.mayContainGlobal = mayContainGlobal;

		// When hideNonGlobalSwitcher is set, the non-global switcher is null, and the global one
		// is null unless mayContainGlobal is set. Later code checks those flags or null before
		// using either switcher. The non-global switcher starts expanded to match showProperties
		// being true, and the global one starts collapsed.
		nonGlobalSwitcher = hideNonGlobalSwitcher ? null :
				new DisplayedPropertiesSwitcher(title + " Properties", showProperties, nonGlobalFilter);
		globalSwitcher = mayContainGlobal ? new DisplayedPropertiesSwitcher("Global Properties", false, globalFilter) : null;

		mouseListener = new PropertiesSwitcherMouseListener();
		keyListener = new PropertiesSwitcherKeyListener();

		if (!hideNonGlobalSwitcher) {
			nonGlobalSwitcher.addMouseListener(mouseListener);
			nonGlobalSwitcher.addKeyListener(keyListener);
		}
		if (mayContainGlobal) {
			globalSwitcher.addMouseListener(mouseListener);
			globalSwitcher.addKeyListener(keyListener);
		}

		// On an empty panel this first adds the global switcher (if allowed), plus the non-global
		// switcher unless the first item is global. After that, a non-global switcher is added
		// only when the last component is a global item and the new one is not, marking that
		// boundary. Container items use two cells (item and arrow); others span both.
		componentAdder = item -> {
			boolean addNonGlobal = false;
			if (getComponentCount() == 0) {
				addGlobalPropertiesSwitcher();
				addNonGlobal = !(item instanceof PropertySelector.PropertyItem && ((PropertySelector.PropertyItem) item).isGlobal());
			} else {
				Component lastComp = getComponent(getComponentCount() - 1);
				if (lastComp instanceof PropertySelector.PropertyItem && ((PropertySelector.PropertyItem) lastComp).isGlobal()) {
					addNonGlobal = !(item instanceof PropertySelector.PropertyItem && ((PropertySelector.PropertyItem) item).isGlobal());
				}
			}

			if (addNonGlobal) addNonGlobalPropertiesSwitcher();

			if (item instanceof PropertySelector.ContainerItem) {
				add(item);
				add(((PropertySelector.ContainerItem) item).getArrowComponent());
			} else {
				add(item, "span 2");
			}
		};
	}

	public void addGlobalPropertiesSwitcher() {
		if (mayContainGlobal) {
			addPropertiesSwitcher(globalSwitcher);
		}
	}

	public void addNonGlobalPropertiesSwitcher() {
		if (!hideNonGlobalSwitcher) {
			addPropertiesSwitcher(nonGlobalSwitcher);
		}
	}

	/**
	 * Besides moving focus, this drops any current selection, tells the selector that nothing is
	 * selected and clears the next selector's property holder.
	 */
	public void selectPropertiesSwitcher(boolean global) {
		if (global) {
			if (globalSwitcher != null) globalSwitcher.requestFocus();
		} else {
			if (nonGlobalSwitcher != null) nonGlobalSwitcher.requestFocus();
		}
		if (selectedItem != null) {
			selectedItem.setSelected(false);
			propertySelector.onItemSelected(null);
			selectedItem = null;

			if (propertySelector.nextSelector() != null) {
				propertySelector.nextSelector().setPropertyHolder(null);
			}
		}
	}

	private boolean isGlobalItem(PropertySelector.PropertyPathItem item) {
		return item instanceof PropertySelector.PropertyItem && ((PropertySelector.PropertyItem) item).isGlobal();
	}

	protected void addPropertiesSwitcher(DisplayedPropertiesSwitcher switcher) {
		add(switcher, "span 2");
	}

	/**
	 * The item always joins the model but is placed on the panel only while the non-global section
	 * is shown.
	 */
	public void addProperty(PropertySelector.PropertyItem item) {
		model.add(item);
		if (showProperties) {
			add(item, "span 2");
		}
	}

	public void setShowProperties(boolean showProperties) {
		this.showProperties = showProperties;
	}

	public List<PropertySelector.PropertyPathItem> getModel() {
		return model;
	}

	public boolean mayContainGlobalProperties() {
		return mayContainGlobal;
	}

	/**
	 * showProperties true means the non-global section is open, so the global section is open only
	 * when it exists and the flag is false.
	 */
	public boolean isGlobalSectionExpanded() {
		return mayContainGlobal && !showProperties;
	}

	@Override
	public void clear() {
		removeAll();
	}

	@Override
	public void refresh() {
		// With reloading true, only the hidden section is collapsed, and neither switcher
		// re-inserts its items.
		applyPropertiesFilter(true);
		revalidate();
		repaint();
	}

	@Override
	public Consumer<PropertySelector.PropertyPathItem> getComponentAdder() {
		return componentAdder;
	}

	private void toggleProperties() {
		showProperties = !showProperties;
		applyPropertiesFilter(false);
		revalidate();
		repaint();
	}

	public void applyPropertiesFilter(boolean reloading) {
		if (showProperties) {
			if (globalSwitcher != null) {
				globalSwitcher.collapse();
			}
			if (!reloading && !hideNonGlobalSwitcher) {
				nonGlobalSwitcher.expand();
			}
		} else {
			if (!hideNonGlobalSwitcher) {
				nonGlobalSwitcher.collapse();
			}
			if (globalSwitcher != null && !reloading) {
				globalSwitcher.expand();
			}
		}
	}

	/**
	 * Scans forward from the index after the selection (or 0), skipping items without a parent
	 * and, when coming from the non-global switcher, global items. For example, with a model [a
	 * (no parent), b, c] and nothing selected, a is skipped and b is selected. Leaving a global
	 * item for a non-global one focuses the non-global switcher instead of selecting.
	 */
	public void selectNextItem(boolean fromNonGlobalSwitcher) {

		int itemNumber = (selectedItem != null ? selectedItem.getIndex() + 1 : 0);
		if (itemNumber < model.size()) {
			PropertySelector.PropertyPathItem newItem = model.get(itemNumber);
			while ((newItem.getParent() == null || (fromNonGlobalSwitcher && isGlobalItem(newItem)))) {
				if (++itemNumber < model.size()) {
					newItem = model.get(itemNumber);
				} else {
					break;
				}
			}

			if (newItem.getParent() != null) {
				if (isGlobalItem(selectedItem) && !isGlobalItem(newItem)) {
					selectPropertiesSwitcher(false);
				} else {
					selectItem(newItem);
				}
			}
		}
	}

	public void selectPreviousItem() {

		boolean globalSwitcher = isGlobalItem(selectedItem);
		// With nothing selected this starts at index 0. If no earlier item has a parent, the code
		// falls through to focus a switcher.
		int itemNumber = (selectedItem != null ? selectedItem.getIndex() - 1 : 0);
		if (!model.isEmpty() && itemNumber >= 0) {
			PropertySelector.PropertyPathItem newItem = model.get(itemNumber);
			while (newItem.getParent() == null) {
				if (--itemNumber < 0) {
					break;
				} else {
					newItem = model.get(itemNumber);
				}
			}

			if (newItem.getParent() != null) {
				// Stepping from a container item back onto a global item focuses the non-global
				// switcher rather than selecting that item.
				if (!(selectedItem instanceof PropertySelector.ContainerItem && isGlobalItem(newItem))) {
					selectItem(newItem);
					return;
				} else {
					globalSwitcher = false;
				}
			}
		}

		// This focuses the global switcher when leaving a global item, and the non-global one
		// otherwise.
		selectPropertiesSwitcher(globalSwitcher);
	}

	private void selectItem(PropertySelector.PropertyPathItem item) {
		selectedItem = item;
		selectedItem.activate();
		scrollToSelectedItem();
	}

	public void selectPropertyPathItem(String pathName) {
		// Only the first item whose name matches is activated. Unlike selectItem, this does not
		// scroll, and when nothing matches the selection is left unchanged.
		Optional<PropertySelector.PropertyPathItem> item = model.stream().filter(x -> pathName.equals(x.getName())).findFirst();
		if (item.isPresent()) {
			item.get().activate();
			selectedItem = item.get();
		}
	}

	public void setSelectedItem(PropertySelector.PropertyPathItem item) {
		selectedItem = item;
		if (selectedItem != null) {
			// Every other model item is deselected. A null item clears the field but leaves the
			// items' selected flags untouched.
			model.stream().filter(x -> x != selectedItem).forEach(i -> i.setSelected(false));
		}
	}

	public void scrollToSelectedItem() {
		if (selectedItem != null) {
			scrollRectToVisible(selectedItem.getBounds());
		}
	}

	public void release() {
		if (nonGlobalSwitcher != null) {
			nonGlobalSwitcher.removeMouseListener(mouseListener);
			nonGlobalSwitcher.removeKeyListener(keyListener);
		}
		if (globalSwitcher != null) {
			globalSwitcher.removeMouseListener(mouseListener);
			globalSwitcher.removeKeyListener(keyListener);
		}
	}

	protected class DisplayedPropertiesSwitcher extends JButton {

		private final Predicate<PropertySelector.PropertyPathItem> filter;

		DisplayedPropertiesSwitcher(String caption, boolean expanded, final Predicate<PropertySelector.PropertyPathItem> filter) {
			super(caption);

			this.filter = filter;
			if (expanded) {
				setIcon(expandedIcon);
			} else {
				setIcon(collapsedIcon);
				// When built from the panel's constructor, the model is still empty, so this only
				// sets the collapsed icon.
				collapse();
			}

			setBorder(new MatteBorder(1, 1, 1, 1, PropertySelector.BORDER_COLOR));
			setHorizontalAlignment(SwingConstants.LEFT);
			setPreferredSize(new Dimension(157, getPreferredSize().height));
			setBorderPainted(false);
			addFocusListener(new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
					setBorderPainted(true);
				}

				@Override
				public void focusLost(FocusEvent e) {
					setBorderPainted(false);
				}
			});
		}

		// Inserts the matching items into the panel directly after this switcher
		private void expand() {
			// If this switcher is not on the panel, childOrder ends at compCount, and the
			// increment pushes it past the limit, so nothing is inserted. For a switcher at index
			// 2, the matching items go to indices 3, 4 and onward in model order.
			int childOrder = 0;
			int compCount = SelectorPanel.this.getComponentCount();
			while (childOrder < compCount && SelectorPanel.this.getComponent(childOrder) != this) {
				++childOrder;
			}

			if (++childOrder <= compCount) {
				for (PropertySelector.PropertyPathItem item : SelectorPanel.this.model) {
					if (filter.test(item)) {
						SelectorPanel.this.add(item, "span 2", childOrder++);
					}
				}
			}

			setIcon(expandedIcon);
		}

		private void collapse() {
			// Container.remove ignores items that are not currently on the panel, so collapsing an
			// already collapsed section is harmless.
			SelectorPanel.this.model.stream().filter(filter).forEach(SelectorPanel.this::remove);
			setIcon(collapsedIcon);
		}

	}


	private class PropertiesSwitcherMouseListener extends MouseAdapter {

		@Override
		public void mouseClicked(MouseEvent e) {
			toggleProperties();
		}
	}

	private class PropertiesSwitcherKeyListener extends KeyAdapter {

		@Override
		public void keyPressed(KeyEvent e) {
			switch (e.getKeyCode()) {
				case KeyEvent.VK_LEFT:
					// Left collapses the focused switcher's section if it is open, and Right opens
					// it if closed. Because one flag drives both sections, toggling one section
					// also flips the other.
					if ((e.getSource() == nonGlobalSwitcher && showProperties) ||
							(e.getSource() == globalSwitcher && !showProperties)) {
						toggleProperties();
					}
					break;

				case KeyEvent.VK_RIGHT:
					if ((e.getSource() == nonGlobalSwitcher && !showProperties) ||
							(e.getSource() == globalSwitcher && showProperties)) {
						toggleProperties();
					}
					break;

				case KeyEvent.VK_DOWN:
					// This resolves to the panel's requestFocus, pulling focus off the switcher
					// before an item is selected.
					requestFocus();
					selectNextItem(e.getSource() == nonGlobalSwitcher);
					break;

				case KeyEvent.VK_UP:
					// Pressing Up with nothing selected and the non-global section open moves
					// focus to the global switcher.
					if (selectedItem == null && showProperties) {
						selectPropertiesSwitcher(true);
					} else {
						requestFocus();
						selectPreviousItem();
					}
					break;

				default:
					break;
			}

			super.keyPressed(e);
		}
	}

}
