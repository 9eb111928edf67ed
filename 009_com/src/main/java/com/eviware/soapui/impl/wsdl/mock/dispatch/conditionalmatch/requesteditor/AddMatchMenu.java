/*
 * Builds a popup menu of four ways to add a conditional match: pick a saved signature, pick a REST
 * request from the project's APIs, import match files, or add an empty match. Each item's action
 * gathers its input through a dialog or file chooser and then hands the result to the single
 * listener stored by setConditionalMatchAddListener. The constructor arguments are captured by the
 * actions and read only when an item is chosen. The signature and API items forward nothing when
 * no listener is set, while the file and empty items call the listener directly, so it has to be
 * set before those two are used.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor;

import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchFileFilter;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchFileModel;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchRequestFileModel;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchUIFileLoader;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.conditionalMatching.ConditionalMatchingSignatureSelector;
import com.welvitro.ready.core.ReadyApiServiceLocator;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class AddMatchMenu extends JPopupMenu {

    private static final String LOAD_FROM_SIGNATURE = "Load from signature";
    private static final String LOAD_FROM_FILE = "Load from file";
    private static final String LOAD_FROM_API = "Load from APIs";
    private static final String EMPTY_REQUEST = "Empty Request";

    /**
     * Resolved once per menu from the application's injector, so the file action reuses the same
     * loader every time it runs.
     */
    private final ConditionalMatchUIFileLoader conditionalMatchUIFileLoader = ReadyApiServiceLocator.getInstance().getInjector().getInstance(ConditionalMatchUIFileLoader.class);
    /**
     * Receives every added match; null until setConditionalMatchAddListener is called.
     */
    private ConditionalMatchAddListener conditionalMatchAddListener;

    public AddMatchMenu(WsdlProject currentProject, List<String> requestNames, List<ConditionalMatchSignatureModelConfig> signatureList) {
        add(new JMenuItem(
                new AbstractAction(LOAD_FROM_SIGNATURE) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        ConditionalMatchingSignatureSelector editor = new ConditionalMatchingSignatureSelector(signatureList);
                        editor.setVisible(true);
                        // The selection is read after setVisible returns; a null result means no
                        // signature was chosen and nothing is forwarded.
                        ConditionalMatchSignatureModelConfig loadedSignature = editor.getSelectedSignature();
                        if (loadedSignature != null && conditionalMatchAddListener != null) {
                            conditionalMatchAddListener.onMatchFromSignatureAdded(loadedSignature);
                        }
                    }
                }));

        add(new JMenuItem(
                new AbstractAction(LOAD_FROM_API) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        AddRequestFromApiDialog dialog = new AddRequestFromApiDialog(currentProject, requestNames);
                        UISupport.showDialog(dialog);
                        // A null request means the dialog closed without a choice; the name
                        // entered in the dialog travels with the chosen request.
                        RestRequest selectedRequest = dialog.getSelectedRequest();
                        if (selectedRequest != null && conditionalMatchAddListener != null) {
                            conditionalMatchAddListener.onMatchAdded(selectedRequest, dialog.getRequestName());
                        }
                    }
                }));

        add(new JMenuItem(
                new AbstractAction(LOAD_FROM_FILE) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        File[] selectedFiles = UISupport.getFileDialogs().openFiles("Select Conditional Match files", new ConditionalMatchFileFilter());
                        // All chosen files are parsed in one call; each loaded model is then
                        // wrapped with a null second argument before reaching the listener.
                        List<ConditionalMatchFileModel> loadedMatches = conditionalMatchUIFileLoader.loadRequests(List.of(selectedFiles));
                        loadedMatches.forEach(match -> conditionalMatchAddListener.onMatchFromFileAdded(new ConditionalMatchRequestFileModel(match, null)));
                        // Sent once after every file-loaded match has been forwarded, even when
                        // nothing was loaded, so the listener can treat the batch as complete.
                        conditionalMatchAddListener.onMatchImportFinished();
                    }
                }));

        add(new JMenuItem(
                new AbstractAction(EMPTY_REQUEST) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        conditionalMatchAddListener.onEmptyMatchAdded();
                    }
                }));
    }

    void setConditionalMatchAddListener(ConditionalMatchAddListener conditionalMatchAddListener) {
        this.conditionalMatchAddListener = conditionalMatchAddListener;
    }
}
