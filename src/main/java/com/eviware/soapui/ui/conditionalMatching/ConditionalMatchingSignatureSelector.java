/*
 * Lets the user choose one conditional-match signature to load, from a dialog list sorted by name
 * without regard to case and narrowed by a search field. The constructor sorts the signatures and
 * creates the list. buildContent adds the search toolbar, the list and the Load and Cancel
 * buttons. Selection changes turn Load on or off. Pressing Load stores the selected signature and
 * approves the dialog, and getSelectedSignature returns it, or null if Load was never pressed.
 */
package com.eviware.soapui.ui.conditionalMatching;

import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.signatureeditor.SignatureListCellRenderer;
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

public class ConditionalMatchingSignatureSelector extends ReadyApiBaseDialog {
    private static final int DEFAULT_DIALOG_WIDTH = 500;
    private static final int DEFAULT_DIALOG_HEIGHT = 300;
    private static final String DIALOG_TITLE = "Load from Signature";

    /**
     * getSize and getElementAt read filteredSignatures, so DefaultListModel's own element storage
     * stays empty. Unlike the response selector's model, refresh here leaves the selection alone;
     * refreshSignatureList handles it.
     */
    private class SignatureListModel extends DefaultListModel<ConditionalMatchSignatureModelConfig> {

        private List<ConditionalMatchSignatureModelConfig> filteredSignatures;
        private String filterText = "";

        public SignatureListModel(List<ConditionalMatchSignatureModelConfig> signatures) {
            this.filteredSignatures = signatures;
        }

        public int getSize() {
            return filteredSignatures.size();
        }

        public ConditionalMatchSignatureModelConfig getElementAt(int index) {
            return filteredSignatures.get(index);
        }

        public void setFilterText(String filterText) {
            this.filterText = filterText;
        }

        public void setSignatures(List<ConditionalMatchSignatureModelConfig> signatures) {
            // A blank filter, empty or only spaces, keeps the whole list. Otherwise a signature
            // survives if its name contains the text, ignoring case: with "user", "UserLogin"
            // stays and "Orders" goes.
            if (filterText.isBlank()) {
                this.filteredSignatures = signatures;
            } else {
                this.filteredSignatures = signatures.stream()
                        .filter(signature -> StringUtils.containsIgnoreCase(signature.getName(), filterText))
                        .toList();
            }
        }

        public void refresh() {
            // The range from 0 to the current size tells the JList that any row may have changed
            // after refiltering.
            fireContentsChanged(this, 0, getSize());
        }

    }

    private static final Dimension DEFAULT_DIALOG_SIZE = new Dimension(DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT);
    private static final int VGAP = 8;
    private static final FlowLayout DEFAULT_RIGHT_HORIZONTAL_LAYOUT = new FlowLayout(FlowLayout.RIGHT, VGAP, VGAP);
    private static final Dimension SEARCH_SIZE = new Dimension(250, 24);

    private SearchField searchField;
    private JButton loadButton;
    private JList<ConditionalMatchSignatureModelConfig> signatureJList;
    private SignatureListModel signatureListModel;
    private final List<ConditionalMatchSignatureModelConfig> signatureList;
    private ConditionalMatchSignatureModelConfig selectedSignature;

    public ConditionalMatchingSignatureSelector(List<ConditionalMatchSignatureModelConfig> signatures) {
        super(DIALOG_TITLE, DEFAULT_DIALOG_SIZE);
        // The sorted copy is the fixed source for each refilter: "b", "A", "c" becomes A, b, c.
        signatureList = signatures.stream()
                .sorted(Comparator.comparing(s -> s.getName().toLowerCase()))
                .toList();
        signatureListModel = new SignatureListModel(signatureList);
        signatureJList = new JList<>(signatureListModel);
        signatureJList.setCellRenderer(new SignatureListCellRenderer());
        // Every selection change, including those made during refiltering, re-evaluates the Load
        // button.
        signatureJList.addListSelectionListener(e -> refreshButtons());
    }

    @Override
    public JComponent buildContent() {
        // A single filling column with no insets. "wrap" starts a new row per component, the
        // toolbar row keeps its height and the list row absorbs the rest.
        JPanel contentPanel = new JPanel(new MigLayout("wrap", "0[grow,fill]0", "0[]0[grow,fill]0"));
        contentPanel.add(buildItemsToolbar());
        contentPanel.add(buildMainPanel());
        buildBottomPanel();
        return contentPanel;
    }

    private JComponent buildMainPanel() {
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(new CommonJScrollPane(signatureJList), BorderLayout.CENTER);
        mainPanel.setBorder(new EmptyBorder(5, 10, 0, 10));
        return mainPanel;
    }

    private JXToolBar buildItemsToolbar() {
        JXToolBar toolbar = UISupport.createSmallToolbar();
        toolbar.add(new JLabel("Select Signature:"));
        searchField = new SearchField(new SearchStateListener() {
            @Override
            public void setFilterText(String filterText) {
                signatureListModel.setFilterText(filterText);
                // refreshSignatureList may restore the old selection. Selecting row 0 afterwards
                // overrides it, so typing always moves the selection to the first match and
                // enables Load. If nothing matches, the earlier refreshButtons call has already
                // turned Load off.
                refreshSignatureList();
                refreshButtons();
                if (!signatureListModel.filteredSignatures.isEmpty()) {
                    signatureJList.setSelectedIndex(0);
                }
            }

            @Override
            public void clearFilterText() {
                // After the filter is cleared, the full list returns. A signature selected under
                // the filter is still in that list, so it stays selected and Load stays enabled:
                // with "UserLogin" selected under "user", clearing keeps it.
                signatureListModel.setFilterText("");
                refreshSignatureList();
                refreshButtons();
            }
        });
        toolbar.add(Box.createHorizontalGlue());
        searchField.setMinimumSize(SEARCH_SIZE);
        searchField.setPreferredSize(SEARCH_SIZE);
        searchField.setMaximumSize(SEARCH_SIZE);
        toolbar.add(searchField);
        toolbar.setBorder(new EmptyBorder(10, 10, 0, 10));
        return toolbar;
    }

    private void buildBottomPanel() {
        setBottomPanelVisible(true);
        // bottomPanel and buttonsPanel are inherited fields, and the buttons panel is docked east
        // so the buttons sit at the right.
        bottomPanel.setLayout(new MigLayout("wrap", "0[grow,fill]0", "0[]0[grow,fill]0"));
        buttonsPanel = new JPanel(DEFAULT_RIGHT_HORIZONTAL_LAYOUT);
        buttonsPanel.setBackground(getDefaultBackgroundColor());
        buildLoadButton();
        buttonsPanel.add(loadButton);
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

    private void buildLoadButton() {
        loadButton = ButtonFactory.createDefaultActionButton().withAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Load is enabled only while a row is selected, so the value read here is the row
                // shown as chosen.
                selectedSignature = signatureJList.getSelectedValue();
                dialogApproved();
            }
        });
        loadButton.setText("Load");
        // No row is selected in a new JList, so Load begins disabled.
        loadButton.setEnabled(false);
    }

    public ConditionalMatchSignatureModelConfig getSelectedSignature() {
        return selectedSignature;
    }

    private void refreshButtons() {
        ConditionalMatchSignatureModelConfig selectedRule = signatureJList.getSelectedValue();
        loadButton.setEnabled(null != selectedRule);
    }

    public void refreshSignatureList() {
        // The selection is captured before refiltering because setSignatures swaps the rows and
        // the old index may point elsewhere.
        ConditionalMatchSignatureModelConfig selected = null != signatureJList ? signatureJList.getSelectedValue() : null;
        if (null != signatureListModel) {
            signatureListModel.setSignatures(signatureList);
            signatureListModel.refresh();
        }
        if (null != signatureJList) {
            // setSelectedValue looks the saved signature up in the new rows. If it was filtered
            // out, or nothing was selected, the selection stays cleared. Passing false skips
            // scrolling to it.
            signatureJList.clearSelection();
            signatureJList.setSelectedValue(selected, false);
            signatureJList.invalidate();
            signatureJList.repaint();
        }
    }
}
