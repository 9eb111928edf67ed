/*
 * Lets the user pick one REST mock response from a dialog list that is sorted by name without
 * regard to case and narrowed by a search field. The constructor sorts the responses and creates
 * the list. buildContent then adds the search toolbar, the list and the Ok and Cancel buttons.
 * Each selection change turns Ok on or off. Pressing Ok stores the selected response and approves
 * the dialog, so getSelectedResponse stays null unless Ok was pressed.
 */
package com.eviware.soapui.ui.conditionalMatching;

import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.responseeditor.ResponseListCellRenderer;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.util.search.SearchField;
import com.welvitro.ready.util.search.SearchStateListener;
import com.welvitro.soapui.ui.components.Button;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class ConditionalMatchingResponseSelector extends ReadyApiBaseDialog {
    private static final int DEFAULT_DIALOG_WIDTH = 500;
    private static final int DEFAULT_DIALOG_HEIGHT = 300;
    private static final String DIALOG_TITLE = "Select Response";

    /**
     * Rows come from filteredResponses, not from DefaultListModel's own storage. setFilterText
     * only records the text. The rows change when setResponses recomputes them from the full list,
     * and the JList learns of it through refresh.
     */
    private class ResponseListModel extends DefaultListModel<RESTMockResponseConfig> {

        private List<RESTMockResponseConfig> filteredResponses;
        private String filterText = "";

        public ResponseListModel(List<RESTMockResponseConfig> responses) {
            this.filteredResponses = responses;
        }

        public int getSize() {
            return filteredResponses.size();
        }

        public RESTMockResponseConfig getElementAt(int index) {
            return filteredResponses.get(index);
        }

        public void setFilterText(String filterText) {
            this.filterText = filterText;
        }

        public void setResponses(List<RESTMockResponseConfig> responses) {
            // isBlank treats empty and whitespace-only text alike, so a filter of "  " shows every
            // response. Otherwise a name is kept if it contains the text, ignoring case: with
            // "ok", "OK Reply" and "Book" stay and "Error" goes.
            if (filterText.isBlank()) {
                this.filteredResponses = responses;
            } else {
                this.filteredResponses = responses.stream()
                        .filter(response -> StringUtils.containsIgnoreCase(response.getName(), filterText))
                        .toList();
            }
        }

        public void refresh() {
            // Clearing the selection before announcing the change stops an old row index from
            // landing on a different response in the refiltered list. The null check covers the
            // constructor, where the model exists before responseJList does.
            if (null != responseJList) {
                responseJList.clearSelection();
            }
            // The range starts at 0 and runs to the size, because filtering can change any row as
            // well as the row count.
            fireContentsChanged(this, 0, getSize());
        }

    }

    private static final Dimension DEFAULT_DIALOG_SIZE = new Dimension(DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT);
    private static final int VGAP = 8;
    private static final FlowLayout DEFAULT_RIGHT_HORIZONTAL_LAYOUT = new FlowLayout(FlowLayout.RIGHT, VGAP, VGAP);
    private static final Dimension SEARCH_SIZE = new Dimension(250, 24);

    private SearchField searchField;
    private JButton okButton;
    private JList<RESTMockResponseConfig> responseJList;
    private ResponseListModel responseListModel;
    private final List<RESTMockResponseConfig> responseList;
    private RESTMockResponseConfig selectedResponse;

    public ConditionalMatchingResponseSelector(List<RESTMockResponseConfig> responses) {
        super(DIALOG_TITLE, DEFAULT_DIALOG_SIZE);
        // Sorts a copy by lower-cased name, so "beta", "Alpha", "gamma" becomes Alpha, beta,
        // gamma. Every refilter starts from this sorted list.
        responseList = responses.stream()
                .sorted(Comparator.comparing(s -> s.getName().toLowerCase()))
                .toList();
        responseListModel = new ResponseListModel(responseList);
        responseJList = new JList<>(responseListModel);
        responseJList.setCellRenderer(new ResponseListCellRenderer());
        responseJList.addListSelectionListener(e -> refreshButtons());
    }

    @Override
    public JComponent buildContent() {
        // One zero-inset column that fills the width. Each added component gets its own row: the
        // toolbar keeps its natural height and the list row takes the rest.
        JPanel contentPanel = new JPanel(new MigLayout("wrap", "0[grow,fill]0", "0[]0[grow,fill]0"));
        contentPanel.add(buildItemsToolbar());
        contentPanel.add(buildMainPanel());
        // The buttons go into the inherited bottomPanel rather than into contentPanel.
        buildBottomPanel();
        return contentPanel;
    }

    private JComponent buildMainPanel() {
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(new CommonJScrollPane(responseJList), BorderLayout.CENTER);
        mainPanel.setBorder(new EmptyBorder(5, 10, 0, 10));
        return mainPanel;
    }

    private JXToolBar buildItemsToolbar() {
        JXToolBar toolbar = UISupport.createSmallToolbar();
        toolbar.add(new JLabel("Select Response:"));
        searchField = new SearchField(new SearchStateListener() {
            @Override
            public void setFilterText(String filterText) {
                responseListModel.setFilterText(filterText);
                // The order matters. Refiltering clears the selection, refreshButtons then turns
                // Ok off, and selecting row 0 fires the selection listener, which turns Ok back
                // on. Typing "ok" thus selects the first sorted match, while no match leaves Ok
                // disabled.
                refreshSignatureList();
                refreshButtons();
                if (!responseListModel.filteredResponses.isEmpty()) {
                    responseJList.setSelectedIndex(0);
                }
            }

            @Override
            public void clearFilterText() {
                // The empty filter restores the full list. Because refresh cleared the selection
                // and no row is chosen here, Ok ends up disabled.
                responseListModel.setFilterText("");
                refreshSignatureList();
                refreshButtons();
            }
        });
        toolbar.add(Box.createHorizontalGlue());
        // Pinning all three sizes keeps the field at 250 by 24; the glue added before it takes the
        // spare width and pushes it right.
        searchField.setMinimumSize(SEARCH_SIZE);
        searchField.setPreferredSize(SEARCH_SIZE);
        searchField.setMaximumSize(SEARCH_SIZE);
        toolbar.add(searchField);
        toolbar.setBorder(new EmptyBorder(10, 10, 0, 10));
        return toolbar;
    }

    private void buildBottomPanel() {
        setBottomPanelVisible(true);
        bottomPanel.setLayout(new MigLayout("wrap", "0[grow,fill]0", "0[]0[grow,fill]0"));
        buttonsPanel = new JPanel(DEFAULT_RIGHT_HORIZONTAL_LAYOUT);
        buttonsPanel.setBackground(getDefaultBackgroundColor());
        buildOkButton();
        buttonsPanel.add(okButton);
        buttonsPanel.add(buildCancelButton());
        bottomPanel.add(buttonsPanel, "east");
    }

    private Button buildCancelButton() {
        Button cancelButton = ButtonFactory.createWhiteButton().withAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialogCancelled();
            }
        });
        cancelButton.setText("Cancel");
        return cancelButton;
    }

    private void buildOkButton() {
        okButton = ButtonFactory.createDefaultActionButton().withAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The selection is read at click time. Ok is enabled only while a row is selected.
                selectedResponse = responseJList.getSelectedValue();
                dialogApproved();
            }
        });
        okButton.setText("Ok");
        // A new JList has no selection, so Ok starts disabled.
        okButton.setEnabled(false);
    }

    public RESTMockResponseConfig getSelectedResponse() {
        return selectedResponse;
    }

    private void refreshButtons() {
        RESTMockResponseConfig selectedRule = responseJList.getSelectedValue();
        okButton.setEnabled(null != selectedRule);
    }

    /**
     * Despite its name, this refilters responses. It reapplies the current filter to the full
     * sorted list and notifies the list, which is left with no selection.
     */
    public void refreshSignatureList() {
        if (null != responseListModel) {
            responseListModel.setResponses(responseList);
            responseListModel.refresh();
        }
        if (null != responseJList) {
            responseJList.invalidate();
            responseJList.repaint();
        }
    }
}
