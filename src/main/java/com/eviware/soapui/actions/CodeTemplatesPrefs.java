/*
 * Provides a preferences page for editing the code templates held by RSyntaxTextArea's shared
 * template manager. The left list shows each template by its ID. Selecting one loads its
 * before-caret and after-caret text into the editor, joined by a '|' caret marker, and each edit
 * writes the split parts straight back into that same template object. The Add, Delete and Restore
 * buttons change the manager's template set and the list model together. setFormValues has to run
 * before the buttons are used, because it installs the DefaultListModel that the actions cast to;
 * getFormValues then writes every static template into the "CodeTemplates" setting.
 */
package com.eviware.soapui.actions;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JUndoableTextArea;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.swing.splitpane.SoapUIDivider;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.templates.CodeTemplate;
import org.fife.ui.rsyntaxtextarea.templates.StaticCodeTemplate;

public class CodeTemplatesPrefs implements GroupedPreferences {
    private JList templateList;
    private JUndoableTextArea templateEditor;
    private JButton deleteButton;
    /**
     * True only while the selection listener fills the editor, so the document listener does not
     * parse text that was just read from the template back into it.
     */
    private boolean settingEditorText;
    private static final MessageSupport messages = MessageSupport.getMessages( CodeTemplatesPrefs.class );

    public SimpleForm getForm() {
        ListStyleForm form = new ListStyleForm();
        form.addComponent( createSplitPane() );
        return form;
    }

    private JComponent createSplitPane() {
        JSplitPane splitPane = UISupport.createHorizontalSplit( createListPanel(), createEditorPanel() );
        splitPane.setBackground( GlobalStyles.Dialog.DARK_BACKGROUND_COLOR );
        // The divider starts at 30% of the width; the loop below gives the first SoapUIDivider
        // child the same dark background as the pane.
        splitPane.setDividerLocation( 0.3 );
        splitPane.setBorder( BorderFactory.createEmptyBorder() );
        splitPane.setPreferredSize( new Dimension( 300, 400 ) );
        for( Component component : splitPane.getComponents() ) {
            if( component instanceof SoapUIDivider ) {
                component.setBackground( GlobalStyles.Dialog.DARK_BACKGROUND_COLOR );
                break;
            }
        }
        return splitPane;
    }

    private Component createListPanel() {
        JPanel panel = new JPanel( new BorderLayout() );
        panel.setOpaque( false );

        templateList = new JList();
        // Renders each entry by its template ID; the cast assumes every list element is a
        // CodeTemplate.
        templateList.setCellRenderer( new DefaultListCellRenderer() {
            public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus ) {
                JLabel component = ( JLabel )super.getListCellRendererComponent( list, value, index, isSelected,
                        cellHasFocus );
                component.setText( ( ( CodeTemplate )value ).getID() );

                return component;
            }
        } );

        templateList.addListSelectionListener( new ListSelectionListener() {
            public void valueChanged( ListSelectionEvent e ) {
                StaticCodeTemplate template = ( StaticCodeTemplate )templateList.getSelectedValue();
                // Null when the selection is cleared, for example after Delete removes the
                // selected entry; the editor is emptied and locked, and the document listener
                // makes no change because no template is selected.
                if( template == null ) {
                    templateEditor.setText( "" );
                    templateEditor.setEnabled( false );
                    deleteButton.setEnabled( false );
                } else {
                    // The flag brackets only the setText call, so the document events it fires
                    // leave the template untouched.
                    settingEditorText = true;
                    // The caret marker is shown only when there is after-caret text: before "for
                    // (" and after ")" display as "for (|)", while an empty after part displays
                    // the before text alone.
                    if( StringUtils.hasContent( template.getAfterCaretText() ))
                    {
                        templateEditor.setText( template.getBeforeCaretText() + "|" + template.getAfterCaretText());
                    }
                    else
                    {
                        templateEditor.setText( template.getBeforeCaretText() );
                    }
                    settingEditorText = false;
                    templateEditor.setEnabled( true );
                    deleteButton.setEnabled( true );
                }
            }
        } );

        panel.add( createButtonPanel(), BorderLayout.NORTH );
        panel.add( new CommonJScrollPane( templateList ) );

        return panel;
    }

    private JPanel createButtonPanel() {
        // Three buttons in one row, 8px apart, with no outer insets and 8px of space below the
        // row.
        JPanel buttonPanel = new JPanel( new MigLayout( "wrap 3", "0[]8[]8[]0", "0[]8") );
        buttonPanel.setOpaque( false );
        
        buttonPanel.add( ButtonFactory.createWhiteButton().withAction(new AddTemplateAction()) );
        deleteButton = ButtonFactory.createWhiteButton().withAction( new DeleteTemplateAction());
        // Delete stays disabled until the selection listener sees a selected template.
        deleteButton.setEnabled( false );
        buttonPanel.add( deleteButton );
        buttonPanel.add( ButtonFactory.createWhiteButton().withAction( new RestoreTemplatesAction() ) );
        return buttonPanel;
    }

    private Component createEditorPanel() {
        templateEditor = new JUndoableTextArea();
        templateEditor.setEnabled( false );
        // Every document change reparses the whole text into the selected template. The first '|'
        // splits it, so "a|b|c" gives before "a" and after "b|c". With no '|' everything becomes
        // before-caret text. setText in the selection listener also fires this, but those changes
        // are ignored so the template is left as it is.
        templateEditor.getDocument().addDocumentListener( new DocumentListenerAdapter() {
            @Override
            public void update( Document doc ) {
                StaticCodeTemplate template = ( StaticCodeTemplate )templateList.getSelectedValue();
                if( template != null && !settingEditorText ) {
                    String s = getText( doc );
                    int ix = s.indexOf( '|' );
                    if( ix == -1 ) {
                        template.setBeforeCaretText( s );
                        template.setAfterCaretText( "" );
                    } else {
                        template.setBeforeCaretText( s.substring( 0, ix ) );
                        // A trailing marker, as in "abc|", gives before "abc" and an empty after
                        // part.
                        if(ix < s.length() - 1 ) {
                            template.setAfterCaretText( s.substring( ix + 1 ) );
                        }
                        else {
                            template.setAfterCaretText( "" );
                        }
                    }
                }
            }
        } );
        CommonJScrollPane editorScrollPane = new CommonJScrollPane( templateEditor );
        editorScrollPane.setBackground( GlobalStyles.Dialog.DARK_BACKGROUND_COLOR );
        return UISupport.addTitledBorder( editorScrollPane, "Template code" );
    }

    public void getFormValues( Settings settings ) {
        StringToStringMap values = new StringToStringMap();

        // Reads from the shared manager rather than the list, so templates added, deleted or
        // restored by the actions are all included. Only StaticCodeTemplate entries are saved;
        // other CodeTemplate types are skipped.
        for( CodeTemplate template : RSyntaxTextArea.getCodeTemplateManager().getTemplates() ) {
            if( template instanceof StaticCodeTemplate ) {
                StaticCodeTemplate staticTemplate = ( StaticCodeTemplate )template;
                // The '|' is always written, even when the after part is empty, so before "x"
                // gives "x|".
                String content = staticTemplate.getBeforeCaretText() + "|" + staticTemplate.getAfterCaretText();
                // Each real newline becomes the two characters backslash and n, so before "a" +
                // newline + "b" with an empty after part is stored as a\nb|.
                values.put( staticTemplate.getID(), content.replaceAll( "\n", "\\\\n" ) );
            }
        }

        // The whole map is stored as one XML string under the "CodeTemplates" key.
        settings.setString( "CodeTemplates", values.toXml() );
    }

    public String getTitle() {
        return messages.get("CodeTemplatesPrefs.Preferences.CodeTemplatesSetting");
    }

    public String getGroup() {
        return "Testing";
    }

    public StringToStringMap getValues( Settings settings ) {
        return null;
    }

    public void setFormValues( Settings settings ) {
        // Rebuilds the list from the manager's current templates, which also drops any selection;
        // Restore calls this to show the reset set.
        DefaultListModel listModel = new DefaultListModel();
        for( CodeTemplate template : RSyntaxTextArea.getCodeTemplateManager().getTemplates() ) {
            listModel.addElement( template );
        }

        templateList.setModel( listModel );
    }

    public void storeValues( StringToStringMap values, Settings settings ) {
    }

    private class AddTemplateAction extends AbstractAction {
        private AddTemplateAction() {
            super( "Add" );
        }

        public void actionPerformed( ActionEvent e ) {
            // A null result means the prompt was cancelled and nothing is added; an empty
            // identifier is still accepted.
            String id = UISupport.prompt( "Specify identifier of template", "Add Template", "" );
            if( id != null ) {
                // The new template starts with empty texts and is added to both the manager and
                // the list, so the two stay in step.
                StaticCodeTemplate template = new StaticCodeTemplate( id, "", "" );
                RSyntaxTextArea.getCodeTemplateManager().addTemplate( template );

                ( ( DefaultListModel )templateList.getModel() ).addElement( template );
                // Selecting it fires the selection listener, which enables the editor and the
                // Delete button for the new entry.
                templateList.setSelectedValue( template, true );
            }
        }
    }

    private class DeleteTemplateAction extends AbstractAction {
        private DeleteTemplateAction() {
            super( "Delete" );
        }

        public void actionPerformed( ActionEvent arg0 ) {
            CodeTemplate template = ( CodeTemplate )templateList.getSelectedValue();
            if( template != null && UISupport.confirm( "Remove selected Template", "Remove Template" ) ) {

                // The list model is taken as the full template set: after the entry is removed,
                // the remaining elements, in list order, replace all of the manager's templates.
                DefaultListModel listModel = ( DefaultListModel )templateList.getModel();
                listModel.removeElement( template );

                CodeTemplate[] newTemplates = new CodeTemplate[listModel.getSize()];
                listModel.copyInto( newTemplates );

                RSyntaxTextArea.getCodeTemplateManager().replaceTemplates( newTemplates );
            }
        }
    }

    private class RestoreTemplatesAction extends AbstractAction {
        private RestoreTemplatesAction() {
            super( "Restore" );
        }

        @Override
        public void actionPerformed( ActionEvent e ) {
            // if we don't have any templates than we don't need to ask for to remove all existing ones
            Boolean shouldRemoveExisting = 0 != RSyntaxTextArea.getCodeTemplateManager().getTemplateCount()
                    ? UISupport.confirmOrCancel( "Remove existing templates?", ( "Restore Code Templates" ) )
                    : Boolean.FALSE;
            // Null means the user cancelled the question, so the templates are not reset.
            if(shouldRemoveExisting == null) {
                return;
            }
            SoapUIProCore.getInstance().resetCodeTemplates( ApplicationEnvironment.getSettings(), shouldRemoveExisting,
                    true );
            // After the core resets the templates, the list is rebuilt from the manager so it
            // shows the restored set.
            setFormValues( ApplicationEnvironment.getSettings() );
        }
    }
}
