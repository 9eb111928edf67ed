package com.welvitro.ready.ui.components.designkit.menus;

import com.eviware.soapui.model.util.MenuUtil;
import com.eviware.soapui.support.UISupport;

import jakarta.annotation.Nonnull;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Popup menu with a search field as its first entry and Up/Down/Space/Enter keyboard navigation
 * over the items the subclass's filter leaves visible.
 */
public abstract class SearchablePopupMenu extends JPopupMenu {
    private SBMenuSearchItem searchPanel;
    /**
     * Index into this popup's components, not into the filtered list; -1 means no item is focused
     * and focus belongs to the search field. After construction index 0 is the search panel and 1
     * its separator.
     */
    private int currentFocusIndex = -1;
    private final KeyAdapter menuItemNavigationListener;
    private boolean isNavigating = false;

    /**
     * Creates a new SearchablePopupMenu with search and navigation capabilities.
     */
    public SearchablePopupMenu() {
        // Assigned first because the add and insert overrides register this listener on every item
        // they receive.
        this.menuItemNavigationListener = createMenuItemNavigationListener();
        this.createSearchPanel();
        this.setupKeyboardNavigation();
        this.add(searchPanel);
        this.addSeparator();
        this.addPopupMenuListener(MenuUtil.POPUP_MENU_DISAPPEAR_LISTENER);
    }

    @Override
    public JMenuItem add(JMenuItem menuItem) {
        if (menuItem != null) {
            menuItem.setFocusable(true);
            menuItem.addKeyListener(menuItemNavigationListener);
        }
        return super.add(menuItem);
    }

    @Override
    public void insert(Component component, int index) {
        if (component instanceof JMenuItem menuItem) {
            menuItem.setFocusable(true);
            menuItem.addKeyListener(menuItemNavigationListener);
        }
        super.insert(component, index);
    }

    private void createSearchPanel() {
        this.searchPanel = new SBMenuSearchItem(
                UISupport.createImageIcon("/com/eviware/soapui/resources/images/search_icon.svg")
        );
        this.searchPanel.registerPopupMenuListener(this::doFilter);

    }

    /**
     * Creates a KeyAdapter for menu item navigation.
     *
     * @return KeyAdapter for menu item navigation
     */
    private KeyAdapter createMenuItemNavigationListener() {
        return new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (!e.isConsumed()) {
                    handleKeyNavigation(e);
                }
            }
        };
    }

    /**
     * Sets up keyboard navigation for the menu.
     */
    private void setupKeyboardNavigation() {
        // Create the listener once and reuse it
        KeyListener keyListener = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (!e.isConsumed()) {
                    handleKeyNavigation(e);
                }
            }
        };

        // Add key listener to search panel
        searchPanel.addKeyListener(keyListener);

        // Add key listener to the menu itself
        addKeyListener(keyListener);
        setFocusable(true);
    }

    /**
     * Handles key navigation for the menu.
     *
     * @param e the KeyEvent to handle
     */
    private void handleKeyNavigation(KeyEvent e) {
        if (e.isConsumed() || isNavigating) return;

        // The reset is deferred with invokeLater, so a second listener reached during this same
        // dispatch cannot move the selection twice for one key press.
        isNavigating = true;
        try {
            processKeyNavigation(e);
        } finally {
            SwingUtilities.invokeLater(() -> isNavigating = false);
        }
    }

    /**
     * Processes the actual key navigation logic.
     *
     * @param e the KeyEvent to process
     */
    private void processKeyNavigation(KeyEvent e) {
        // Only arrows, Space and Enter are consumed; other keys pass through, e.g. as typing in
        // the search field.
        switch (e.getKeyCode()) {
            case KeyEvent.VK_DOWN -> {
                e.consume();
                navigateDown();
            }
            case KeyEvent.VK_UP -> {
                e.consume();
                navigateUp();

            }
            case KeyEvent.VK_SPACE, KeyEvent.VK_ENTER -> {
                e.consume();
                selectCurrentItem();
            }
        }
    }

    /**
     * Retrieves all items within the filtered panel.
     *
     * @return A list of JMenuItem components that are currently in the panel.
     */
    protected List<JMenuItem> getAllMenuItems() {
        List<JMenuItem> menuItems = new ArrayList<>();
        for (Component component : getComponents()) {
            if (component instanceof JMenuItem) {
                menuItems.add((JMenuItem) component);
            }
        }
        return menuItems;
    }

    /**
     * Returns a list of indexes for the filtered menu items that match the current search criteria.
     *
     * @return A list of integers representing the indexes of the filtered menu items.
     */
    @Nonnull
    protected abstract List<Integer> getFilteredMenuItemIndexes();

    /**
     * Function for filtering menu items based on the search text.
     *
     */
    protected abstract void filterMenuItems(String searchText);

    /**
     * Handles navigation downwards in the menu.
     * <p>
     * When the search panel does not have focus and there is no filtered menu item after the
     * current focus index, resets the focus index and focuses the search field.
     * Otherwise, it moves the focus to the filtered menu item following the current focus index.
     */
    private void navigateDown() {
        if (areAllJMenuItemsInvisible()) {
            return;
        }

        // On the last filtered item, Down wraps back to the search field. From the search field
        // the index is -1, so Down picks the first filtered item.
        if (!searchPanel.hasFocus() && getFilteredItemsIndexAfter(currentFocusIndex) == -1) {
            resetCurrentFocusIndex();
            focusSearchField();
            return;
        }

        currentFocusIndex = getFilteredItemsIndexAfter(currentFocusIndex);
        focusMenuItem(currentFocusIndex);
    }

    /**
     * Checks whether all {@link JMenuItem} components in the panel are invisible.
     *
     * @return true if all JMenuItems are invisible, false if at least one is visible.
     */
    private boolean areAllJMenuItemsInvisible() {
        for (Component component : getComponents()) {
            if (component instanceof JMenuItem && component.isVisible()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Handles navigation upwards in the menu.
     * <p>
     * When the search panel has focus, it sets current focus index to the last
     * element in the filtered results and focuses on that menu item.<br>
     * <p>
     * When there is no filtered menu item before the current focus index,
     * resets the focus index and focuses the search field.<br>
     * <p>
     * In all other cases, moves the focus to the filtered menu item preceding
     * the current focus index.
     */
    private void navigateUp() {
        if (areAllJMenuItemsInvisible()) {
            return;
        }

        if (searchPanel.hasFocus()) {
            // MAX_VALUE yields the last filtered index: for [3, 7, 8] it returns 8, so Up from the
            // search field wraps to the bottom.
            currentFocusIndex = getFilteredItemsIndexBefore(Integer.MAX_VALUE);
            focusMenuItem(currentFocusIndex);
        } else if (getFilteredItemsIndexBefore(currentFocusIndex) == -1) {
            resetCurrentFocusIndex();
            focusSearchField();
        } else {
            currentFocusIndex = getFilteredItemsIndexBefore(currentFocusIndex);
            focusMenuItem(currentFocusIndex);
        }
    }

    /**
     * Returns the index of the next visible menu item in the list of filtered menu item indexes that comes after the provided index.
     * (eg: if the list of filtered menu item indexes is {@code [3, 7, 8]}, and the provided index is {@code 3}, it will return {@code 7}.
     *
     * @param currentFocusIndex index in the list of components
     * @return the idx of the item following the one at the provided index or {@code -1} if no such item exists
     */

    private int getFilteredItemsIndexAfter(int currentFocusIndex) {
        List<Integer> filteredIndexes = getFilteredMenuItemIndexes();
        // findFirst gives the nearest following index only if getFilteredMenuItemIndexes is in
        // ascending order.
        return filteredIndexes.stream()
                .filter(index -> index > currentFocusIndex)
                .findFirst()
                .orElse(-1);
    }
    /**
     * Returns the index of the next visible menu item in the list of filtered menu item indexes that comes before the provided index.
     * (eg: if the list of filtered menu item indexes is {@code [3, 7, 8]}, and the provided index is {@code 7}, it will return {@code 3}.
     *
     * @param currentFocusIndex index in the list of components
     * @return the idx of the item preceding the one at the provided index or {@code -1} if no such item exists
     */

    private int getFilteredItemsIndexBefore(int currentFocusIndex) {
        List<Integer> filteredIndexes = getFilteredMenuItemIndexes();
        // Reverses the returned list in place, so getFilteredMenuItemIndexes must return a fresh,
        // modifiable list; an unmodifiable one makes this throw.
        Collections.reverse(filteredIndexes);
        return filteredIndexes.stream()
                .filter(index -> index < currentFocusIndex)
                .findFirst()
                .orElse(-1);
    }

    /**
     * Moves the focus to the menu item at the specified index.
     *
     * @param index the index of the menu item to focus
     */
    private void focusMenuItem(int index) {
        if (index >= 0 && index < getComponentCount()) {
            // The cast requires every filtered index to point at a JMenuItem; a separator's index
            // would throw ClassCastException.
            JMenuItem item = (JMenuItem) getComponent(index);
            item.requestFocusInWindow();
            // Clearing first leaves exactly one item armed.
            clearAllSelections();
            item.setArmed(true);
            item.setSelected(true);
        }
    }

    /**
     * Clears the current selections.
     */
    protected void clearAllSelections() {
        List<JMenuItem> menuItems = getAllMenuItems();
        for (JMenuItem item : menuItems) {
            item.setArmed(false);
            item.setSelected(false);
        }
    }

    /**
     * Selects the current item or executes the current action.
     */
    private void selectCurrentItem() {
        if (isFocusWithinComponentCountRange()) {
            JMenuItem item = (JMenuItem) getComponent(currentFocusIndex);
            // Vertical menus toggle in place and keep the popup open; any other item runs its
            // action and closes the popup, which also clears the search through setVisible.
            if (item instanceof SBVerticalMenu verticalMenu) {
                verticalMenu.toggleMenuState();
            } else {
                item.doClick();
                setVisible(false);
            }
        }
    }

    private boolean isFocusWithinComponentCountRange() {
        return currentFocusIndex >= 0 && currentFocusIndex < getComponentCount();
    }

    /**
     * Filters the menu items based on the search text.
     *
     * @param text the search text to filter by
     */
    private void doFilter(String text) {
        filterMenuItems(text);
        // The old index may point at an item the new filter hid. pack resizes the popup to the
        // items left visible.
        resetCurrentFocusIndex();
        pack();
    }

    /**
     * Focuses the search field and clears all selections.
     */
    private void focusSearchField() {
        // Deferred so the focus request runs after the popup is shown and the current event has
        // finished.
        SwingUtilities.invokeLater(() -> {
            searchPanel.requestFocusInWindow();
            searchPanel.selectAll();
            clearAllSelections();
        });
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            focusSearchField();
        } else {
            // Clearing the text and refiltering with "" restores the full item list for the next
            // opening.
            searchPanel.setText("");
            doFilter("");
        }
    }

    /**
     * Resets the current focus index to no focused item and clears all selections.
     */
    private void resetCurrentFocusIndex() {
        currentFocusIndex = -1;
        clearAllSelections();
    }

}
