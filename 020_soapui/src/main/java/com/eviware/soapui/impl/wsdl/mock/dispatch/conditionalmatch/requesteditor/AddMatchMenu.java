/*
 * Builds a popup menu with four ways to add a conditional match: from a saved signature, from a
 * request in the project's APIs, from files, or as an empty request. Each item opens its dialog or
 * file chooser and forwards the outcome to the single ConditionalMatchAddListener given through
 * setConditionalMatchAddListener, so the listener must be set before the items are used.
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
     * The file loader is fetched from the service locator's injector when the menu is constructed,
     * not passed in through the constructor.
     */
    private final ConditionalMatchUIFileLoader conditionalMatchUIFileLoader = ReadyApiServiceLocator.getInstance().getInjector().getInstance(ConditionalMatchUIFileLoader.class);

    /**
     * Stays null until set; the actions read it only when an item fires, so setting it after
     * construction still takes effect.
     */
    private ConditionalMatchAddListener conditionalMatchAddListener;

    public AddMatchMenu(WsdlProject currentProject, List<String> requestNames, List<ConditionalMatchSignatureModelConfig> signatureList) {
        add(new JMenuItem(new AbstractAction(LOAD_FROM_SIGNATURE) {
            @Override
            public void actionPerformed(ActionEvent e) {
                var editor = new ConditionalMatchingSignatureSelector(signatureList);
                editor.setVisible(true);
                // The selection is read once setVisible returns; a null selection or an unset
                // listener leads to no callback.
                var loadedSignature = editor.getSelectedSignature();
                if (loadedSignature != null && conditionalMatchAddListener != null) {
                    conditionalMatchAddListener.onMatchFromSignatureAdded(loadedSignature);
                }
            }
        }));
        add(new JMenuItem(new AbstractAction(LOAD_FROM_API) {
            @Override
            public void actionPerformed(ActionEvent e) {
                var dialog = new AddRequestFromApiDialog(currentProject, requestNames);
                UISupport.showDialog(dialog);
                // The chosen request is passed on together with the name read from the same
                // dialog.
                RestRequest selectedRequest = dialog.getSelectedRequest();
                if (selectedRequest != null && conditionalMatchAddListener != null) {
                    conditionalMatchAddListener.onMatchAdded(selectedRequest, dialog.getRequestName());
                }
            }
        }));
        add(new JMenuItem(new AbstractAction(LOAD_FROM_FILE) {
            @Override
            public void actionPerformed(ActionEvent e) {
                var selectedFiles = UISupport.getFileDialogs().openFiles("Select Conditional Match files", new ConditionalMatchFileFilter());
                // Every loaded match produces its own callback, each wrapped in a file model whose
                // second argument is null.
                List<ConditionalMatchFileModel> loadedMatches = conditionalMatchUIFileLoader.loadRequests(List.of(selectedFiles));
                loadedMatches.forEach(match -> conditionalMatchAddListener.onMatchFromFileAdded(new ConditionalMatchRequestFileModel(match, null)));
            }
        }));
        add(new JMenuItem(new AbstractAction(EMPTY_REQUEST) {
            @Override
            public void actionPerformed(ActionEvent e) {
                conditionalMatchAddListener.onEmptyMatchAdded();
            }
        }));
    }

    /**
     * Package-private; each call replaces the previous listener, since only one is held.
     */
    void setConditionalMatchAddListener(ConditionalMatchAddListener conditionalMatchAddListener) {
        this.conditionalMatchAddListener = conditionalMatchAddListener;
    }
}
