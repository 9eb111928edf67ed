/*
 * Checks XML message content, either a response or any property holding XML, against a set of
 * expected element values kept in a MessageContent that is built on the assertion's
 * MessageContentAssertionConfig. Each assert path first rebuilds MessageContent if a refresh is
 * pending, then feeds it the current XML and compares. A failed compare throws AssertionException
 * carrying the compare result. configure() stores an original message if none exists and snapshots
 * the config, then shows a modal dialog with a MessageContentTree whose Reconfigure, Clear, Save
 * and Cancel actions edit that config in place, with Cancel restoring the snapshot. The nested
 * Factory registers the assertion and limits it to XML-bearing properties.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import com.eviware.soapui.assertion.messagecontent.MessageContent;
import com.eviware.soapui.config.MessageContentAssertionConfig;
import com.eviware.soapui.config.MessageContentElementConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.support.components.ResponseXmlDocument;
import com.eviware.soapui.impl.wsdl.panels.assertions.AssertionListEntry;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.MessageContentTree;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.ResponseAssertion;
import com.eviware.soapui.model.testsuite.SamplerTestStep;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.XmlUtils;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MessageContentAssertion extends WsdlMessageAssertion implements ResponseAssertion
{

   /**
    * Typed view of this assertion's configuration element. Dialog edits change it in place,
    * CancelAction restores it, and every MessageContent instance is built on it.
    */
   private MessageContentAssertionConfig contentConfig;
   /**
    * Copy of contentConfig taken in configure() before the dialog opens. CancelAction writes it
    * back, and it is passed as the old value in the configuration change notice.
    */
   private MessageContentAssertionConfig originalConfig;

   /**
    * Assigned only in configure(). The dialog actions touch it only when it is non-null.
    */
   @CheckForNull
   private MessageContentTree contentTree;
   /**
    * New modal dialog for each configure() call. Save and Cancel only hide it, which lets
    * configure() continue past setVisible.
    */
   @CheckForNull
   private JDialog dialog;
   /**
    * Comparison engine holding the expected elements and the current content. It is replaced when
    * a refresh is pending and when Cancel restores the config.
    */
   @CheckForNull
   private MessageContent messageContent;


   public static final String ID = "MessageContentAssertion";
   public static final String LABEL = "Message Content Assertion";

   public static final String DESCRIPTION = "Allows for complex content validation of XML messages. Applicable to any property containing XML.";

   /**
    * Set by getPropertyExpansions when any expected value contains expansions, and cleared by
    * refreshMessageContent.
    */
   private boolean refreshPending = false;

   public MessageContentAssertion( TestAssertionConfig assertionConfig, Assertable assertable )
   {
      super( assertionConfig, assertable, true, true, true, true );

      // Reuses the stored configuration element when one exists, otherwise adds a new one. In both
      // cases changeType yields the MessageContentAssertionConfig view that later edits write
      // into.
      if( getConfig().getConfiguration() != null )
      {
         contentConfig = ( MessageContentAssertionConfig )getConfig().getConfiguration().changeType(
                 MessageContentAssertionConfig.type );
      }
      else
      {
         contentConfig = ( MessageContentAssertionConfig )getConfig().addNewConfiguration().changeType(
                 MessageContentAssertionConfig.type );
      }

      messageContent = new MessageContent( contentConfig, assertable );

   }

   /**
    * Rebuilds MessageContent only when the pending flag is set, then clears the flag so later
    * calls keep the same instance until expansions are found again.
    */
   private void refreshMessageContent()
   {
      if( refreshPending )
      {
         messageContent = new MessageContent( contentConfig, getAssertable() );
         refreshPending = false;
      }
   }


   /**
    * Returning null means the assertion passed. A mismatch is reported only through the thrown
    * AssertionException, whose text appends the compare result.
    */
   @Override
   protected String internalAssertResponse( @NonNull MessageExchange messageExchange, SubmitContext context )
         throws AssertionException
   {
      // refresh message content, if some property changed
      refreshMessageContent();

      if( messageExchange != null )
      {
         // When the response has no XML form, setCurrent is skipped and the compare runs against
         // whatever content was set earlier.
         if( messageExchange.getResponseContentAsXml() != null )
         {
            String content = messageExchange.getResponseContentAsXml();
            messageContent.setCurrent( content );
         }
      }
      if( messageContent != null )
      {
         boolean result = messageContent.compare( context );
         if( !result )
         {
            throw new AssertionException( new com.eviware.soapui.model.testsuite.AssertionError( "Message Content Assertion failed : "
                    + messageContent.getCompareResult().toString() ) );
         }
      }

      //need to return null if no error
      return null;
   }

   @Override
   protected String internalAssertRequest( MessageExchange messageExchange, SubmitContext context )
   {

      // request content is not asserted
      return null;
   }

   /**
    * Same flow as internalAssertResponse, but the content is the named property's value, and it
    * becomes current only when it looks like XML.
    */
   @Override
   protected String internalAssertProperty( TestPropertyHolder source, String propertyName,
                                            MessageExchange messageExchange, SubmitContext context ) throws AssertionException
   {
      // refresh message content, if some property changed
      refreshMessageContent();

      String content = source.getPropertyValue( propertyName );
      if( XmlUtils.seemsToBeXml( content ) )
      {
         messageContent.setCurrent( content );
      }

      if( messageContent != null )
      {
         boolean result = messageContent.compare( context );
         if( !result )
         {
            throw new AssertionException( new com.eviware.soapui.model.testsuite.AssertionError( "Message Content Assertion failed : "
                    + messageContent.getCompareResult().toString() ) );
         }
      }

      //need to return null if no error
      return null;

   }

   /**
    * Picks the message to configure from the assertable's content, falling back to its default
    * content when that is empty. If the chosen message is not XML and no original message is
    * stored yet, it informs the user and returns false without opening the dialog.
    */
   @Override
   public boolean configure()
   {
      String messageSource = getAssertable().getAssertableContent();
      if( StringUtils.isNullOrEmpty( messageSource ) )
         messageSource = getAssertable().getDefaultAssertableContent();

      if( !XmlUtils.seemsToBeXml( messageSource ) && contentConfig.getOriginalMessage() == null )
      {
         UISupport
                 .showInfoMessage( "soapUI does not have a response to configure the assertion. Please run the request and configure the assertion from the response." );
         return false;
      }


      // The original message is stored here only once. Later replacements go through
      // ReconfigureAction.saveContent.
      if( contentConfig.getOriginalMessage() == null )
      {
         CompressedStringSupport.setString( contentConfig.addNewOriginalMessage(), messageSource );
      }

      // Re-reads the actual assertable content rather than the default, so the comparison reflects
      // the latest real message.
      String current = getAssertable().getAssertableContent();
      // refresh message content, if some property changed
      refreshMessageContent();

      if( XmlUtils.seemsToBeXml( current ) )
      {
         messageContent.setCurrent( current );
      }

      // Recompares after the current content is set and before the tree is built on the same
      // messageContent.
      messageContent.recompare();

      MessageContentAssertion messageContentAssertionConfiger = this;
      // Snapshot is taken before any dialog edits. Because it is a copy, later in-place changes to
      // contentConfig leave it untouched, so Cancel can restore it.
      messageContentAssertionConfiger.originalConfig = ( MessageContentAssertionConfig )contentConfig.copy();


      messageContentAssertionConfiger.refreshMessageContent();

      messageContentAssertionConfiger.dialog = new JDialog( UISupport.getMainFrame() );
      messageContentAssertionConfiger.dialog.setTitle( LABEL );

      JPanel contentPanel = new JPanel( new BorderLayout() );
     
      contentPanel.add( UISupport.buildDescription( LABEL,
              "Use checkboxes to set which nodes to include in the assertion, and expected value to define the " +
                      "comparison. AND will be applied as operator between each node you include.", null ), BorderLayout.NORTH );

      // The tree wraps the same messageContent instance, so selections and expected values made in
      // the dialog go straight into it and its config.
      contentTree = new MessageContentTree( messageContent, getAssertable().getModelItem() );

      // The tree shows the stored original message, not the current one. If that is empty it falls
      // back to the default content. If both are empty it shows an error, still fires the change
      // notice and returns true without showing the dialog.
      String content = CompressedStringSupport.getString( messageContentAssertionConfiger.contentConfig.getOriginalMessage() );
      if( StringUtils.isNullOrEmpty( content ) )
      {
         content = getAssertable().getDefaultAssertableContent();
         if( StringUtils.isNullOrEmpty( content ) )
         {
            UISupport.showErrorMessage( "Missing message content to select from!" );
            notifyPropertyChanged( TestAssertion.CONFIGURATION_PROPERTY, originalConfig, contentConfig );
            return true;

         }
      }

      if( contentTree != null )
      {
         contentTree.setXml( content );
         // A type system is supplied only when the test step is a SamplerTestStep whose request is
         // a WsdlTestRequest. Otherwise the tree gets none.
         if( getAssertable().getTestStep() instanceof SamplerTestStep )
         {
            TestRequest req = ( ( SamplerTestStep )getAssertable().getTestStep() ).getTestRequest();
            if( req instanceof WsdlTestRequest )
            {
               ResponseXmlDocument resp = new ResponseXmlDocument( ( WsdlTestRequest )req );
               contentTree.setTypeSystem( resp.getTypeSystem() );

            }
         }

         contentTree.expandAll();
      }

      contentPanel.add( new JScrollPane( contentTree ), BorderLayout.CENTER );

      ButtonBarBuilder builder = new ButtonBarBuilder();

      ShowOnlineHelpAction helpAction = new ShowOnlineHelpAction( "" );
      builder.addFixed( UISupport.createToolbarButton( helpAction ) );
      builder.addGlue();

      JButton btnReconf = new JButton( new ReconfigureAction() );

      // Reconfigure is enabled only when the current assertable content looks like XML, the same
      // test its getAndValidateContent applies.
      btnReconf.setEnabled( XmlUtils.seemsToBeXml( getAssertable().getAssertableContent() ) );
      builder.addFixed( btnReconf );
      builder.addRelatedGap();

      JButton btnClear = new JButton( new ClearAction() );

      btnClear.setEnabled( true );
      builder.addFixed( btnClear );
      builder.addRelatedGap();

      JButton okButton = new JButton( new OkAction() );
      builder.addFixed( okButton );
      builder.addRelatedGap();
      builder.addFixed( new JButton( new CancelAction() ) );
      builder.setBorder( BorderFactory.createEmptyBorder( 3, 3, 3, 3 ) );
      contentPanel.add( builder.getPanel(), BorderLayout.SOUTH );

      // Display the dialog.

      if( dialog != null )
      {
         dialog.setContentPane( contentPanel );
         dialog.setSize( 800, 500 );
         // Being modal, setVisible blocks until Save or Cancel hides the dialog. After that the
         // dialog is disposed and the change is announced with the snapshot as the old value.
         dialog.setModal( true );
         UISupport.initDialogActions( dialog, helpAction, okButton );
         dialog.setVisible( true );
         dialog.dispose();
      }

      notifyPropertyChanged( TestAssertion.CONFIGURATION_PROPERTY, originalConfig, contentConfig );

      return true;
   }

   /**
    * Collects expansions from each configured element's expectedValue. As a side effect, any
    * result sets refreshPending. For example, with two elements of which one expects a property
    * expansion, one expansion is returned and the next assert rebuilds MessageContent.
    */
   @SuppressWarnings( "rawtypes" )
   public PropertyExpansion[] getPropertyExpansions()
   {
      List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();
      for( MessageContentElementConfig ec : contentConfig.getElementsList() )
      {
         result.addAll( PropertyExpansionUtils.extractPropertyExpansions( getAssertable().getModelItem(), ec,
                 "expectedValue" ) );
      }
      if( result.size() > 0 )
      {
         refreshPending = true;
      }

      return result.toArray( new PropertyExpansion[result.size()] );
   }


   /**
    * Empties all expected elements and reloads the tree from the XML it already shows. The stored
    * original message is left as it is.
    */
   private class ClearAction
           extends ReconfigureAction
   {

      public ClearAction()
      {
         super( "Clear" );
         putValue( Action.SHORT_DESCRIPTION, "Clears values in the assertion" );
      }

      @Override
      public void actionPerformed( ActionEvent e )
      {
         // Cancelling the confirmation leaves everything unchanged.
         int result = JOptionPane
                 .showConfirmDialog( null, "Are you sure you want to clear all values?", "Clear Assertion",
                         JOptionPane.OK_CANCEL_OPTION );

         if( result != JOptionPane.OK_OPTION )
         {
            return;
         }

         String content = null;
         if( contentTree != null )
         {
            content = contentTree.getXml();
         }

         // Clearing needs XML to rebuild the tree from. With no tree or empty tree XML it stops
         // after an error and removes nothing.
         if( StringUtils.isNullOrEmpty( content ) )
         {
            UISupport.showErrorMessage( "Missing message content to select from!" );
            return;
         }

         if( messageContent != null )
         {
            messageContent.removeAllElements( );
         }
         messageContent.recompare();
         populateTree( content );
      }

   }

   /**
    * Replaces the stored original message with the current assertable content, drops elements
    * missing from that content, recompares and reloads the tree from it.
    */
   private class ReconfigureAction
           extends AbstractAction
   {

      private MessageContentAssertion assertion;


      public ReconfigureAction()
      {
         super( "Reconfigure" );
         assertion = MessageContentAssertion.this;
         putValue( Action.SHORT_DESCRIPTION, "Reconfigures the assertion using the current message" );
      }


      /**
       * Unlike the no-argument constructor, this one sets no tooltip, so a subclass sets its own,
       * as ClearAction does.
       */
      public ReconfigureAction( String title )
      {
         super( title );
         assertion = MessageContentAssertion.this;
      }

      public void actionPerformed( ActionEvent e )
      {
         int result = JOptionPane
                 .showConfirmDialog( null, "Do you want to reconfigure your assertion from the current response?",
                         "Reconfigure Assertion", JOptionPane.OK_CANCEL_OPTION );

         if( result != JOptionPane.OK_OPTION )
         {
            return;
         }
         String messageSource = getAndValidateContent();
         if( messageSource == null )
         {
            return;
         }
         // The original message is overwritten before elements are pruned against the same
         // messageSource, so both stay consistent.
         saveContent( messageSource );
         if( messageContent != null )
         {
            messageContent.removeMissing( contentConfig, messageSource );
         }
         messageContent.recompare();
         populateTree( messageSource );
      }

      /**
       * Shows an error and returns null for empty or non-XML content. actionPerformed treats null
       * as a signal to abort before anything is changed.
       */
      protected String getAndValidateContent()
      {
         String content = assertion.getAssertable().getAssertableContent();

         if( StringUtils.isNullOrEmpty( content ) )
         {
            UISupport.showErrorMessage( "Missing message content to select from!" );
            return null;
         }
         if( !XmlUtils.seemsToBeXml( content ) )
         {
            UISupport.showErrorMessage( "Message Content Assertion failed : Response is not xml!" );
            return null;
         }
         return content;
      }

      /**
       * Creates the original message element if it is missing, then overwrites its compressed text
       * with the given message.
       */
      protected void saveContent( String messageSource )
      {
         // store full original message
         if( assertion.contentConfig.getOriginalMessage() == null )
         {
            assertion.contentConfig.addNewOriginalMessage();
         }
         CompressedStringSupport.setString( assertion.contentConfig.getOriginalMessage(), messageSource );
      }

      /**
       * Mirrors the tree setup in configure(), including attaching the type system only for a
       * WsdlTestRequest sampler step.
       */
      protected void populateTree( String messageSource )
      {
         if( contentTree != null )
         {
            contentTree.setXml( messageSource );
            if( getAssertable().getTestStep() instanceof SamplerTestStep )
            {
               TestRequest req = ( ( SamplerTestStep )getAssertable().getTestStep() ).getTestRequest();
               if( req instanceof WsdlTestRequest )
               {
                  ResponseXmlDocument resp = new ResponseXmlDocument( ( WsdlTestRequest )req );
                  contentTree.setTypeSystem( resp.getTypeSystem() );
               }
            }

            contentTree.expandAll();
         }
      }

   }

   /**
    * Saving only hides the dialog. Edits were already applied in place to contentConfig, and
    * configure() then sends the change notice.
    */
   private class OkAction
           extends AbstractAction
   {

      public OkAction()
      {
         super( "Save" );
      }


      public void actionPerformed( ActionEvent e )
      {
         if( dialog != null )
            dialog.setVisible( false );
      }
   }

   /**
    * Discards the dialog's edits by restoring contentConfig in place from the snapshot.
    * messageContent is rebuilt because it was built on the edited config.
    */
   private class CancelAction
           extends AbstractAction
   {

      private MessageContentAssertion assertion;


      public CancelAction()
      {
         super( "Cancel" );
         assertion = MessageContentAssertion.this;
      }


      /**
       * Without a snapshot, the dialog is just hidden and edits are kept.
       */
      public void actionPerformed( ActionEvent e )
      {
         // reset the content config using the original values (we did not ok)
         if( originalConfig != null )
         {
            assertion.contentConfig.set( originalConfig );
            assertion.messageContent = new MessageContent( assertion.contentConfig, assertion.getAssertable() );
         }
         if( dialog != null )
            dialog.setVisible( false );
      }
   }

   /**
    * Registers the assertion under its ID and label, lists it under the Property Content category,
    * and decides which properties it can apply to.
    */
   public static class Factory extends AbstractTestAssertionFactory
   {
      public Factory()
      {
         super( ID, LABEL, MessageContentAssertion.class );
      }

      @Override
      public String getCategory()
      {
         return "Property Content";
      }

      @Override
      public Class<? extends WsdlMessageAssertion> getAssertionClassType()
      {
         return MessageContentAssertion.class;
      }

      @Override
      public AssertionListEntry getAssertionListEntry()
      {
         return new AssertionListEntry( ID, LABEL, DESCRIPTION );
      }

      /**
       * A property with a primitive schema type is accepted only when its current value looks like
       * XML. Any non-primitive schema type is always accepted.
       */
      @Override
      public boolean canAssert( TestPropertyHolder source, String propertyName )
      {
         // only for xml containing responses
         if( source.getProperty( propertyName ).getSchemaType().isPrimitiveType() )
         {
            String content = source.getPropertyValue( propertyName );
            if( XmlUtils.seemsToBeXml( content ) )
            {
               return true;
            }
            return false;
         }
         else
         {
            return true;
         }
      }
   }
}
