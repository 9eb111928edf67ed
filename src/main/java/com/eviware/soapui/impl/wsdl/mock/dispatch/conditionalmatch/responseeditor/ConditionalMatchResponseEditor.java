/*
 * Shows the REST mock responses of one RestMockAction in a filterable Swing list, with a toolbar
 * to add, delete, copy, edit and reorder them. The list model reads straight from the response
 * list held in the action's config, so the panel keeps no copy of its own. A search filter swaps
 * in a subset of that list, chosen by name. Each toolbar action maps the selected list value back
 * to its position in the full list with indexOf, calls the matching operation method or dialog
 * action, then calls refreshResponseList so the view re-reads the list. Edits that rename a
 * response, and every move, report the default response name through a ResponseChangeListener,
 * which must be set before those actions run.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.responseeditor;

import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.actions.mockoperation.NewMockResponseAction;
import com.eviware.soapui.impl.wsdl.actions.mockresponse.CloneRestMockResponseAction;
import com.eviware.soapui.impl.wsdl.actions.mockresponse.EditMockResponseAction;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchViewSettings;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ResponseFileModel;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.eviware.soapui.support.svg.SVGIconUtils;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;
import com.welvitro.ready.util.search.SearchField;
import com.welvitro.ready.util.search.SearchStateListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;

public class ConditionalMatchResponseEditor extends JPanel {
    private static final MessageSupport messages = MessageSupport.getMessages(ConditionalMatchResponseEditor.class);

    private static final String RESPONSE_ASSIGNED_ERROR_MESSAGE = "Response is assigned to an existing Match and cannot be deleted";
    private static final String MULTIPLE_RESPONSES_ASSIGNED_ERROR_MESSAGE = "The following responses are assigned to a Conditional Match and cannot be deleted: ";
    private SearchField searchField;

    private JButton addButton;
    private JButton deleteButton;
    private JButton copyButton;

    private JButton editButton;
    private JButton moveUpButton;
    private JButton moveDownButton;
    private JButton moveTopButton;
    private JButton moveBottomButton;
    private JButton helpButton;

    /**
     * Displays the model's current view, which is a filtered subset while search text is present,
     * so a row number here matches a position in restMockResponseList only when no filter is
     * active.
     */
    private final JList<RESTMockResponseConfig> responseList;
    private final ResponseListModel responseListModel;
    private final RestMockAction operation;
    /**
     * Full, unfiltered response list taken once from the operation's config; every action looks up
     * positions here, and refreshResponseList re-reads it after each change.
     */
    private final List<RESTMockResponseConfig> restMockResponseList;
    /**
     * Built at the end of the constructor, after the toolbar; AddAction reads this field only when
     * clicked, so the ordering does not matter.
     */
    private final ResponseAddListener responseAddListener;

    /**
     * Stays null until setResponseChangeListener is called; EditAction and the four move actions
     * call it without a null check.
     */
    private ResponseChangeListener responseChangeListener;

    /**
     * Overrides getSize and getElementAt to read from filteredResponses instead of
     * DefaultListModel's own storage. Because of this, the inherited add and remove methods have
     * no effect on what is shown, and changes reach the JList only through the fire methods below.
     */
    private class ResponseListModel extends DefaultListModel<RESTMockResponseConfig> {
        /**
         * Either the very same list object as restMockResponseList, when no filter is set, or a
         * new list built by toList().
         */
        private List<RESTMockResponseConfig> filteredResponses;
        /**
         * Starts empty so the first setResponses call shares the full list unfiltered.
         */
        private String filterText = "";

        public ResponseListModel(List<RESTMockResponseConfig> responses) {
            this.filteredResponses = responses;
        }

        @Override
        public int getSize() {
            return filteredResponses.size();
        }

        @Override
        public RESTMockResponseConfig getElementAt(int index) {
            return filteredResponses.get(index);
        }

        /**
         * Only stores the text; it takes effect on the next setResponses call, which is made
         * through refreshResponseList.
         */
        public void setFilterText(String filterText) {
            this.filterText = filterText;
        }

        /**
         * A blank filter shares the full list by reference. Any other filter keeps the responses
         * whose name contains the text, ignoring case. For example, filter "ok" over "OK 200",
         * "Book" and "Error" keeps the first two in their original order, so the filtered view
         * keeps the relative order of the full list.
         */
        public void setResponses(List<RESTMockResponseConfig> responses) {
            if (filterText.isBlank()) {
                filteredResponses = responses;
            } else {
                filteredResponses = responses.stream()
                        .filter(response -> StringUtils.containsIgnoreCase(response.getName(), filterText))
                        .toList();
            }
        }

        /**
         * Announces the whole range as changed so the JList re-reads every row; this is needed
         * because the backing list is swapped or mutated behind the model's back.
         */
        public void refresh() {
            fireContentsChanged(this, 0, getSize());
        }

        public void fireAdded() {
            fireIntervalAdded(this, getSize(), getSize());
        }

        public void fireRemoved(int index) {
            fireIntervalRemoved(this, index, index);
        }
    }

    /**
     * Wires the model to the operation's live response list and repaints button states on each
     * selection change. The toolbar is built here, so all buttons exist before any selection event
     * can reach refreshButtons.
     */
    public ConditionalMatchResponseEditor(RestMockAction operation) {
        super(new BorderLayout());

        this.operation = operation;
        this.restMockResponseList = operation.getConfig().getResponseList();
        this.responseListModel = new ResponseListModel(restMockResponseList);

        this.responseList = new JList<>(responseListModel);
        responseList.setCellRenderer(new ResponseListCellRenderer());
        responseList.addListSelectionListener(e -> refreshButtons());

        add(buildItemsToolbar(), BorderLayout.NORTH);
        add(new CommonJScrollPane(responseList), BorderLayout.CENTER);

        setPreferredSize(ConditionalMatchViewSettings.EDITOR_SIZE);
        responseAddListener = new ResponseAddListenerImpl();
    }

    /**
     * All buttons except add and help start disabled; refreshButtons enables them once a row is
     * selected.
     */
    private JXToolBar buildItemsToolbar() {
        JXToolBar toolbar = UISupport.createSmallToolbar();

        addButton = UISupport.createToolbarButton(new AddAction());
        toolbar.addFixed(addButton);

        deleteButton = UISupport.createToolbarButton(new DeleteAction());
        deleteButton.setEnabled(false);
        toolbar.addFixed(deleteButton);

        toolbar.addSeparator();

        copyButton = UISupport.createToolbarButton(new CopyAction());
        copyButton.setEnabled(false);
        toolbar.addFixed(copyButton);

        editButton = UISupport.createToolbarButton(new EditAction());
        editButton.setEnabled(false);
        toolbar.addFixed(editButton);

        toolbar.addSeparator();

        moveUpButton = UISupport.createToolbarButton(new MoveUpAction());
        moveUpButton.setEnabled(false);
        toolbar.addFixed(moveUpButton);

        moveDownButton = UISupport.createToolbarButton(new MoveDownAction());
        moveDownButton.setEnabled(false);
        toolbar.addFixed(moveDownButton);

        moveTopButton = UISupport.createToolbarButton(new MoveTopAction());
        moveTopButton.setEnabled(false);
        toolbar.addFixed(moveTopButton);

        moveBottomButton = UISupport.createToolbarButton(new MoveBottomAction());
        moveBottomButton.setEnabled(false);
        toolbar.addFixed(moveBottomButton);

        // Filtering clears the selection first so that a value hidden by the new filter does not
        // stay selected. It then rebuilds the view, updates the buttons, and selects the first
        // match if there is one. That selection fires the selection listener, which runs
        // refreshButtons again with the new row.
        searchField =
                new SearchField(
                        new SearchStateListener() {
                            @Override
                            public void setFilterText(String text) {
                                responseList.clearSelection();
                                responseListModel.setFilterText(text);
                                refreshResponseList();
                                refreshButtons();
                                if (!responseListModel.filteredResponses.isEmpty()) {
                                    responseList.setSelectedIndex(0);
                                }
                            }

                            // Unlike setFilterText, this leaves the current selection untouched.
                            @Override
                            public void clearFilterText() {
                                responseListModel.setFilterText("");
                                refreshResponseList();
                                refreshButtons();
                            }
                        });
        // Setting the minimum, preferred and maximum sizes to the same value fixes the field's
        // width in the toolbar.
        searchField.setMinimumSize(ConditionalMatchViewSettings.SEARCH_SIZE);
        searchField.setPreferredSize(ConditionalMatchViewSettings.SEARCH_SIZE);
        searchField.setMaximumSize(ConditionalMatchViewSettings.SEARCH_SIZE);
        toolbar.add(searchField);

        helpButton =
                ModelItemDesktopPanel.createActionButton(
                        new ShowOnlineHelpAction("/virtualization/configure/dispatch/conditional-match.html"), true);
        // The glue takes up the free space, pushing the help button to the right end of the
        // toolbar.
        toolbar.add(Box.createHorizontalGlue());
        toolbar.add(helpButton);

        return toolbar;
    }

    /**
     * Delete works on any non-empty selection, including several rows. Edit and copy need exactly
     * one row. The move buttons also need an empty filter and a row that is not already at the
     * edge it would move toward. getSelectedIndex gives the lowest selected row.
     */
    private void refreshButtons() {
        RESTMockResponseConfig selectedRule = responseList.getSelectedValue();
        int selectedIndex = responseList.getSelectedIndex();
        int selectedIndexCount = responseList.getSelectedIndices().length;
        deleteButton.setEnabled(selectedRule != null);
        editButton.setEnabled(enableButtons(selectedRule, selectedIndexCount));
        copyButton.setEnabled(enableButtons(selectedRule, selectedIndexCount));
        moveUpButton.setEnabled(enableMoveUpButtons(selectedRule, selectedIndex, selectedIndexCount));
        moveTopButton.setEnabled(enableMoveUpButtons(selectedRule, selectedIndex, selectedIndexCount));
        moveDownButton.setEnabled(enableMoveDownButtons(selectedRule, selectedIndex, selectedIndexCount));
        moveBottomButton.setEnabled(enableMoveDownButtons(selectedRule, selectedIndex, selectedIndexCount));
    }

    private boolean enableButtons(RESTMockResponseConfig mockResponseConfig, int selectedIndexCount) {
        // selectedIndexCount < 2 together with a non-null selected value means exactly one row is
        // selected.
        return (mockResponseConfig != null && selectedIndexCount < 2);
    }

    private boolean enableMoveUpButtons(RESTMockResponseConfig mockResponseConfig, int selectedIndex,
                                        int selectedIndexCount) {
        // Moves are allowed only without a filter, because only then does the view row equal the
        // position in the full list that the operation's move methods expect. With three
        // responses, row 0 disables up and top.
        return (mockResponseConfig != null && selectedIndex > 0
                && selectedIndexCount < 2 && responseListModel.filterText.isBlank());
    }

    private boolean enableMoveDownButtons(RESTMockResponseConfig mockResponseConfig, int selectedIndex,
                                          int selectedIndexCount) {
        // With three responses, row 2 disables down and bottom, because 2 < 3 - 1 is false.
        return (mockResponseConfig != null && selectedIndex < responseList.getModel().getSize() - 1
                && selectedIndexCount < 2 && responseListModel.filterText.isBlank());
    }

    /**
     * Counts the full list, not the filtered rows.
     */
    public int getResponseCount() {
        return restMockResponseList.size();
    }

    public ResponseAddListener getResponseAddListener() {
        return responseAddListener;
    }

    /**
     * Covers every response, including those hidden by the filter, so a generated name is unique
     * across the whole operation.
     */
    private List<String> getResponseNames() {
        return restMockResponseList.stream().map(ModelItemConfig::getName).toList();
    }

    private final class AddAction extends AbstractAction {
        public AddAction() {
            putValue(SHORT_DESCRIPTION, messages.get("Add a response"));
            SVGIconUtils.setStateImagesToAction(this, "/add.svg");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The menu receives the shared responseAddListener, whose callbacks create the
            // response and refresh the list.
            var menu = new AddResponseMenu(responseAddListener);
            menu.show(addButton, addButton.getX(), addButton.getY());
        }
    }

    private final class CopyAction extends AbstractAction {
        public CopyAction() {
            putValue(SHORT_DESCRIPTION, messages.get("Copy the response"));
            putValue(SMALL_ICON, SVGCollectionManager.getOrCreateImage("/clone.svg",
                    SVGIconState.DEFAULT));
            putValue("rolloverIcon", SVGCollectionManager.getOrCreateImage("/clone.svg",
                    SVGIconState.HOVERED));
            putValue("disabledIcon", SVGCollectionManager.getOrCreateImage("/clone.svg",
                    SVGIconState.DISABLED));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            RESTMockResponseConfig selectedValue = responseList.getSelectedValue();
            // getSelectedValue is null when nothing is selected; the early return below relies on
            // indexOf then giving -1.
            int selectedIndex = restMockResponseList.indexOf(selectedValue);

            if (selectedIndex < 0) {
                return;
            }

            RestMockResponse response = operation.getMockResponseAt(selectedIndex);
            new CloneRestMockResponseAction().perform(response, null);

            // The refresh must come before the selection below so that the model already contains
            // the clone.
            refreshResponseList();
            // Selects the clone, the last entry of the full list, by value so the filtered view
            // row is used.
            responseList.setSelectedValue(restMockResponseList.get(getResponseCount() - 1), true);
        }
    }

    private final class DeleteAction extends AbstractAction {
        public DeleteAction() {
            putValue(SMALL_ICON, SVGCollectionManager.getOrCreateImage("/delete.svg",
                    SVGIconState.DEFAULT));
            putValue("rolloverIcon", SVGCollectionManager.getOrCreateImage("/delete.svg",
                    SVGIconState.HOVERED));
            putValue("disabledIcon", SVGCollectionManager.getOrCreateImage("/delete.svg",
                    SVGIconState.DISABLED));
            putValue(SHORT_DESCRIPTION, messages.get("Delete the response"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The first selected value is used only for the single-selection check; the deletions
            // themselves work on the full-list positions of every selected value.
            RESTMockResponseConfig restMockResponse = responseList.getSelectedValue();
            List<RESTMockResponseConfig> selectedResponses = responseList.getSelectedValuesList();
            List<Integer> selectedIndices = selectedResponses.stream().map(restMockResponseList::indexOf).toList();
            // isValidResponse returns true, and has already shown an error, when a single selected
            // response is used by a conditional match; in that case nothing is deleted.
            if (!hasSelectedIndices(selectedIndices) || isValidResponse(restMockResponse, selectedIndices)) {
                return;
            }

            List<String> assignedResponseName = new ArrayList<>();
            List<String> unassignedResponseName = new ArrayList<>();
            // Sorts the selected responses by whether any conditional match names them, so the
            // dialog can list both groups.
            for (int selectedIndex : selectedIndices) {
                RESTMockResponseConfig response = restMockResponseList.get(selectedIndex);
                if (isAssignedToConditionalMatch(response)) {
                    assignedResponseName.add(response.getName());
                } else {
                    unassignedResponseName.add(response.getName());
                }
            }

            String assignedResponses = String.join(", ", assignedResponseName);
            String unassignedResponses = String.join(", ", unassignedResponseName);
            // Mixed selection: for example, selecting A (assigned), B and C lists "A" as blocked
            // and "B, C" for deletion; confirming removes only B and C.
            if (!assignedResponses.isEmpty() && !unassignedResponses.isEmpty()) {
                String message = String.format("The following responses are assigned to a Conditional Match and cannot be deleted: %s.%n"
                                + "If You click 'Yes', the following responses will be deleted: %s",
                        assignedResponses, unassignedResponses);
                if (UISupport.confirm(message, "Delete Signature")) {
                    // The filter compares by name, so a response is kept back whenever its name
                    // equals that of an assigned response.
                    int[] unassignedResponseIndices = selectedIndices.stream()
                            .filter(index -> !assignedResponseName.contains(restMockResponseList.get(index)
                                    .getName())).mapToInt(Integer::intValue).toArray();
                    deleteResponse(unassignedResponseIndices);
                }
            } else if (!assignedResponses.isEmpty()) {
                UISupport.showErrorMessage(MULTIPLE_RESPONSES_ASSIGNED_ERROR_MESSAGE + assignedResponses);
            } else if (!unassignedResponses.isEmpty()) {
                String message = String.format("The following responses will be deleted: %s. Click 'Yes' to confirm", unassignedResponses);
                if (UISupport.confirm(message, "Delete Response")) {
                    deleteResponse(selectedIndices.stream()
                            .filter(index -> !assignedResponseName.contains(restMockResponseList.get(index)
                                    .getName())).mapToInt(Integer::intValue).toArray());
                }
            } else {
                if (UISupport.confirm("Delete selected response", "Delete")) {
                    deleteResponse(selectedIndices.stream()
                            .filter(index -> !assignedResponseName.contains(restMockResponseList.get(index)
                                    .getName())).mapToInt(Integer::intValue).toArray());
                }
            }
        }

        private boolean hasSelectedIndices(List<Integer> selectedIndices) {
            return !selectedIndices.isEmpty();
        }

        private boolean isValidResponse(RESTMockResponseConfig restMockResponse, List<Integer> selectedIndices) {
            if (selectedIndices.size() == 1 && Objects.nonNull(restMockResponse) && isAssignedToConditionalMatch(restMockResponse)) {
                UISupport.showErrorMessage(RESPONSE_ASSIGNED_ERROR_MESSAGE);
                return true;
            }

            return false;
        }

        /**
         * Removes from the last entry of the array to the first. Because getSelectedValuesList
         * follows row order, and the filtered view keeps the full list's order, the array ascends.
         * With [1, 3], removing 3 first keeps 1 valid; removing 1 first would shift the old 3 to
         * position 2. The selection is cleared before the view is rebuilt so that no stale rows
         * stay selected.
         */
        private void deleteResponse(int[] selectedIndices) {
            for (int i = selectedIndices.length - 1; i >= 0; i--) {
                operation.removeMockResponse(selectedIndices[i]);
            }
            responseList.clearSelection();
            refreshResponseList();
        }

        /**
         * Matches by name against every conditional match's response name, not by object identity.
         */
        private boolean isAssignedToConditionalMatch(RESTMockResponseConfig selectedResponse) {
            return operation.getConfig().getConditionalMatchList().stream()
                    .anyMatch(match -> selectedResponse.getName().equals(match.getResponseName()));
        }
    }

    private final class EditAction extends AbstractAction {
        public EditAction() {
            putValue(SMALL_ICON, SVGCollectionManager.getOrCreateImage("/rename.svg",
                    SVGIconState.DEFAULT));
            putValue("rolloverIcon", SVGCollectionManager.getOrCreateImage("/rename.svg",
                    SVGIconState.HOVERED));
            putValue("disabledIcon", SVGCollectionManager.getOrCreateImage("/rename.svg",
                    SVGIconState.DISABLED));
            putValue(SHORT_DESCRIPTION, messages.get("Edit the response"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            RESTMockResponseConfig selectedValue = responseList.getSelectedValue();
            int selectedIndex = restMockResponseList.indexOf(selectedValue);

            if (selectedIndex < 0) {
                return;
            }

            RESTMockResponseConfig element = restMockResponseList.get(selectedIndex);
            // The old name and the default response are captured before the dialog runs, because
            // the dialog may rename the element in place.
            String oldName = element.getName();
            String defaultResponse = operation.getDefaultResponse();
            RestMockResponse response = operation.getMockResponseAt(selectedIndex);
            new EditMockResponseAction().perform(response, null);

            refreshResponseList();

            // Notifies only on rename. For example, with default "R1", renaming "R1" to "R2" sends
            // "R2", while renaming "R3" to "R4" sends "R1" unchanged.
            if (!oldName.equals(element.getName())) {
                String currentDefaultResponse = getCurrentDefaultResponse(defaultResponse, oldName, element.getName());
                responseChangeListener.onChange(currentDefaultResponse);
            }
        }
    }

    /**
     * Carries the default across a rename: the new name is returned only when the renamed response
     * was the default.
     */
    private String getCurrentDefaultResponse(String defaultResponse, String oldName, String newName) {
        return defaultResponse.equals(oldName) ? newName : defaultResponse;
    }

    private final class MoveUpAction extends AbstractAction {
        public MoveUpAction() {
            SVGIconUtils.setStateImagesToAction(this, "/move_up.svg");
            putValue(SHORT_DESCRIPTION, "Move up");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            RESTMockResponseConfig selectedValue = responseList.getSelectedValue();
            int selectedIndex = restMockResponseList.indexOf(selectedValue);

            if (selectedIndex < 0) {
                return;
            }

            String defaultResponse = operation.getDefaultResponse();
            // Selection is set by row before the swap; after the swap that row holds the moved
            // response, so the selection follows it. This relies on the filter being empty, which
            // the button's enabling rule ensures.
            responseList.setSelectedIndex(selectedIndex - 1);
            operation.swapMockResponses(selectedIndex, selectedIndex - 1);
            // Sends the default response name captured before the move.
            responseChangeListener.onChange(defaultResponse);
            refreshResponseList();
        }
    }

    private final class MoveDownAction extends AbstractAction {
        public MoveDownAction() {
            SVGIconUtils.setStateImagesToAction(this, "/move_down.svg");
            putValue(SHORT_DESCRIPTION, messages.get("Move down"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            RESTMockResponseConfig selectedValue = responseList.getSelectedValue();
            int selectedIndex = restMockResponseList.indexOf(selectedValue);

            if (selectedIndex < 0) {
                return;
            }

            String defaultResponse = operation.getDefaultResponse();
            // The mirror of MoveUpAction: row selectedIndex + 1 holds the moved response after the
            // swap.
            responseList.setSelectedIndex(selectedIndex + 1);
            operation.swapMockResponses(selectedIndex, selectedIndex + 1);
            responseChangeListener.onChange(defaultResponse);
            refreshResponseList();
        }
    }

    private final class MoveTopAction extends AbstractAction {
        public MoveTopAction() {
            SVGIconUtils.setStateImagesToAction(this, "/dbl_arrow_up.svg");
            putValue(SHORT_DESCRIPTION, messages.get("Move to top"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            RESTMockResponseConfig selectedValue = responseList.getSelectedValue();
            int selectedIndex = restMockResponseList.indexOf(selectedValue);

            if (selectedIndex < 0) {
                return;
            }

            String defaultResponse = operation.getDefaultResponse();
            // The moved response ends up at row 0, so selecting row 0 ahead of time keeps it
            // selected.
            responseList.setSelectedIndex(0);
            operation.moveTopMockResponse(selectedIndex);
            responseChangeListener.onChange(defaultResponse);
            refreshResponseList();
        }
    }

    private final class MoveBottomAction extends AbstractAction {
        public MoveBottomAction() {
            SVGIconUtils.setStateImagesToAction(this, "/dbl_arrow_down.svg");
            putValue(SHORT_DESCRIPTION, messages.get("Move to bottom"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            RESTMockResponseConfig selectedValue = responseList.getSelectedValue();
            int selectedIndex = restMockResponseList.indexOf(selectedValue);

            if (selectedIndex < 0) {
                return;
            }

            String defaultResponse = operation.getDefaultResponse();
            // The last row of the full list is where moveBottomMockResponse puts the response;
            // with no filter this equals the last view row.
            responseList.setSelectedIndex(getResponseCount() - 1);
            operation.moveBottomMockResponse(selectedIndex);
            responseChangeListener.onChange(defaultResponse);
            refreshResponseList();
        }
    }

    /**
     * Re-applies the current filter to the full list, then announces a full-range change and
     * repaints. Every action that changes the responses ends by calling this.
     */
    public void refreshResponseList() {
        if (responseListModel != null) {
            responseListModel.setResponses(restMockResponseList);
            responseListModel.refresh();
        }

        if (responseList != null) {
            responseList.invalidate();
            responseList.repaint();
        }
    }

    private final class ResponseAddListenerImpl implements ResponseAddListener {
        @Override
        public RestMockResponse onResponseFromFileAdded(ResponseFileModel fileModel) {
            // The file's name is made unique against all existing response names, including
            // filtered-out ones, before the response is created.
            String uniqueName = StringUtils.generateUniqueAutoincrementName(fileModel.getName(), getResponseNames());
            RestMockResponse newResponse = operation.addNewMockResponse(uniqueName);
            newResponse.setResponseContent(fileModel.getBody());
            newResponse.setResponseHttpStatus(fileModel.getStatus());
            newResponse.setContentType(fileModel.getContentType());
            // Refreshes after the body, status and content type are set, so the view shows the
            // finished response; the response is also returned to the caller.
            refreshResponseList();

            return newResponse;
        }

        public void onEmptyResponseAdded() {
            // Naming and creating the response are left to NewMockResponseAction; this method only
            // refreshes the view afterwards.
            new NewMockResponseAction().perform(operation, null);
            refreshResponseList();
        }
    }

    /**
     * Must be called before any edit that renames a response or any move, since those actions call
     * the listener directly.
     */
    public void setResponseChangeListener(ResponseChangeListener responseChangeListener) {
        this.responseChangeListener = responseChangeListener;
    }

    public void clearFilters() {
        searchField.clearSearchText();
    }
}
