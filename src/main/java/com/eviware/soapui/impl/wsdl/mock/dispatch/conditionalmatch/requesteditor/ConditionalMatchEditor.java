/*
 * A Swing panel that lists the conditional matches held in a REST mock action's config. It lets
 * the user filter them by name text and by signature, and add, delete, copy, edit, reorder or
 * record them. The list model shows a filtered view of the backing conditionalMatchList, and each
 * action that changes that list afterwards calls refreshConditionalMatchList to rebuild the view
 * and repaint. Toolbar buttons are re-enabled by refreshButtons whenever the selection or a filter
 * changes. Reordering is only enabled with no filter active, so view positions equal positions in
 * the backing list. New matches come in through ConditionalMatchAddListenerImpl, which AddAction
 * hands to the add menu, and several paths then notify an optional external model-changed
 * listener.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor;

import com.eviware.soapui.actions.VirtTransactionLogPrefs;
import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchFileModel;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchModelChangedListener;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchRequestFileModel;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchViewSettings;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ResponseFileModel;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.SignatureOption;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.SignatureVerifier;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings.MagicStringInjector;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.recordFromTrafficEditor.ConditionalMatchDiscoveryViewLauncher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.responseeditor.ResponseAddListener;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchJsonModelMapper;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchingModelMapper;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchingSignatureModelMapper;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.eviware.soapui.support.svg.SVGIconUtils;
import com.eviware.soapui.ui.common.dialog.PickUniqueNameDialog;
import com.eviware.soapui.ui.conditionalMatching.ConditionalMatchingEditorDialog;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.ReadyApiServiceLocator;
import com.welvitro.ready.util.XmlBeansUtils;
import com.welvitro.ready.util.search.SearchField;
import com.welvitro.ready.util.search.SearchStateListener;
import com.welvitro.soapui.ui.components.combobox.ComboBoxFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

public class ConditionalMatchEditor extends JPanel {
    private static final MessageSupport messages = MessageSupport.getMessages(ConditionalMatchEditor.class);
    /**
     * The two fixed combo entries, always listed ahead of the mock action's own signature names.
     */
    private static final String[] DEFAULT_SIGNATURES = {SignatureOption.ALL.getName(), SignatureOption.NO_SIGNATURE.getName()};
    /**
     * Base name for blank or signature-based matches; generateUniqueAutoincrementName turns it
     * into a name unused by the current matches.
     */
    private static final String NEW_CONDITIONAL_MATCH_NAME = "New Match";
    private SearchField searchField;
    private JButton addButton;
    private JButton deleteButton;
    private JButton copyButton;
    private JButton editButton;
    private JButton recordButton;
    private JButton moveUpButton;
    private JButton moveDownButton;
    private JButton moveTopButton;
    private JButton moveBottomButton;
    private JButton helpButton;
    private JComboBox<?> signatureSelector;

    private JList<ConditionalMatchModelConfig> matchList;
    private ConditionalMatchListModel conditionalMatchListModel;
    private SignatureListModel signatureListModel;
    private final RESTMockActionConfig restMockActionModel;
    /**
     * Response configs of the operation passed to the constructor, handed to every
     * ConditionalMatchingEditorDialog.
     */
    private final List<RESTMockResponseConfig> responseList;
    /**
     * Backing list of matches in dispatch order; deletes and reorders act on it, and the list
     * model rebuilds its view from it.
     */
    private final List<ConditionalMatchModelConfig> conditionalMatchList;
    /**
     * Signature configs read once in the constructor; SignatureListModel builds the combo entries
     * from this list on every call.
     */
    private final List<ConditionalMatchSignatureModelConfig> signatureList;
    private WsdlProject currentProject;
    private final ConditionalMatchJsonModelMapper conditionalMatchJsonModelMapper;
    private final SignatureVerifier signatureVerifier;
    private ConditionalMatchModelChangedListener modelChangedListener;
    private ResponseAddListener responseAddListener;
    private ConditionalMatchingSignatureModelMapper conditionalMatchingSignatureModelMapper;
    private ConditionalMatchingModelMapper conditionalMatchingModelMapper;
    private final RestMockAction restMockAction;
    private final ConditionalMatchAddListener conditionalMatchAddListener;
    private final MagicStringInjector jsonMagicStringInjector;
    /**
     * Created lazily by getRecordFromTrafficViewLauncher.
     */
    private ConditionalMatchDiscoveryViewLauncher recordFromTrafficViewLauncher;

    /**
     * The operation argument supplies the project and the response list, while restMockAction is
     * used for the editor dialogs, recording and default response lookup. Order matters: both list
     * models must exist before buildItemsToolbar, which wires the combo to signatureListModel and
     * the search listener to conditionalMatchListModel.
     */
    public ConditionalMatchEditor(RESTMockActionConfig restMockActionModel, RestMockAction operation, RestMockAction restMockAction) {
        super(new BorderLayout());
        this.restMockAction = restMockAction;
        Injector injector = ReadyApiServiceLocator.getInstance().getInjector();
        this.conditionalMatchJsonModelMapper = injector.getInstance(ConditionalMatchJsonModelMapper.class);
        this.signatureVerifier = injector.getInstance(SignatureVerifier.class);
        this.jsonMagicStringInjector = injector.getInstance(Key.get(MagicStringInjector.class, Names.named("JSON")));
        this.restMockActionModel = restMockActionModel;
        this.conditionalMatchList = restMockActionModel.getConditionalMatchList();
        this.signatureList = restMockActionModel.getSignatureList();
        this.currentProject = operation.getMockService().getProject();

        this.responseList = operation.getConfig().getResponseList();
        this.conditionalMatchListModel = new ConditionalMatchListModel(this.conditionalMatchList);
        this.signatureListModel = new SignatureListModel();
        // Starts the combo on the ALL entry, matching the list model's default filterSignatureName
        // so the first view is unfiltered.
        this.signatureListModel.setSelectedItem(SignatureOption.ALL.getName());
        // The list model starts by wrapping the full backing list directly, so no filtering
        // applies until a filter changes.
        this.matchList = new JList(this.conditionalMatchListModel);
        this.matchList.setCellRenderer(new ConditionalMatchListCellRenderer());
        // Every selection change, including those the move actions make, re-evaluates which
        // buttons are usable.
        this.matchList.addListSelectionListener(e -> refreshButtons());
        this.add(buildItemsToolbar(), "North");
        this.add(new CommonJScrollPane(matchList), "Center");
        this.setPreferredSize(ConditionalMatchViewSettings.EDITOR_SIZE);
        // Created after the UI; AddAction passes this instance to each add menu, and callers can
        // fetch it through the getter.
        conditionalMatchAddListener = new ConditionalMatchAddListenerImpl();
        initMappers();
    }

    /**
     * Resolves the two mappers that onMatchFromSignatureAdded and addNewSignature use; the
     * constructor calls it last, so they are set before any add callback can run.
     */
    private void initMappers() {
        Injector injector = ReadyApiServiceLocator.getInstance().getInjector();
        conditionalMatchingSignatureModelMapper = injector.getInstance(ConditionalMatchingSignatureModelMapper.class);
        conditionalMatchingModelMapper = injector.getInstance(ConditionalMatchingModelMapper.class);
    }

    public ConditionalMatchAddListener getConditionalMatchAddListener() {
        return conditionalMatchAddListener;
    }

    public void setConditionalMatchModelChangedListener(ConditionalMatchModelChangedListener modelChangedListener) {
        this.modelChangedListener = modelChangedListener;
    }

    public void setResponseAddListener(ResponseAddListener responseAddListener) {
        this.responseAddListener = responseAddListener;
    }

    /**
     * No-op when no listener was set. Edit, record, and the blank, file and signature add paths
     * call it; delete, copy, reorder and onMatchAdded do not.
     */
    private void modelChanged() {
        if (Objects.nonNull(modelChangedListener)) {
            modelChangedListener.onModelChanged();
        }
    }

    /**
     * Only the add and record buttons start enabled; the others wait for refreshButtons to see a
     * selection.
     */
    private JXToolBar buildItemsToolbar() {
        JXToolBar toolbar = UISupport.createSmallToolbar();
        this.addButton = UISupport.createToolbarButton(new ConditionalMatchEditor.AddAction());
        toolbar.addFixed(this.addButton);
        this.deleteButton = UISupport.createToolbarButton(new ConditionalMatchEditor.DeleteAction());
        this.deleteButton.setEnabled(false);
        toolbar.addFixed(this.deleteButton);
        toolbar.addSeparator();
        this.copyButton = UISupport.createToolbarButton(new ConditionalMatchEditor.CopyAction());
        this.copyButton.setEnabled(false);
        toolbar.addFixed(this.copyButton);
        this.editButton = UISupport.createToolbarButton(new ConditionalMatchEditor.EditAction());
        this.editButton.setEnabled(false);
        toolbar.addFixed(this.editButton);
        toolbar.addSeparator();
        this.recordButton = UISupport.createToolbarButton(new ConditionalMatchEditor.RecordAction());
        recordButton.setEnabled(true);
        toolbar.addFixed(this.recordButton);

        this.moveUpButton = UISupport.createToolbarButton(new ConditionalMatchEditor.MoveUpAction());
        this.moveUpButton.setEnabled(false);
        toolbar.addFixed(this.moveUpButton);
        this.moveDownButton = UISupport.createToolbarButton(new ConditionalMatchEditor.MoveDownAction());
        this.moveDownButton.setEnabled(false);
        toolbar.addFixed(moveDownButton);
        this.moveTopButton = UISupport.createToolbarButton(new ConditionalMatchEditor.MoveTopAction());
        this.moveTopButton.setEnabled(false);
        toolbar.addFixed(moveTopButton);
        this.moveBottomButton = UISupport.createToolbarButton(new ConditionalMatchEditor.MoveBottomAction());
        this.moveBottomButton.setEnabled(false);
        toolbar.addFixed(moveBottomButton);

        searchField = new SearchField(new SearchStateListener() {
            @Override
            public void setFilterText(String text) {
                // The selection is cleared before the view is rebuilt because old indices would
                // point into a different filtered list.
                conditionalMatchListModel.setFilterText(text);
                matchList.clearSelection();
                refreshConditionalMatchList();
                refreshButtons();
                // Selecting the first remaining row fires the selection listener, which enables
                // the buttons for that row.
                if(!conditionalMatchListModel.filteredMatches.isEmpty()) {
                    matchList.setSelectedIndex(0);
                }
            }

            @Override
            public void clearFilterText() {
                // Unlike setFilterText, this path neither clears nor reselects the list selection.
                conditionalMatchListModel.setFilterText("");
                refreshConditionalMatchList();
                refreshButtons();
            }
        });

        searchField.setMinimumSize(ConditionalMatchViewSettings.SEARCH_SIZE);
        searchField.setPreferredSize(ConditionalMatchViewSettings.SEARCH_SIZE);
        searchField.setMaximumSize(ConditionalMatchViewSettings.SEARCH_SIZE);
        toolbar.add(searchField);
        toolbar.addSeparator();
        toolbar.add(new JLabel("Signature:"));
        toolbar.addSeparator();

        // The combo reads SignatureListModel, which recomputes its entries on each call, so
        // signatures added later appear without rebuilding the combo.
        signatureSelector = ComboBoxFactory.createServiceVSetupViewCombobox(this.signatureListModel);

        signatureSelector.setMaximumSize(signatureSelector.getPreferredSize());
        signatureSelector.setAlignmentX(0.5F);
        // Set before the action listener is attached, so this initial selection does not trigger a
        // filter pass.
        signatureSelector.setSelectedItem(SignatureOption.ALL.getName());
        signatureSelector.addActionListener(e -> {
            // The chosen entry becomes the signature filter, then the view is rebuilt and its
            // first row selected, as in setFilterText.
            var selected =  (String)signatureSelector.getSelectedItem();
            conditionalMatchListModel.setFilterSignatureName(selected);
            matchList.clearSelection();
            refreshConditionalMatchList();
            refreshButtons();
            if(!conditionalMatchListModel.filteredMatches.isEmpty()) {
                matchList.setSelectedIndex(0);
            }
        });

        toolbar.add(signatureSelector);

        this.helpButton = ModelItemDesktopPanel.createActionButton(new ShowOnlineHelpAction("/virtualization/configure/dispatch/conditional-match.html"), true);
        toolbar.add(Box.createHorizontalGlue());
        toolbar.add(helpButton);
        return toolbar;
    }

    /**
     * Names in config order; addNewSignature calls the inner class's own getSignatureNames
     * instead.
     */
    private String[] getSignatureNames() {
        return signatureList.stream()
                .map(ConditionalMatchSignatureModelConfig::getName)
                .toArray(String[]::new);
    }

    /**
     * Defaults first, then saved names. For example, with saved signatures S1 and S2 this yields
     * four entries: the ALL name, the no-signature name, S1, S2.
     */
    private String[] getAllSignatures() {
        return Stream.of(DEFAULT_SIGNATURES, getSignatureNames())
                .flatMap(Stream::of)
                .toArray(String[]::new);
    }

    /**
     * Taken from the full list rather than the filtered view, so generated names stay unique even
     * when a filter hides matches.
     */
    private List<String> getConditionalMatchNames() {
        return conditionalMatchList.stream().map(ConditionalMatchModelConfig::getName).toList();
    }

    /**
     * getSelectedValue and getSelectedIndex refer to the lowest selected row. Delete works for any
     * non-empty selection, while edit, copy and the four move buttons need exactly one selected
     * row.
     */
    private void refreshButtons() {
        var selectedRule = matchList.getSelectedValue();
        var selectedIndex = matchList.getSelectedIndex();
        var selectedIndexCount = matchList.getSelectedIndices().length;
        deleteButton.setEnabled(selectedRule != null);
        editButton.setEnabled(enableButtons(selectedRule, selectedIndexCount));
        copyButton.setEnabled(enableButtons(selectedRule, selectedIndexCount));
        moveUpButton.setEnabled(enableMoveUpButtons(selectedRule, selectedIndex, selectedIndexCount));
        moveTopButton.setEnabled(enableMoveUpButtons(selectedRule, selectedIndex, selectedIndexCount));
        moveDownButton.setEnabled(enableMoveDownButtons(selectedRule, selectedIndex, selectedIndexCount));
        moveBottomButton.setEnabled(enableMoveDownButtons(selectedRule, selectedIndex, selectedIndexCount));
    }

    /**
     * True only when a match is selected and fewer than two rows are selected, meaning exactly
     * one.
     */
    private boolean enableButtons(ConditionalMatchModelConfig conditionalMatchModel, int selectedIndexCount) {
        if (conditionalMatchModel != null && selectedIndexCount < 2) {
            return true;
        }
        return false;
    }

    /**
     * selectedIndex is a view index, and requiring an empty text filter plus the ALL signature
     * makes it equal to the backing index the move actions use. Row 0 gives false, since it cannot
     * move up.
     */
    private boolean enableMoveUpButtons(ConditionalMatchModelConfig conditionalMatchModel, int selectedIndex, int selectedIndexCount) {
        if (conditionalMatchModel != null && selectedIndex > 0 && selectedIndexCount < 2 && conditionalMatchListModel.getFilterText().isBlank()
                && conditionalMatchListModel.getFilterSignatureName().equals(SignatureOption.ALL.getName())) {
            return true;
        }
        return false;
    }

    /**
     * The last row cannot move down. For example, with three rows, index 2 fails 2 < 3 - 1 and the
     * button stays disabled.
     */
    private boolean enableMoveDownButtons(ConditionalMatchModelConfig conditionalMatchModel, int selectedIndex, int selectedIndexCount) {
        if (conditionalMatchModel != null && selectedIndex < matchList.getModel().getSize() - 1 && selectedIndexCount < 2
                && conditionalMatchListModel.getFilterText().isBlank() && conditionalMatchListModel.getFilterSignatureName().equals(SignatureOption.ALL.getName())) {
            return true;
        }
        return false;
    }

    public int getConditionalMatchCount() {
        return this.conditionalMatchList.size();
    }

    /**
     * Rebuilds the view from the backing list using the current filters, then fires a contents
     * change so the JList reloads every row.
     */
    public void refreshConditionalMatchList() {
        if (this.conditionalMatchListModel != null) {
            this.conditionalMatchListModel.setConditionalMatches(this.conditionalMatchList);
            this.conditionalMatchListModel.refresh();
        }

        if (this.matchList != null) {
            this.matchList.invalidate();
            this.matchList.repaint();
        }
    }

    public void clearFilters() {
        searchField.clearSearchText();
        // JComboBox.setSelectedItem fires an action event, so the combo's listener reapplies the
        // filters and selects the first row.
        signatureSelector.setSelectedItem(SignatureOption.ALL.getName());
    }

    /**
     * Returns false only for an empty array, meaning nothing is selected.
     */
    private boolean hasSelectedIndices(int[] selectedIndices) {
        if (selectedIndices.length == 0) {
            return false;
        }
        return true;
    }

    private void deleteMatches(int[] indicies) {
        // indices refer to the (possibly filtered) list view, so map them back to the full list
        for (int i = indicies.length - 1; i >= 0; i--) {
            // Rows are removed from the highest index down. Without a filter the view is the
            // backing list itself and shrinks with each removal, so with rows 1 and 3 selected,
            // removing 3 first leaves row 1 still pointing at the same match; ascending order
            // would make index 3 hit the old row 4.
            conditionalMatchList.remove(conditionalMatchList.indexOf(matchList.getModel().getElementAt(indicies[i])));
        }
        // Selection indices are stale once rows are gone.
        matchList.clearSelection();
        refreshConditionalMatchList();
    }

    /**
     * Resolved on the first record click and reused afterwards.
     */
    private ConditionalMatchDiscoveryViewLauncher getRecordFromTrafficViewLauncher() {
        if (recordFromTrafficViewLauncher == null) {
            recordFromTrafficViewLauncher = ReadyApiServiceLocator.getInstance().getInjector().getInstance(ConditionalMatchDiscoveryViewLauncher.class);
        }
        return recordFromTrafficViewLauncher;
    }

    /**
     * Ignores the storage inherited from DefaultComboBoxModel and derives its size and entries
     * from getAllSignatures on every call. Only the selected item is kept by the parent class.
     */
    private class SignatureListModel extends DefaultComboBoxModel {
        @Override
        public int getSize() {
            return getAllSignatures().length;
        }

        public Object getElementAt(int index) {
            return getAllSignatures()[index];
        }
    }

    private final class RecordAction extends AbstractAction {
        public RecordAction() {
            SVGIconUtils.setStateImagesToAction(this, "/radio_button_selected_hovered.svg");
            putValue(SHORT_DESCRIPTION, messages.get("Record from traffic"));
        }

        /**
         * Opens the discovery view for this mock action, then notifies the listener; the match
         * list itself is not refreshed here.
         */
        public void actionPerformed(ActionEvent e) {
            getRecordFromTrafficViewLauncher().showConditionalMatchDiscoveryView(restMockAction);
            modelChanged();
        }
    }

    private final class MoveUpAction extends AbstractAction {
        public MoveUpAction() {
            SVGIconUtils.setStateImagesToAction(this, "/move_up.svg");
            putValue(SHORT_DESCRIPTION, "Move up");
        }

        public void actionPerformed(ActionEvent e) {
            // With nothing selected, getSelectedValue is null, indexOf returns -1 and the action
            // returns early.
            var selectedMatch = matchList.getSelectedValue();
            var selectedIndex = conditionalMatchList.indexOf(selectedMatch);
            if(selectedIndex < 0) {
                return;
            }
            // The selection moves first so it follows the match. For example, selected backing
            // index 2 becomes selection 1, then elements 2 and 1 are swapped and the view is
            // refreshed.
            matchList.setSelectedIndex(selectedIndex - 1);
            XmlBeansUtils.swapListElements(conditionalMatchList, selectedIndex, selectedIndex - 1);
            refreshConditionalMatchList();
        }
    }

    private final class MoveTopAction extends AbstractAction {
        public MoveTopAction() {
            SVGIconUtils.setStateImagesToAction(this, "/dbl_arrow_up.svg");
            putValue(SHORT_DESCRIPTION, messages.get("Move to top"));
        }

        public void actionPerformed(ActionEvent e) {
            var selectedMatch = matchList.getSelectedValue();
            var selectedIndex = conditionalMatchList.indexOf(selectedMatch);
            if(selectedIndex < 0) {
                return;
            }
            // The selection is placed on row 0, where the moved match is meant to end up.
            matchList.setSelectedIndex(0);
            XmlBeansUtils.moveToTop(conditionalMatchList, selectedIndex);
            refreshConditionalMatchList();
        }
    }

    private final class MoveDownAction extends AbstractAction {
        public MoveDownAction() {
            SVGIconUtils.setStateImagesToAction(this, "/move_down.svg");
            putValue(SHORT_DESCRIPTION, messages.get("Move down"));
        }

        public void actionPerformed(ActionEvent e) {
            ConditionalMatchModelConfig conditionalMatch = matchList.getSelectedValue();
            int selectedIndex = conditionalMatchList.indexOf(conditionalMatch);
            if (selectedIndex < 0) {
                return;
            }
            // The button is enabled only when the index is below size - 1, so index + 1 exists.
            // The selection again moves ahead of the swap.
            matchList.setSelectedIndex(selectedIndex + 1);
            XmlBeansUtils.swapListElements(conditionalMatchList, selectedIndex, selectedIndex + 1);
            refreshConditionalMatchList();
        }
    }

    private final class MoveBottomAction extends AbstractAction {
        public MoveBottomAction() {
            SVGIconUtils.setStateImagesToAction(this, "/dbl_arrow_down.svg");
            putValue(SHORT_DESCRIPTION, messages.get("Move to bottom"));
        }

        public void actionPerformed(ActionEvent e) {
            var selectedMatch = matchList.getSelectedValue();
            var selectedIndex = conditionalMatchList.indexOf(selectedMatch);
            if(selectedIndex < 0) {
                return;
            }
            // The last backing index, for example 4 when there are five matches, where the moved
            // match is meant to end up.
            matchList.setSelectedIndex(getConditionalMatchCount() - 1);
            XmlBeansUtils.moveToBottom(conditionalMatchList, selectedIndex);
            refreshConditionalMatchList();
        }
    }

    private final class EditAction extends AbstractAction {
        public EditAction() {
            this.putValue("SmallIcon", SVGCollectionManager.getOrCreateImage("/rename.svg", SVGIconState.DEFAULT));
            this.putValue("rolloverIcon", SVGCollectionManager.getOrCreateImage("/rename.svg", SVGIconState.HOVERED));
            this.putValue("disabledIcon", SVGCollectionManager.getOrCreateImage("/rename.svg", SVGIconState.DISABLED));
            this.putValue("ShortDescription", messages.get("Edit the request"));
        }

        /**
         * Opens the editor dialog on the selected config, then notifies the listener once
         * setVisible returns; the list is not refreshed here.
         */
        public void actionPerformed(ActionEvent e) {
            ConditionalMatchModelConfig selectedMatch = matchList.getSelectedValue();
            if (selectedMatch == null) {
                return;
            }
            ConditionalMatchingEditorDialog editor = new ConditionalMatchingEditorDialog(selectedMatch, restMockAction, responseList);
            editor.setVisible(true);
            modelChanged();
        }
    }

    private final class DeleteAction extends AbstractAction {
        public DeleteAction() {
            this.putValue("SmallIcon", SVGCollectionManager.getOrCreateImage("/delete.svg", SVGIconState.DEFAULT));
            this.putValue("rolloverIcon", SVGCollectionManager.getOrCreateImage("/delete.svg", SVGIconState.HOVERED));
            this.putValue("disabledIcon", SVGCollectionManager.getOrCreateImage("/delete.svg", SVGIconState.DISABLED));
            this.putValue("ShortDescription", messages.get("Delete the Conditional Match"));
        }

        public void actionPerformed(ActionEvent e) {
            var selectedIndices = matchList.getSelectedIndices();

            if (!hasSelectedIndices(selectedIndices)) {
                return;
            }

            // One selected row gives the singular wording, and two or more give the plural.
            String selectedMessage = selectedIndices.length > 1 ? "Delete selected Conditional Matches" : "Delete selected Conditional Match";

            // Matches are removed only when the user confirms.
            if (UISupport.confirm(selectedMessage, "Delete Conditional Matches")) {
                deleteMatches(selectedIndices);
            }
        }
    }

    private final class CopyAction extends AbstractAction {
        public CopyAction() {
            this.putValue("ShortDescription", messages.get("Copy the request"));
            this.putValue("SmallIcon", SVGCollectionManager.getOrCreateImage("/clone.svg", SVGIconState.DEFAULT));
            this.putValue("rolloverIcon", SVGCollectionManager.getOrCreateImage("/clone.svg", SVGIconState.HOVERED));
            this.putValue("disabledIcon", SVGCollectionManager.getOrCreateImage("/clone.svg", SVGIconState.DISABLED));
        }

        public void actionPerformed(ActionEvent e) {
            ConditionalMatchModelConfig selectedMatch = matchList.getSelectedValue();
            if (selectedMatch == null) {
                return;
            }
            // Names come from the full list, so the dialog checks uniqueness against hidden
            // matches too; for a match named Login the suggested name is "Login - Copy".
            var list = conditionalMatchList.stream().map(ConditionalMatchModelConfig::getName).toList();
            var suggestName = selectedMatch.getName() + " - Copy";
            PickUniqueNameDialog uniqueNamePicker = new PickUniqueNameDialog("Copy conditional match", list, suggestName);
            uniqueNamePicker.setMessage("Please provide unique match name:");
            uniqueNamePicker.setVisible(true);
            if (uniqueNamePicker.isApproved()) {
                copyMatch(selectedMatch, uniqueNamePicker.getSelectedName());
            }
        }

        /**
         * XmlBeans copy() yields a detached copy, and set() overwrites the whole new element, name
         * included. setName must therefore follow set, or the copy would keep the source's name.
         */
        private void copyMatch(ConditionalMatchModelConfig selectedMatch, String uniqueName) {
            var copy = selectedMatch.copy();
            var newMatch = restMockActionModel.addNewConditionalMatch();
            newMatch.set(copy);
            newMatch.setName(uniqueName);
            refreshConditionalMatchList();
        }
    }

    /**
     * Serves rows from filteredMatches rather than DefaultListModel's own storage. With no filter,
     * filteredMatches is the backing list itself; otherwise it is an unmodifiable snapshot that
     * changes only when setConditionalMatches runs.
     */
    private class ConditionalMatchListModel extends DefaultListModel<ConditionalMatchModelConfig> {
        private List<ConditionalMatchModelConfig> filteredMatches;
        private String filterText = "";
        private String filterSignatureName = SignatureOption.ALL.getName();

        /**
         * The constructor argument is used as the initial view as-is.
         */
        public ConditionalMatchListModel(List<ConditionalMatchModelConfig> filteredMatches) {
            this.filteredMatches = filteredMatches;
        }

        @Override
        public int getSize() {
            return filteredMatches.size();
        }

        @Override
        public ConditionalMatchModelConfig getElementAt(int index) {
            return filteredMatches.get(index);
        }

        public String getFilterText() {
            return filterText;
        }

        public void setFilterText(String filterText) {
            this.filterText = filterText;
        }

        public String getFilterSignatureName() {
            return filterSignatureName;
        }

        public void setFilterSignatureName(String filterSignatureName) {
            this.filterSignatureName = filterSignatureName;
        }

        public void setConditionalMatches(List<ConditionalMatchModelConfig> conditionalMatches) {
            // No text and the ALL signature share the backing list directly. Otherwise each active
            // filter narrows a stream; for example, text "login" with ALL keeps "User Login",
            // since the name check ignores case.
            if (filterText.isBlank() && filterSignatureName.equals(SignatureOption.ALL.getName())) {
                filteredMatches = conditionalMatches;
            } else {
                var stream = conditionalMatches.stream();

                if (!filterText.isBlank()) {
                    stream = stream.filter(match -> StringUtils.containsIgnoreCase(match.getName(), filterText));
                }

                if (!filterSignatureName.equals(SignatureOption.ALL.getName())) {
                    stream = stream.filter(this::isSignatureNameMatch);
                }
                this.filteredMatches = stream.toList();
            }
        }

        /**
         * The no-signature entry accepts a null or blank signature name. Any other entry needs an
         * exact, case-sensitive name match, and a null name never matches.
         */
        private boolean isSignatureNameMatch(ConditionalMatchModelConfig match) {
            if (filterSignatureName.equals(SignatureOption.NO_SIGNATURE.getName())) {
                if (match.getSignatureName() == null || match.getSignatureName().isBlank()) {
                    return true;
                }
                return false;
            }

            if (match.getSignatureName() != null && match.getSignatureName().equals(filterSignatureName)) {
                return true;
            }
            return false;
        }

        public void refresh() {
            this.fireContentsChanged(this, 0, this.getSize());
        }

        public void fireAdded() {
            this.fireIntervalAdded(this, this.getSize(), this.getSize());
        }

        public void fireRemoved(int index) {
            this.fireIntervalRemoved(this, index, index);
        }
    }

    /**
     * Each callback appends a new match through restMockActionModel.addNewConditionalMatch, and
     * XmlBeans addNew methods append at the end of the list.
     */
    private class ConditionalMatchAddListenerImpl implements ConditionalMatchAddListener {
        @Override
        public void onMatchAdded(RestRequest selectedRequest, String requestName) {
            var createdConditionalMatch = restMockActionModel.addNewConditionalMatch();
            conditionalMatchJsonModelMapper.mapFromRestRequest(selectedRequest, createdConditionalMatch);
            createdConditionalMatch.setName(requestName);
            findMatchingSignature(createdConditionalMatch).ifPresent(createdConditionalMatch::setSignatureName);
            refreshConditionalMatchList();
        }

        @Override
        public void onEmptyMatchAdded() {
            var emptyMatch = restMockActionModel.addNewConditionalMatch();
            emptyMatch.setName(com.eviware.soapui.support.StringUtils.generateUniqueAutoincrementName(NEW_CONDITIONAL_MATCH_NAME, ConditionalMatchEditor.this.getConditionalMatchNames()));
            ConditionalMatchingEditorDialog editor = new ConditionalMatchingEditorDialog(emptyMatch, restMockAction, responseList);
            editor.setVisible(true);
            if (!editor.isApproved()) {
                restMockActionModel.removeConditionalMatch(getConditionalMatchCount() - 1);
            }
            modelChanged();
        }

        @Override
        public void onMatchFromFileAdded(ConditionalMatchRequestFileModel fileModel) {
            var addedResponse = fileModel.getResponseModel()
                    .map(responseModel -> responseAddListener.onResponseFromFileAdded(injectMagicStrings(fileModel.getRequestModel(), responseModel)));
            var createdConditionalMatch = restMockActionModel.addNewConditionalMatch();
            // Mapping comes before signature lookup because the verifier compares the mapped
            // content. The unique name is based on the request model's name.
            conditionalMatchJsonModelMapper.mapFromFile(fileModel, createdConditionalMatch);
            createdConditionalMatch.setName(com.eviware.soapui.support.StringUtils.generateUniqueAutoincrementName(fileModel.getRequestModel().getName(),
                    ConditionalMatchEditor.this.getConditionalMatchNames()));
            addedResponse.ifPresentOrElse(response -> createdConditionalMatch.setResponseName(response.getName()),
                    () -> createdConditionalMatch.setResponseName(restMockAction.getDefaultResponse()));
            // Reuses the first signature that verifies against the match, or creates a new one
            // from it.
            var conditionalMatchSignature = getOrCreateSignature(createdConditionalMatch);
            createdConditionalMatch.setSignatureName(conditionalMatchSignature.getName());
            modelChanged();
        }

        @Override
        public void onMatchFromSignatureAdded(ConditionalMatchSignatureModelConfig signature) {
            var newMatch = restMockActionModel.addNewConditionalMatch();
            var signatureModel = conditionalMatchingSignatureModelMapper.mapFromConditionalMatchSignatureModelConfig(signature);
            conditionalMatchingModelMapper.mapToConditionalMatchModelConfig(signatureModel, newMatch);
            newMatch.setName(com.eviware.soapui.support.StringUtils.generateUniqueAutoincrementName(NEW_CONDITIONAL_MATCH_NAME, ConditionalMatchEditor.this.getConditionalMatchNames()));
            ConditionalMatchingEditorDialog editor = new ConditionalMatchingEditorDialog(newMatch, restMockAction, responseList);
            editor.setVisible(true);
            if (!editor.isApproved()) {
                restMockActionModel.removeConditionalMatch(getConditionalMatchCount() - 1);
            }
            modelChanged();
        }

        /**
         * The first verifying signature in list order wins; the result is empty when none matches.
         */
        private Optional<String> findMatchingSignature(ConditionalMatchModelConfig conditionalMatch) {
            return signatureList.stream()
                    .filter(signature -> signatureVerifier.matches(conditionalMatch, signature))
                    .map(ConditionalMatchSignatureModelConfig::getName)
                    .findFirst();
        }

        /**
         * Only applies when the property-expansion setting is on (off by default); it replaces the
         * body on the given response model and returns that same object.
         */
        private ResponseFileModel injectMagicStrings(ConditionalMatchFileModel requestModel, ResponseFileModel responseModel) {
            if (ApplicationEnvironment.getSettings().getBoolean(VirtTransactionLogPrefs.CONDITIONAL_MATCH_PROPERTY_EXPANSION, false)) {
                responseModel.setBody(jsonMagicStringInjector.inject(requestModel.getBody(), responseModel.getBody()));
            }
            return responseModel;
        }

        /**
         * orElseGet makes sure a new signature is added only when no existing one verifies.
         */
        private ConditionalMatchSignatureModelConfig getOrCreateSignature(ConditionalMatchModelConfig conditionalMatch) {
            return restMockActionModel.getSignatureList().stream()
                    .filter(signature -> signatureVerifier.matches(conditionalMatch, signature))
                    .findFirst()
                    .orElseGet(() -> addNewSignature(conditionalMatch));
        }

        /**
         * Appends a signature config, fills it from the match's content, then gives it a unique
         * name based on "Signature".
         */
        private ConditionalMatchSignatureModelConfig addNewSignature(ConditionalMatchModelConfig conditionalMatch) {
            var newSignature = restMockActionModel.addNewSignature();
            conditionalMatchingSignatureModelMapper.mapToConditionalMatchSignatureModelConfig(conditionalMatch, newSignature);
            newSignature.setName(com.eviware.soapui.support.StringUtils.generateUniqueAutoincrementName("Signature", getSignatureNames()));
            return newSignature;
        }

        /**
         * This List-returning method, not the outer array version, is what addNewSignature's call
         * resolves to. It reads the signature list fresh from restMockActionModel.
         */
        private List<String> getSignatureNames() {
            return restMockActionModel.getSignatureList().stream().map(ConditionalMatchSignatureModelConfig::getName).toList();
        }
    }

    private final class AddAction extends AbstractAction {
        public AddAction() {
            this.putValue(SHORT_DESCRIPTION, messages.get("Add a request"));
            SVGIconUtils.setStateImagesToAction(this, "/add.svg");
        }

        /**
         * The menu is rebuilt on each click with the current match names and signatures, plus the
         * mock action's resource path and HTTP method name, so its choices reflect the latest
         * state.
         */
        public void actionPerformed(ActionEvent e) {
            AddMatchMenu menu = new AddMatchMenu(currentProject, getConditionalMatchNames(), restMockActionModel.getSignatureList(),
                    restMockAction.getResourcePath(), restMockAction.getMethod().name());
            menu.setConditionalMatchAddListener(conditionalMatchAddListener);
            menu.show(addButton, addButton.getX(), addButton.getY());
        }
    }
}
