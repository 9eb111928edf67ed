/*
 * Shared base for the Kafka test steps: it tracks which Kafka operation the step points to and
 * keeps the per-environment connection settings current. The constructor registers a project
 * listener and makes the step listen to the operation's channel; setOperationId moves that channel
 * listener when the operation changes, and release removes both listeners, using lastOperationId
 * to find the channel again. On each environment switch the project listener refreshes two cached
 * settings objects: one from the step's environment spec entry for the active environment, and one
 * from the active environment itself. loadInitialProperties fills the base Kafka client Properties
 * (bootstrap servers, plus SASL settings for a basic auth entry), and subclasses add their own
 * properties on top.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.KafkaConnectionSettingsConfig;
import com.eviware.soapui.config.KafkaStepConfig;
import com.eviware.soapui.config.KafkaStepEnvironmentSpecConfig;
import com.eviware.soapui.config.KafkaStepEnvironmentSpecEntryConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.common.MultiConfigurationAuthTools;
import com.eviware.soapui.impl.multiconfiguration.SaslJaasConfig;
import com.eviware.soapui.impl.multiconfiguration.kafka.subscribe.CustomKafkaAvroDeserializer;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.KafkaMessageType;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.support.StringUtils;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class KafkaCommonStep extends ProMultiConfigurationTestStep
{

   /**
    * Value returned by getProtocolName.
    */
   private static final String kafkaProtocolName = "Kafka";

   /**
    * Consumer config keys and their defaults are package-private and not read anywhere in this
    * class.
    */
   static final String groupIdKey = "group.id";
   static final String defaultGroupId = "Default-group-id";

   static final String enableAutoCommitKey = "enable.auto.commit";
   static final String autoCommitEnabledValue = "true";

   static final String autoCommitIntervalKey = "auto.commit.interval.ms";
   static final String autoCommitIntervalValue = "1000";

   static final String bootstrapServersKey = "bootstrap.servers";
   static final String keyDeserializerKey = "key.deserializer";
   /**
    * The key and value deserializer names both point at the Kafka String deserializer.
    */
   static final String stringDeserializerClassName = "org.apache.kafka.common.serialization.StringDeserializer";
   static final String valueDeserializerKey = "value.deserializer";
   static final String valueDeserializerClassName = "org.apache.kafka.common.serialization.StringDeserializer";
   /**
    * Taken from the class itself, so the name follows that class if it is renamed or moved.
    */
   static final String avroDeserializerClassName = CustomKafkaAvroDeserializer.class.getName();

   /**
    * Written only by loadInitialProperties, and only when the applicable auth entry is of type
    * BASIC.
    */
   private static final String securityProtocolKey = "security.protocol";
   private static final String saslSslProtocol = "SASL_SSL";
   private static final String saslMechanismKey = "sasl.mechanism";
   private static final String plainSaslMechanism = "PLAIN";

   /**
    * Settings from the step's environment spec entry that matches the active environment.
    * Subclasses check this before the active-environment settings. It is null for the default
    * environment or when no entry matches.
    */
   protected KafkaConnectionSettingsConfig kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv;
   /**
    * Settings taken from the active environment through KafkaTools. Set to null while the default
    * environment is active, so subclasses fall back to the step's own config.
    */
   protected KafkaConnectionSettingsConfig kafkaConnectionSettingsConfigFromActiveEnv;

   /**
    * Recomputes both caches when the environment is switched, so the next run uses the new
    * environment's settings.
    */
   private ProjectListener projectListener = new ProjectListenerAdapter()
   {
      @Override
      public void environmentSwitched( Environment environment )
      {
         kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv = getConnectionSettingsFromEnvSpecForActiveEnv(
            getKafkaStepConfig().getEnvironmentSpec() );
         if( EnvironmentUtils.isDefaultEnvironment( environment.getName() ) )
         {
            kafkaConnectionSettingsConfigFromActiveEnv = null;
         }
         else
         {
            kafkaConnectionSettingsConfigFromActiveEnv = KafkaTools
               .getConnectionSettingsConfigFromActiveEnvironment( KafkaCommonStep.this, getProject() );
         }
      }
   };
   /**
    * Operation id the channel listener was last attached for; release looks the operation up by
    * this id to detach from its channel.
    */
   private String lastOperationId;

   KafkaCommonStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoad )
   {
      super( testCase, config, forLoad );
      // Stays registered until release removes it.
      getProject().addProjectListener( projectListener );

      BaseMessageDrivenOperation kafkaOperation = getOperation();
      if( kafkaOperation != null )
      {
         // Listening to the channel lets propertyChange notice when this step's operation is
         // removed.
         kafkaOperation.getChannel().addPropertyChangeListener( this );
      }

      lastOperationId = getOperationId();
   }

   @Override
   public void setOperationId( String operationId )
   {
      // Detach from the old operation's channel before the id changes, because getOperation will
      // resolve the new one afterwards and the old channel would keep notifying this step.
      BaseMessageDrivenOperation kafkaOperation = getOperation();
      if( kafkaOperation != null )
      {
         kafkaOperation.getChannel().removePropertyChangeListener( this );
      }

      super.setOperationId( operationId );

      kafkaOperation = getOperation();
      if( kafkaOperation != null )
      {
         kafkaOperation.getChannel().addPropertyChangeListener( this );
      }
      lastOperationId = operationId;
   }

   /**
    * Supplies the subclass's own config section; its environment spec feeds the env-spec settings
    * cache.
    */
   protected abstract KafkaStepConfig getKafkaStepConfig();

   @Override
   public abstract MultiConfigurationStepView getActiveStepType();

   @Override
   public String getProtocolName()
   {
      return kafkaProtocolName;
   }

   @Override
   public List<String> getPossibleMessageTypes()
   {
      // Builds a new list on each call, with JSON first and Avro-via-Confluent second.
      List<String> types = new ArrayList<>();
      types.add( KafkaMessageType.JSON.getDisplayValue() );
      types.add( KafkaMessageType.JSON_VIA_AVRO_CONFLUENT.getDisplayValue() );
      return types;
   }

   @Override
   public void propertyChange( PropertyChangeEvent evt )
   {
      super.propertyChange( evt );

      // A null new value on childMessageDrivenChannel signals that an operation was removed, with
      // the old value holding that operation. If it is this step's operation, the step detaches
      // from the channel and removes itself from the test case. emptyIfNull makes a null operation
      // id compare as an empty string rather than throw.
      if( "childMessageDrivenChannel".equals( evt.getPropertyName() ) && ( evt.getNewValue() == null ) )
      {
         BaseMessageDrivenOperation oldValue = ( BaseMessageDrivenOperation )evt.getOldValue();
         if( StringUtils.emptyIfNull( getOperationId() ).equals( oldValue.getId() ) )
         {
            oldValue.getChannel().removePropertyChangeListener( this );
            getTestCase().removeTestStep( this );
         }
      }
   }

   /**
    * Expands property expansions in both the name and the value of each entry. If two names expand
    * to the same key, the later entry overwrites the earlier one in properties.
    */
   void addExpandedProperties( Properties properties, PropertiesTypeConfig p )
   {
      for( PropertyConfig property : p.getPropertyList() )
      {
         properties.setProperty( PropertyExpander.expandProperties( property.getName() ),
            PropertyExpander.expandProperties( property.getValue() ) );
      }
   }

   /**
    * Always sets bootstrap.servers to the endpoint. It adds SASL_SSL, PLAIN and the JAAS config
    * only when the applicable auth entry is BASIC; with no entry or another type, only the
    * bootstrap servers are set. Callers that add connection properties afterwards can override any
    * of these keys.
    */
   protected void loadInitialProperties( @Nonnull Properties props )
   {
      props.setProperty( bootstrapServersKey, getEndpoint() );

      AuthEntries.BaseAuthEntry applicableEntry = MultiConfigurationAuthTools
         .getApplicableEntry( this, getProject().getAuthRepository(), getAuthProfileHolder().getAuthProfile() );
      if( applicableEntry != null && applicableEntry.getType().equals( AuthEntryTypeConfig.BASIC ) )
      {
         props.setProperty( securityProtocolKey, saslSslProtocol );
         props.setProperty( saslMechanismKey, plainSaslMechanism );

         SaslJaasConfig jaasConfig = new SaslJaasConfig( applicableEntry );
         props.put( jaasConfig.getName(), jaasConfig.getValue() );
      }
   }

   protected Properties createInitialProperties()
   {
      Properties props = new Properties();
      loadInitialProperties( props );
      return props;
   }

   /**
    * Returns the connection settings of the first entry whose environment id equals the active
    * environment's id. Example: with entries for environments A and B and B active, B's settings
    * are returned. Returns null for a missing spec, no active environment, the default
    * environment, or no match.
    */
   @Nullable
   protected KafkaConnectionSettingsConfig getConnectionSettingsFromEnvSpecForActiveEnv(
      KafkaStepEnvironmentSpecConfig kafkaStepEnvironmentSpecConfig )
   {
      Environment activeEnvironment = getProject().getActiveEnvironment();
      if( kafkaStepEnvironmentSpecConfig == null || activeEnvironment == null ||
         EnvironmentUtils.isDefaultEnvironment( activeEnvironment.getName() ) )
      {
         return null;
      }

      List<KafkaStepEnvironmentSpecEntryConfig> entries = kafkaStepEnvironmentSpecConfig.getEntryList();
      if( entries != null && entries.size() != 0 )
      {
         for( KafkaStepEnvironmentSpecEntryConfig entry : entries )
         {
            if( entry.getEnvironmentId().equals( activeEnvironment.getId() ) )
            {
               return entry.getConnectionSettings();
            }
         }
      }
      return null;
   }

   protected BaseMessageDrivenOperation getKafkaOperation( String operationId )
   {
      // Walks every interface of the project in order; the first interface that yields a match
      // wins, and null means no interface has the id.
      for( Interface iface : getTestCase().getTestSuite().getProject().getInterfaceList() )
      {
         BaseMessageDrivenOperation operation = findOperation( iface, operationId );
         if( operation != null )
         {
            return operation;
         }
      }

      return null;
   }

   @Override
   public void release()
   {
      // The superclass releases first; then the step detaches from the channel and the project
      // listener.
      super.release();

      // Looked up by the remembered id rather than through getOperation.
      BaseMessageDrivenOperation kafkaOperation = getKafkaOperation( lastOperationId );
      if( kafkaOperation != null )
      {
         kafkaOperation.getChannel().removePropertyChangeListener( this );
      }

      getProject().removeProjectListener( projectListener );
   }

   /**
    * Computes the env-spec cache only while it is null. A non-null value is refreshed only by the
    * environment-switch listener. A null result is recomputed on every call.
    */
   public void initSettingsConfigFromEnvSpecForActiveEnvIfNeed()
   {
      if( kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null )
      {
         return;
      }

      kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv = getConnectionSettingsFromEnvSpecForActiveEnv(
         getKafkaStepConfig().getEnvironmentSpec() );
   }

}
