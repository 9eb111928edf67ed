/*
 * Test step that publishes one Kafka message. runInternal hands off to runPublish, which takes the
 * message, the message type and the parameters from the submit context when present and otherwise
 * from the step. publishMessage then checks the endpoint, expands properties, and configures a
 * KafkaPublishServant with base properties followed by connection properties; it produces the
 * message and always releases the servant. Message text and parameters are cached in fields,
 * loaded lazily from the config and written back in beforeSave. Connection properties and the
 * schema registry come from the environment spec settings first, then the active environment's
 * settings, then the step config. The step supports no assertions.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.KafkaMessageParameterConfig;
import com.eviware.soapui.config.KafkaMessageParametersConfig;
import com.eviware.soapui.config.KafkaPublishStepConfig;
import com.eviware.soapui.config.KafkaStepConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.SchemaRegistryConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.environmentspec.DefaultAuthProfileHolder;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.kafka.publish.KafkaPublishServant;
import com.eviware.soapui.impl.multiconfiguration.kafka.publish.KafkaPublishTools;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.KafkaMessageType;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.ui.support.EndpointUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class KafkaPublisherStep extends KafkaCommonStep
{

   /**
    * Message text after carriage-return unescaping; null until first read, and written back to the
    * config only in beforeSave.
    */
   private String producerMessageContent;

   /**
    * Cached parameters; each publishMessage call replaces them with the list it was given, so
    * parameters supplied through the submit context become the ones beforeSave stores.
    */
   private List<KafkaMetadataParameter> producerParameters;

   public KafkaPublisherStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoad )
   {
      super( testCase, config, forLoad );
   }

   @Override
   protected KafkaStepConfig getKafkaStepConfig()
   {
      // Returns the publish section of the step config; nothing is created here.
      return initConfigEndpoint();
   }

   private KafkaPublishStepConfig initConfigEndpoint()
   {
      return eventDrivenTestStepConfig.getKafkaPublishStep();
   }

   @Override
   protected void setActiveStep()
   {
      super.setActiveStep();

      // Makes sure the publish section, its connection properties and its schema registry exist,
      // so the step-config fallbacks in getConnectionProperties and getSchemaRegistryConfig have
      // an element to return.
      KafkaPublishStepConfig kafkaPublishStepConfig = eventDrivenTestStepConfig.getKafkaPublishStep();
      if( kafkaPublishStepConfig == null )
      {
         kafkaPublishStepConfig = eventDrivenTestStepConfig.addNewKafkaPublishStep();
      }
      if( kafkaPublishStepConfig.getConnectionProperties() == null )
      {
         kafkaPublishStepConfig.addNewConnectionProperties();
      }
      if( !kafkaPublishStepConfig.isSetSchemaRegistry() )
      {
         kafkaPublishStepConfig.addNewSchemaRegistry();
      }
   }

   @Override
   public MultiConfigurationStepView getActiveStepType()
   {
      return MultiConfigurationStepView.KAFKA_PUBLISH;
   }

   private void publishMessage( String messageRequest, List<KafkaMetadataParameter> parameters, KafkaMessageType messageType )
      throws Exception
   {
      // Runs before any expansion or servant setup; if it throws, runPublish reports the step as
      // failed.
      EndpointUtil.checkEndpoint( getEndpoint(), getName() );

      producerParameters = parameters;

      // Context for this step, used to expand property expansions in both the parameters and the
      // message body.
      WsdlTestRunContext testRunContext = new WsdlTestRunContext( this );
      List<KafkaMetadataParameter> metaParameters = KafkaPublishTools.getExpandedParameters(
         parameters, testRunContext );
      String expandedRequest = PropertyExpander.expandProperties( testRunContext, messageRequest );

      KafkaPublishServant publishServant = new KafkaPublishServant( getProject() );
      publishServant.initialize( this, getChannelName(), metaParameters, messageType );
      // Base properties go in first and connection properties afterwards, so a connection property
      // with the same key wins. Example: a connection property security.protocol=SASL_PLAINTEXT
      // replaces the SASL_SSL set for a basic auth entry.
      loadInitialProperties( publishServant.getProperties() );
      addExpandedProperties( publishServant.getProperties(), getConnectionProperties() );

      try
      {
         publishServant.produceMessage( expandedRequest );
      }
      finally
      {
         // Released in finally so the servant is freed even when producing throws.
         publishServant.release();
      }
   }

   private WsdlTestStepResult runPublish( WsdlTestStepResult wsdlTestStepResult, SubmitContext submitContext )
   {
      // Each of the three inputs falls back to the step's own value when the submit context is
      // null or lacks the key.
      String messageRequest = submitContext != null && submitContext.hasProperty( "request-message" )
         ? ( String )submitContext.getProperty( "request-message" )
         : getProducerMessageContent();

      String stringMessageType = submitContext != null && submitContext.hasProperty( "message-type" )
         ? ( String )submitContext.getProperty( "message-type" )
         : getMessageType();
      // JSON is passed to get as the default type.
      KafkaMessageType kafkaMessageType = KafkaMessageType.get( stringMessageType, KafkaMessageType.JSON );

      // Unchecked cast: the context value is expected to be a list of KafkaMetadataParameter.
      List<KafkaMetadataParameter> producerParameters = submitContext != null && submitContext
         .hasProperty( "request-parameters" )
         ? ( List<KafkaMetadataParameter> )submitContext.getProperty( "request-parameters" )
         : getProducerParameters();

      try
      {
         publishMessage( messageRequest, producerParameters, kafkaMessageType );

         wsdlTestStepResult.setStatus( TestStepResult.TestStepStatus.OK );
         wsdlTestStepResult.addMessage( "The message was published successfully." );
      }
      catch( Exception e )
      {
         // Any exception, including one from the endpoint check, marks the step FAILED and records
         // the exception's message.
         wsdlTestStepResult.setStatus( TestStepResult.TestStepStatus.FAILED );
         wsdlTestStepResult.addMessage( e.getMessage() );
      }
      return wsdlTestStepResult;
   }

   /**
    * Picks the publish properties from the env-spec settings, then from the active environment's
    * settings, then from the step config. Example: under the default environment both caches are
    * null, so the step's own properties are used.
    */
   public PropertiesTypeConfig getConnectionProperties()
   {
      if( kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null )
      {
         return kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.getPublishProperties();
      }
      else if( kafkaConnectionSettingsConfigFromActiveEnv != null )
      {
         return kafkaConnectionSettingsConfigFromActiveEnv.getPublishProperties();
      }
      return initConfigEndpoint().getConnectionProperties();
   }

   @Override
   public WsdlTestStepResult runInternal( WsdlTestStepResult wsdlTestStepResult, SubmitContext submitContext )
   {
      return runPublish( wsdlTestStepResult, submitContext );
   }

   @Override
   public TestAssertion addAssertion( String selectedAssertion )
   {
      // Assertion methods act as if the step has none, though getAssertions returns null rather
      // than an empty map.
      return null;
   }

   @Override
   public void addAssertionsListener( AssertionsListener assertionsListener )
   {
   }

   @Override
   public int getAssertionCount()
   {
      return 0;
   }

   @Override
   public TestAssertion getAssertionAt( int index )
   {
      return null;
   }

   @Override
   public void removeAssertionsListener( AssertionsListener assertionsListener )
   {
   }

   @Override
   public void removeAssertion( TestAssertion testAssertion )
   {
   }

   @Override
   public List<TestAssertion> getAssertionList()
   {
      return Collections.emptyList();
   }

   @Override
   public TestAssertion getAssertionByName( String badAssertionName )
   {
      return null;
   }

   @Override
   public TestAssertion cloneAssertion( TestAssertion source, String name )
   {
      return null;
   }

   @Override
   public Map<String, TestAssertion> getAssertions()
   {
      return null;
   }

   @Override
   public TestAssertion moveAssertion( int ix, int offset )
   {
      return null;
   }

   @Override
   protected void setConfigEndpointInternal( String endpoint )
   {
      initConfigEndpoint().setEndpoint( endpoint );
   }

   @Override
   public String getConfigEndpoint()
   {
      return initConfigEndpoint().getEndpoint();
   }

   @Override
   protected String getOperationId()
   {
      return initConfigEndpoint().getOperationId();
   }

   @Override
   protected void setOperationIdInternal( String operationId )
   {
      initConfigEndpoint().setOperationId( operationId );
   }

   @Override
   public SchemaRegistryConfig getSchemaRegistryConfig()
   {
      // Same priority as getConnectionProperties: env-spec settings, then active environment, then
      // the step config.
      if( kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null )
      {
         return kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.getSchemaRegistry();
      }
      else if( kafkaConnectionSettingsConfigFromActiveEnv != null )
      {
         return kafkaConnectionSettingsConfigFromActiveEnv.getSchemaRegistry();
      }
      return initConfigEndpoint().getSchemaRegistry();
   }

   @Override
   protected DefaultAuthProfileHolder<?> createAuthProfileHolder()
   {
      // Property change notifications from the auth profile holder are forwarded through the
      // step's own notifyPropertyChanged.
      return new DefaultAuthProfileHolder<KafkaPublisherStepConfigAdapter>( this,
         new KafkaPublisherStepConfigAdapter( eventDrivenTestStepConfig ) )
      {
         @Override
         protected void notifyPropertyChanged( String name, Object oldValue, Object newValue )
         {
            KafkaPublisherStep.this.notifyPropertyChanged( name, oldValue, newValue );
         }
      };
   }

   public String getProducerMessageContent()
   {
      // Creates the message element if it is missing, so even a read can change the config.
      if( initConfigEndpoint().getMessage() == null )
      {
         initConfigEndpoint().addNewMessage();
      }
      if( producerMessageContent == null )
      {
         // The stored text is decoded from its compressed form and unescaped unless the project
         // disables carriage-return escaping. If reading that setting throws, the text is
         // unescaped anyway.
         String cs = CompressedStringSupport.getString( initConfigEndpoint().getMessage() );
         try
         {
            producerMessageContent = getProject().isDisableCarriageReturnEscaping()
               ? cs
               : AbstractHttpRequest.unescapeCarriageReturnsIn( cs );
         }
         catch( Exception e )
         {
            producerMessageContent = AbstractHttpRequest.unescapeCarriageReturnsIn( cs );
         }
      }
      return producerMessageContent;
   }

   /**
    * Updates only the cache and fires no change event; the config is written in beforeSave. An
    * unchanged value returns early.
    */
   public void setProducerMessageContent( String content )
   {
      String oldContent = getProducerMessageContent();

      if( StringUtils.sameString( content, oldContent ) )
      {
         return;
      }

      producerMessageContent = content;
   }

   /**
    * Loads from the config once; after that the cached list is returned, including any list set by
    * publishMessage.
    */
   protected List<KafkaMetadataParameter> getProducerParameters()
   {
      if( producerParameters != null )
      {
         return producerParameters;
      }

      producerParameters = KafkaPublishTools.getMetadataParameters( initConfigEndpoint() );
      return producerParameters;
   }

   @Override
   public void beforeSave()
   {
      // Writes back only what has been loaded or set. Escaping mirrors the unescaping in
      // getProducerMessageContent, including the fallback when the project setting throws.
      if( producerMessageContent != null )
      {
         if( initConfigEndpoint().getMessage() == null )
         {
            initConfigEndpoint().addNewMessage();
         }

         String escaped;
         try
         {
            escaped = getProject().isDisableCarriageReturnEscaping()
               ? producerMessageContent
               : AbstractHttpRequest.escapeCarriageReturnsIn( producerMessageContent );
         }
         catch( Exception e )
         {
            escaped = AbstractHttpRequest.escapeCarriageReturnsIn( producerMessageContent );
         }

         CompressedStringSupport.setString( initConfigEndpoint().getMessage(), escaped );
      }

      if( producerParameters != null )
      {
         // Builds a new parameters element and replaces the old one, storing each type by its
         // name.
         KafkaMessageParametersConfig parametersConfig = KafkaMessageParametersConfig.Factory.newInstance();
         for( KafkaMetadataParameter parameter : producerParameters )
         {
            KafkaMessageParameterConfig parameterConfig = parametersConfig.addNewParameter();
            parameterConfig.setName( parameter.getName() );
            parameterConfig.setType( parameter.getType().getName() );
            parameterConfig.setValue( parameter.getValue() );
         }
         initConfigEndpoint().setParameters( parametersConfig );
      }
   }

   @Override
   public String getMessageType()
   {
      // An empty or missing type reads as JSON's config type, but the config itself is left
      // unchanged.
      String configMessageType = initConfigEndpoint().getMessageType();
      if( StringUtils.isNullOrEmpty( configMessageType ) )
      {
         configMessageType = KafkaMessageType.JSON.getConfigType();
      }
      return configMessageType;
   }

   @Override
   public void setMessageType( String messageType )
   {
      initConfigEndpoint().setMessageType( messageType );
   }

}
