/*
 * Popup menu that adds a conditional match in one of four ways: from a saved signature, from a
 * REST request chosen in the project, from files, or as an empty match. Each item hands its result
 * to the ConditionalMatchAddListener set through setConditionalMatchAddListener. The signature and
 * API items skip a null listener, but the file and empty items call it directly, so the listener
 * must be set before those items are used. File loading passes the virtual action's endpoint and
 * method to the shared loader, so files are validated against them.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor;

import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchFileData;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchFileFilter;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchFileModel;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchRequestFileModel;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchUIFileLoader;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToStringsMap;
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
    private static final String EMPTY_REQUEST = "Empty Conditional Match";

    /**
     * Resolved from the application's Guice injector, so this menu uses the singleton loader
     * instance.
     */
    private final ConditionalMatchUIFileLoader conditionalMatchUIFileLoader = ReadyApiServiceLocator.getInstance()
            .getInjector().getInstance(ConditionalMatchUIFileLoader.class);

    /**
     * Null until the package-private setter is called after construction.
     */
    private ConditionalMatchAddListener conditionalMatchAddListener;

    public AddMatchMenu(WsdlProject currentProject, List<String> requestNames,
                        List<ConditionalMatchSignatureModelConfig> signatureList, String virtActionEndpoint, String virtActionMethod) {
        add(new JMenuItem(new AbstractAction(LOAD_FROM_SIGNATURE) {
            @Override
            public void actionPerformed(ActionEvent e) {
                ConditionalMatchingSignatureSelector editor = new ConditionalMatchingSignatureSelector(signatureList);
                editor.setVisible(true);

                // Nothing is added when the selector returns no signature.
                ConditionalMatchSignatureModelConfig loadedSignature = editor.getSelectedSignature();
                if (loadedSignature != null && conditionalMatchAddListener != null) {
                    conditionalMatchAddListener.onMatchFromSignatureAdded(loadedSignature);
                }
            }
        }));

        add(new JMenuItem(new AbstractAction(LOAD_FROM_API) {
            @Override
            public void actionPerformed(ActionEvent e) {
                AddRequestFromApiDialog dialog = new AddRequestFromApiDialog(currentProject, requestNames);
                UISupport.showDialog(dialog);

                // A null selection adds nothing; otherwise the request is passed on with the name
                // entered in the dialog.
                RestRequest selectedRequest = dialog.getSelectedRequest();
                if (selectedRequest != null && conditionalMatchAddListener != null) {
                    conditionalMatchAddListener.onMatchAdded(selectedRequest, dialog.getRequestName());
                }
            }
        }));

        add(new JMenuItem(new AbstractAction(LOAD_FROM_FILE) {
            @Override
            public void actionPerformed(ActionEvent e) {
                File[] selectedFiles = UISupport.getFileDialogs().openFiles("Select Conditional Match files", new ConditionalMatchFileFilter());
                // Any RuntimeException from loading, including a method or endpoint mismatch, is
                // shown as its message. Since loadRequests throws before returning, no match from
                // this selection is added.
                try {
                    ConditionalMatchFileData loadedMatchesData = conditionalMatchUIFileLoader.loadRequests(
                            List.of(selectedFiles), virtActionEndpoint, virtActionMethod);

                    // Every model keeps the path variables and query parameters of its own file,
                    // not the maps merged from all selected files.
                    loadedMatchesData.getRequestModels().forEach(match -> addFromFile(match, match.getPathVariables(),
                            match.getQueryParameters()));

                } catch (RuntimeException err) {
                    UISupport.showErrorMessage(err.getMessage());
                }
            }
        }));

        add(new JMenuItem(new AbstractAction(EMPTY_REQUEST) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // No null check here, unlike the signature and API items, so the listener must
                // already be set.
                conditionalMatchAddListener.onEmptyMatchAdded();
            }
        }));

    }

    /**
     * Wraps each model with a null second argument before passing it to the listener.
     */
    private void addFromFile(ConditionalMatchFileModel requestModel, StringToStringsMap pathVariables,
                             StringToStringsMap queryParameters) {
        adjustRequest(requestModel, pathVariables, queryParameters);
        conditionalMatchAddListener.onMatchFromFileAdded(new ConditionalMatchRequestFileModel(requestModel, null));
    }

    /**
     * When called from the file item, the maps passed in are the model's own, so this reassigns
     * the same per-file values.
     */
    private void adjustRequest(ConditionalMatchFileModel requestModel, StringToStringsMap pathVariables,
                               StringToStringsMap queryParameters) {
        requestModel.setPathVariables(pathVariables);
        requestModel.setQueryParameters(queryParameters);
    }

    /**
     * Package-private; the owning editor sets this before the menu is shown.
     */
    void setConditionalMatchAddListener(ConditionalMatchAddListener conditionalMatchAddListener) {
        this.conditionalMatchAddListener = conditionalMatchAddListener;
    }

}
