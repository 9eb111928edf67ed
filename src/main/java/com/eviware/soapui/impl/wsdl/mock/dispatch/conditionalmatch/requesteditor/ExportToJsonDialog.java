/*
 * Shows one conditional match as read-only JSON in a dialog and lets the user copy it to the
 * clipboard or save it to a file. buildContent asks the shared JSON writer to map the selected
 * model, which fills the writer's stored content, and displays the result, with quotes removed
 * when autoConvertBooleansAndNumbers is set. The copy and save actions both act on that stored
 * content through getContent and writeToFile. They therefore rely on buildContent having run first
 * and on no other mapping having run on the writer since.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor;

import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.core.ReadyApiServiceLocator;
import com.welvitro.soapui.ui.common.GridBagConstraintsHelper;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.fife.ui.rtextarea.RTextScrollPane;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportToJsonDialog extends ReadyApiBaseDialog {

    private static final String COPY_TO_CLIPBOARD = "Copy to clipboard";
    private static final String SAVE_TO_FILE = "Save to file";
    private static final String EXPORT_TO_JSON = "Export to JSON";

    private static final String JSON_FILE_EXTENSION = ".json";
    /**
     * Produces the file filter label "JSON (*.json)".
     */
    private static final String JSON_FILE_TYPE = String.format("JSON (*%s)", JSON_FILE_EXTENSION);
    private static final String SUCCESSFUL_EXPORT_FILE_MESSAGE = "Successfully saved conditional match to file: %s";
    private static final String EXPORT_SUCCESSFUL = "Export successful";
    private static final String EXPORT_DIALOG_TITLE = "Save conditional match";

    private static final int DIALOG_WIDTH = 640;

    private final Logger logger = LoggerFactory.getLogger(ExportToJsonDialog.class);
    private final ConditionalMatchJsonFileWriter fileWriter;
    private final ConditionalMatchModelConfig selectedModel;
    private final boolean autoConvertBooleansAndNumbers;

    public ExportToJsonDialog(ConditionalMatchModelConfig selectedModel, boolean autoConvertBooleansAndNumbers) {
        // Opens at a fixed 640 by 500 size.
        super(EXPORT_TO_JSON, new Dimension(DIALOG_WIDTH, 500));
        this.selectedModel = selectedModel;
        // Taken from the injector rather than constructed, so with singleton scope this is the
        // same writer instance that other code uses.
        this.fileWriter = ReadyApiServiceLocator.getInstance().getInjector().getInstance(ConditionalMatchJsonFileWriter.class);
        this.autoConvertBooleansAndNumbers = autoConvertBooleansAndNumbers;
    }

    @Override
    public JComponent buildContent() {
        addButton(ButtonFactory.createDefaultActionButton().withAction(new CopyToClipboardAction()));
        addButton(ButtonFactory.createDefaultActionButton().withAction(new SaveToFileAction()));
        addButton(ButtonFactory.createWhiteButton().withAction(new CancelAction()));

        var rootPanel = new JPanel(new GridBagLayout());
        var constraints = new GridBagConstraintsHelper();
        constraints.fill = GridBagConstraints.BOTH;

        // Both weights at 1 together with BOTH fill let the editor grow with the dialog in each
        // direction.
        constraints.setWeights(1f, 1f);
        var jsonTextArea = SyntaxEditorUtil.createDefaultJsonSyntaxTextArea();
        jsonTextArea.setEditable(false);
        // If mapping fails, readContent returns empty and the text area stays blank; the quote
        // removal here changes only what is displayed, not the writer's stored content.
        fileWriter.readContent(selectedModel)
                .map(this::removeQuotesFromExportedJson)
                .ifPresent(jsonTextArea::setText);

        var scrollPane = new RTextScrollPane(jsonTextArea);
        scrollPane.setFoldIndicatorEnabled(true);
        scrollPane.setLineNumbersEnabled(true);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());

        rootPanel.add(scrollPane, constraints);

        return rootPanel;
    }

    private String removeQuotesFromExportedJson(String content) {
        // With autoConvertBooleansAndNumbers false, the mapped text is shown unchanged.
        return autoConvertBooleansAndNumbers ? StringUtils.removeQuotes(content, true, true) : content;
    }

    private final class SaveToFileAction extends AbstractAction {

        public SaveToFileAction() {
            super(SAVE_TO_FILE);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Suggests the model name plus .json, for example Login.json, as the starting file
            // name.
            var fileName = "%s%s".formatted(selectedModel.getName(), JSON_FILE_EXTENSION);
            var savedFile = UISupport.getFileDialogs()
                    .saveAs(this, EXPORT_DIALOG_TITLE, JSON_FILE_EXTENSION, JSON_FILE_TYPE, new File(fileName));
            // A null result means the user cancelled the save dialog; nothing is written and this
            // dialog stays open.
            if (Objects.nonNull(savedFile)) {
                // writeToFile writes the writer's stored content and handles its own I/O errors,
                // so the success message below follows any chosen file.
                fileWriter.writeToFile(savedFile);
                var successMessage = SUCCESSFUL_EXPORT_FILE_MESSAGE.formatted(savedFile.getAbsolutePath());
                logger.info(successMessage);
                UISupport.showInfoMessage(successMessage, EXPORT_SUCCESSFUL);
                dispose();
            }
        }
    }

    private final class CopyToClipboardAction extends AbstractAction {

        public CopyToClipboardAction() {
            super(COPY_TO_CLIPBOARD);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Copies the writer's stored content, or an empty string when it holds none; a null
            // owner means no notice is given when the clipboard is later taken over.
            var stringSelection = new StringSelection(fileWriter.getContent().orElse(""));
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(stringSelection, null);
        }
    }

    private final class CancelAction extends AbstractAction {
        public CancelAction() {
            super("Cancel");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Closes the dialog without writing or copying anything.
            dispose();
        }
    }
}
