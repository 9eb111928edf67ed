/*
 * Runs a test step that subscribes a Kafka consumer to one topic, collects the records that arrive
 * and asserts each one as it comes in. A run goes from runInternal to executeSubscription, which
 * checks the limits, builds and subscribes the consumer in connectConsumer, then loops on
 * pollMessages until the close condition or the cancel flag stops it, and disconnects in a finally
 * block. Limits, close condition, connection properties and schema registry are read from the
 * env-spec copy first, then the active environment's settings, then the step's own config.
 * Collected records stay in currentMessages after the run, so assertion edits are re-checked
 * against them and a selected record supplies the assertable content.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.KafkaStepConfig;
import com.eviware.soapui.config.KafkaSubscribeCloseConditionTypeConfig;
import com.eviware.soapui.config.KafkaSubscribeStepConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.SchemaRegistryConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.environmentspec.DefaultAuthProfileHolder;
import com.eviware.soapui.impl.multiconfiguration.ConnectionSettingTools;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStepAssertableConfigImpl;
import com.eviware.soapui.impl.multiconfiguration.exceptions.MultiConfigurationStepException;
import com.eviware.soapui.impl.multiconfiguration.kafka.schema.KafkaConfluentSchemaAuthorization;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.KafkaMessageType;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.HTTPHeaderContainsAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.HTTPHeadersEqualsAssertion;
import com.eviware.soapui.model.PropertyDescriptor;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestStepResult.TestStepStatus;
import com.eviware.soapui.support.MissedEndpointException;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.ui.support.EndpointUtil;

import java.beans.PropertyChangeEvent;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.KafkaException;
import org.apache.kafka.common.errors.InterruptException;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlbeans.XmlObject;

public class KafkaSubscriberStep extends KafkaCommonStep
{
	/**
	 * These descriptors supply the property names used both for setting validation and for the
	 * change events fired by the setters.
	 */
	public static final PropertyDescriptor MAX_IDLE_TIME = PropertyDescriptor.MAX_IDLE_TIME;
	public static final PropertyDescriptor MAX_MESSAGES_RECEIVED = PropertyDescriptor.MAX_MESSAGES_RECEIVED;
	public static final PropertyDescriptor MAX_RUN_TIME = PropertyDescriptor.MAX_RUN_TIME;
	private static final Logger logger = LogManager.getLogger(KafkaSubscriberStep.class );

	/**
	 * Upper bound for the message count, enforced by setMaxMessagesReceived and again by
	 * validateSettings; for example 500 is accepted and 501 is rejected.
	 */
	private static final int MAX_MESSAGES_LIMIT = 500;
	/**
	 * Each poll waits at most 10 ms, so with the 50 ms sleep below an idle loop re-checks its stop
	 * conditions roughly every 60 ms plus assertion time.
	 */
	private final static Duration POLL_TIMEOUT = Duration.ofMillis(10);
	private static final int SLEEP_INTERVAL_MS = 50;
	/**
	 * Records of the latest run; cleared at the start of each connectConsumer and kept afterwards
	 * for display and for re-assertion in propertyChange.
	 */
	private final List<ConsumerRecord<Object, Object>> currentMessages;
	/**
	 * Chosen by callers through setSelectedMessage, reset to null on each connect, and read by
	 * getAssertableContent.
	 */
	private ConsumerRecord<Object, Object> selectedMessage = null;
	/**
	 * A new consumer is created on every run and closed either in disconnect or when subscribing
	 * fails.
	 */
	private KafkaConsumer<Object, Object> consumer;
	/**
	 * Volatile so that a cancel() from another thread is seen by the polling loop on its next
	 * check.
	 */
	private volatile boolean cancelled;

	public KafkaSubscriberStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, forLoadTest );
		currentMessages = new LinkedList<>();
	}

	@Override
	protected KafkaStepConfig getKafkaStepConfig()
	{
		return getSubscribeStepConfig();
	}

	private KafkaSubscribeStepConfig getSubscribeStepConfig()
	{
		return eventDrivenTestStepConfig.getKafkaSubscribeStep();
	}

	@Override
	protected MultiConfigurationTestStepAssertableConfigImpl createAssertableConfigImpl( MultiConfigurationStepConfig multiConfigurationStepConfig )
	{
		return new KafkaSubscriberStepAssertableConfigImpl( multiConfigurationStepConfig );
	}

	/**
	 * Creates the subscribe section if absent; the defaults (any condition, 60 s idle, 50
	 * messages, 60 s run time) are written only when connection properties are missing, and the
	 * schema registry is added on its own so an existing config gets one without its limits being
	 * reset.
	 */
	@Override
	protected void setActiveStep()
	{
		super.setActiveStep();
		KafkaSubscribeStepConfig subscribeStepConfig = eventDrivenTestStepConfig.getKafkaSubscribeStep();
		if( subscribeStepConfig == null )
		{
			subscribeStepConfig = eventDrivenTestStepConfig.addNewKafkaSubscribeStep();
		}
		if( subscribeStepConfig.getConnectionProperties() == null )
		{
			subscribeStepConfig.addNewConnectionProperties();
			subscribeStepConfig.setCloseConditionType( KafkaSubscribeCloseConditionTypeConfig.ANY_CONDITION );
			subscribeStepConfig.setMaxIdleTime( 60 );
			subscribeStepConfig.setMaxMessagesReceived( 50 );
			subscribeStepConfig.setMaxRunTime( 60 );
		}
		if( !subscribeStepConfig.isSetSchemaRegistry() )
		{
			subscribeStepConfig.addNewSchemaRegistry();
		}
	}

	@Override
	public MultiConfigurationStepView getActiveStepType()
	{
		return MultiConfigurationStepView.KAFKA_SUBSCRIBE;
	}

	public List<ConsumerRecord<Object, Object>> getCurrentMessages()
	{
		return currentMessages;
	}

	private WsdlTestStepResult executeSubscription( WsdlTestStepResult result, SubmitContext context )
	{
		// The close-condition type is read once, so changing it during a run has no effect until
		// the next run.
		final boolean closeRunAllConditions = getCloseConditionType().equals( KafkaSubscribeCloseConditionTypeConfig.ALL_CONDITIONS );
		// Cleared at the start so a cancel from a previous run does not end this one immediately.
		cancelled = false;

		// Validation fails before any consumer exists, so this early return never reaches the
		// disconnect in the finally block below.
		String validationMessage = validateSettings();
		if( validationMessage != null )
		{
			result.setStatus( TestStepStatus.FAILED );
			result.addMessage( validationMessage );
			return result;
		}

		// Settings are stored in seconds; for example a run time of 60 becomes 60000 ms.
		long maxRunTimeMillis = TimeUnit.SECONDS.toMillis( getMaxRunTime() );
		long maxIdleTimeMillis = TimeUnit.SECONDS.toMillis( getMaxIdleTime() );
		int maxMessages = getMaxMessagesReceived();

		try
		{
			// When subscribing fails, connectConsumer closes the consumer itself, so this failure
			// path returns without calling disconnect.
			connectConsumer();
		}
		catch( Exception e )
		{
			result.setStatus( TestStepStatus.FAILED );
			result.addMessage( e.getMessage() );
			return result;
		}

		long startTime = System.currentTimeMillis();
		// Idle time is measured from the start of the run until the first record arrives.
		long lastMessageTime = startTime;

		try
		{
			while( !cancelled )
			{
				// The size before polling tells whether this poll added any records, which drives
				// the idle timer.
				int previousCount = currentMessages.size();
				boolean polled;
				try
				{
					polled = pollMessages( context );
				}
				catch( KafkaException e )
				{
					result.setStatus( TestStepStatus.FAILED );
					// InterruptException is a KafkaException, so it is told apart here and
					// reported with the number of records received so far; the return still passes
					// through the finally block, which disconnects.
					if( e instanceof InterruptException )
					{
						result.addMessage( KafkaMessages.formInterruptedReceivedMessagesNumberMessage( getCurrentMessages().size() ) );
						return result;
					}
					logger.error( e.getMessage() );
					result.addMessage( e.getMessage() );
					return result;
				}
				// pollMessages reports false when the consumer throws IllegalStateException or
				// returns no batch at all; an empty batch still counts as a successful poll.
				if( !polled )
				{
					result.setStatus( TestStepStatus.FAILED );
					result.addMessage( "Poll to kafka server is failed" );
					return result;
				}

				long currentTime = System.currentTimeMillis();

				// The idle timer restarts only when a poll added at least one record.
				if( currentMessages.size() != previousCount )
				{
					lastMessageTime = currentTime;
				}

				// Example with 60 s run time, 50 messages and 60 s idle: under any-condition, 20
				// records after 61 s stop the run on run time; under all-conditions all three
				// flags must be true together, so a run that never reaches 50 records keeps
				// polling until cancelled.
				boolean maxMessagesReached = currentMessages.size() >= maxMessages;
				boolean maxRunTimeExceeded = currentTime - startTime > maxRunTimeMillis;
				boolean maxIdleTimeExceeded = currentTime - lastMessageTime > maxIdleTimeMillis;

				boolean shouldStop;
				if( closeRunAllConditions )
				{
					shouldStop = maxRunTimeExceeded && maxMessagesReached && maxIdleTimeExceeded;
				}
				else
				{
					shouldStop = maxRunTimeExceeded || maxMessagesReached || maxIdleTimeExceeded;
				}

				// The flag is checked again here so a cancel that arrived during the poll or the
				// assertions exits without sleeping first.
				if( shouldStop || cancelled )
				{
					break;
				}
				try
				{
					Thread.sleep( SLEEP_INTERVAL_MS );
				}
				catch( InterruptedException e )
				{
					// An interrupted sleep fails the step with the count received so far; the
					// finally block still disconnects.
					result.setStatus( TestStepStatus.FAILED );
					result.addMessage( KafkaMessages.formInterruptedReceivedMessagesNumberMessage( getCurrentMessages().size() ) );
					return result;
				}
			}
		}
		finally
		{
			// Every exit after a successful connect passes through here; a KafkaException from
			// disconnect is only logged, so it never replaces the result already set.
			try
			{
				disconnect();
			}
			catch( KafkaException e )
			{
				logger.warn( "Disconnect was aborted" );
			}
		}

		// Cancellation takes priority over the message-count and assertion checks below.
		if( cancelled )
		{
			result.setStatus( TestStepStatus.CANCELED );
			result.addMessage( "Poll to kafka server was cancelled" );
			return result;
		}

		// Reaching the limit yields UNKNOWN whatever the assertions say; for example with a limit
		// of 50, 50 received records give UNKNOWN with the limit message.
		if( currentMessages.size() >= getMaxMessagesReceived() )
		{
			result.setStatus( TestStepStatus.UNKNOWN );
			result.addMessage( "Limit of message was exceed" );
		}
		else
		{
			// Otherwise the status follows getAssertionStatus, which is UNKNOWN when no record
			// arrived, so an empty run never ends OK.
			switch( getAssertionStatus() )
			{
				case UNKNOWN:
					result.setStatus( TestStepStatus.UNKNOWN );
					break;
				case VALID:
					result.setStatus( TestStepStatus.OK );
					break;
				case FAILED:
					result.setStatus( TestStepStatus.FAILED );
					break;
			}
		}
		// The received-count message is added on every non-cancelled completion, after any limit
		// message.
		result.addMessage( KafkaMessages.formReceivedMessagesNumberMessage( getCurrentMessages().size() ) );
		return result;

	}

	/**
	 * An invalid value is ignored without an event; the old value is read before
	 * loadEnvironmentConnectionSettings, so the event carries the value the getter returned until
	 * now.
	 */
	public void setMaxIdleTime( int maxIdleTime )
	{
		if( !ConnectionSettingTools.validateIntSetting( MAX_IDLE_TIME.getName(), String.valueOf( maxIdleTime ) ) )
			return;
		int oldValue = getMaxIdleTime();
		loadEnvironmentConnectionSettings();
		if( kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null )
		{
			kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.setMaxIdleTime( maxIdleTime );
		}
		else
		{
			getSubscribeStepConfig().setMaxIdleTime( maxIdleTime );
		}
		notifyPropertyChanged( MAX_IDLE_TIME.getName(), oldValue, maxIdleTime );
	}

	public void setMaxMessagesReceived( int maxMessagesReceived )
	{
		// Besides the integer check, this setting is capped at MAX_MESSAGES_LIMIT.
		if( !ConnectionSettingTools.validateIntSetting( MAX_MESSAGES_RECEIVED.getName(), String.valueOf( maxMessagesReceived ), MAX_MESSAGES_LIMIT ) )
			return;
		int oldValue = getMaxMessagesReceived();
		loadEnvironmentConnectionSettings();
		if( kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null )
		{
			kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.setMaxMessagesReceived( maxMessagesReceived );
		}
		else
		{
			getSubscribeStepConfig().setMaxMessagesReceived( maxMessagesReceived );
		}
		notifyPropertyChanged( MAX_MESSAGES_RECEIVED.getName(), oldValue, maxMessagesReceived );
	}

	public void setMaxRunTime( int maxRunTime )
	{
		// Follows the same validate, load and write order as setMaxIdleTime.
		if( !ConnectionSettingTools.validateIntSetting( MAX_RUN_TIME.getName(), String.valueOf( maxRunTime ) ) )
			return;
		int oldValue = getMaxRunTime();
		loadEnvironmentConnectionSettings();
		if( kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null )
		{
			kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.setMaxRunTime( maxRunTime );
		}
		else
		{
			getSubscribeStepConfig().setMaxRunTime( maxRunTime );
		}
		notifyPropertyChanged( MAX_RUN_TIME.getName(), oldValue, maxRunTime );
	}

	/**
	 * Created lazily, at most once: for a non-default active environment it fetches the env-spec
	 * settings and overwrites them with a copy of the active environment's settings, so edits
	 * start from the values the getters were reading; in the default environment the field stays
	 * null and setters write to the step config.
	 */
	private void loadEnvironmentConnectionSettings()
	{
		if( kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null )
		{
			return;
		}
		Environment activeEnv = getProject().getActiveEnvironment();
		if( !EnvironmentUtils.isDefaultEnvironment( activeEnv.getName() ) )
		{
			kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv = KafkaTools
					.getKafkaConnectionSettingsConfigFromEnvironmentSpec( this, activeEnv.getId(), true );
			XmlObject settings = kafkaConnectionSettingsConfigFromActiveEnv.copy();
			kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.set( settings );
		}
	}

	@Override
	public WsdlTestStepResult runInternal( WsdlTestStepResult testStepResult, SubmitContext context )
	{
		return executeSubscription( testStepResult, context );
	}

	/**
	 * Only raises the flag; the polling loop notices it within one poll and sleep cycle and then
	 * disconnects, and the return value is always true.
	 */
	public boolean cancel()
	{
		cancelled = true;
		return cancelled;
	}

	/**
	 * Each record is wrapped in a message exchange and checked by every assertion, with results
	 * added to the shared assertion results support, so the results grow by one set per record.
	 */
	private void assertMessage( ConsumerRecord<Object, Object> message, SubmitContext context )
	{
		KafkaMessageExchange messageExchange = new KafkaMessageExchange( this, message );
		for( WsdlMessageAssertion assertion : ( List<WsdlMessageAssertion> )( List )assertionsSupport.getAssertionList() )
		{
			assertion.assertResponse( messageExchange, context, getAssertionResultsSupport() );
		}
	}

	private void connectConsumer() throws MultiConfigurationStepException, MissedEndpointException
	{
		// The endpoint check and the initial properties come before the clearing below, so a
		// missing endpoint leaves the previous run's records and results in place.
		EndpointUtil.checkEndpoint( getEndpoint(), getName() );
		Properties kafkaProperties = createInitialProperties();
		currentMessages.clear();
		selectedMessage = null;
		getAssertionResultsSupport().clearAssertionResults();
		// An unknown or unset message type falls back to JSON.
		KafkaMessageType messageType = KafkaMessageType.get( getMessageType(), KafkaMessageType.JSON );

		// The group id is fixed and offsets are auto-committed every 1000 ms; keys are always read
		// as strings, and values use the Avro deserializer only for the Confluent Avro message
		// type.
		kafkaProperties.setProperty( ConsumerConfig.GROUP_ID_CONFIG, "Default-group-id" );
		kafkaProperties.setProperty( ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, "true" );
		kafkaProperties.setProperty( ConsumerConfig.AUTO_COMMIT_INTERVAL_MS_CONFIG, "1000" );
		kafkaProperties.setProperty( ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, "org.apache.kafka.common.serialization.StringDeserializer" );
		kafkaProperties.setProperty( ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG,
				( messageType == KafkaMessageType.JSON_VIA_AVRO_CONFLUENT )
				? avroDeserializerClassName : "org.apache.kafka.common.serialization.StringDeserializer" );

		// Schema registry authorization properties are added only for the Confluent Avro type.
		applyConfluentAuthorization( kafkaProperties, messageType );

		// User connection properties are applied last, after the fixed consumer settings above.
		addExpandedProperties( kafkaProperties, getConnectionProperties() );

		consumer = new KafkaConsumer<>( kafkaProperties );
		try
		{
			// Subscribes to the single topic named by the channel.
			consumer.subscribe( Arrays.asList( getChannelName() ) );
		}
		catch( IllegalStateException e )
		{
			// The consumer is closed before rethrowing so a failed subscribe leaves no open
			// client; IllegalStateException is reported as a step exception with the cause in its
			// message.
			consumer.close();
			String errorMessage = String.format( "Unable to subscribe because of connection issues: %s", e );
			logger.error( errorMessage );
			throw new MultiConfigurationStepException( errorMessage );
		}
		catch( RuntimeException e )
		{
			consumer.close();
			throw e;
		}
	}

	/**
	 * The authorization component is released in the finally block even when initialization or
	 * sharing throws.
	 */
	private void applyConfluentAuthorization( Properties kafkaProperties, KafkaMessageType messageType ) throws MultiConfigurationStepException
	{
		if( messageType == KafkaMessageType.JSON_VIA_AVRO_CONFLUENT )
		{
			KafkaConfluentSchemaAuthorization authSchemaComponent = new KafkaConfluentSchemaAuthorization( getProject() );
			try
			{
				authSchemaComponent.initializeSecurityProperties( this );
				authSchemaComponent.shareProperties( kafkaProperties );
			}
			finally
			{
				authSchemaComponent.release();
			}
		}
	}

	/**
	 * Returns the first failing rule's message, or null when run time and idle time are at least 1
	 * and the message count lies in 1 to 500.
	 */
	private String validateSettings()
	{
		if( getMaxRunTime() < 1 )
		{
			return "The \"Run Time\" value must be a positive, non-zero number.";
		}
		if( getMaxIdleTime() < 1 )
		{
			return "The \"Idle Time\" value must be a positive, non-zero number.";
		}
		int maxMessages = getMaxMessagesReceived();
		if( maxMessages < 1 || maxMessages > MAX_MESSAGES_LIMIT )
		{
			return String.format( "The \"Messages Received\" value must be a positive, non-zero number less than or equal to \"%d\".", MAX_MESSAGES_LIMIT );
		}
		return null;
	}

	/**
	 * Every record of a batch is added to currentMessages before any of them is asserted; a
	 * non-null batch, even an empty one, returns true.
	 */
	private boolean pollMessages( final SubmitContext context ) throws InterruptException
	{
		try
		{
			final ConsumerRecords<Object, Object> records = consumer.poll( POLL_TIMEOUT );

			if( records != null )
			{
				for( ConsumerRecord<Object, Object> record : records )
				{
					currentMessages.add( record );
				}
				// assertions run on the polling thread so their results are complete when the status is read
				for( ConsumerRecord<Object, Object> record : records )
				{
					assertMessage( record, context );
				}
				return true;
			}
		}
		catch( IllegalStateException e )
		{
			return false;
		}

		return false;
	}

	/**
	 * Commits offsets and unsubscribes, closing the consumer in the finally block even when the
	 * commit fails; exceptions from the commit still reach the caller.
	 */
	public void disconnect() throws InterruptException
	{
		try
		{
			consumer.commitSync();
			consumer.unsubscribe();
		}
		finally
		{
			consumer.close();
		}
	}

	@Override
	public String getAssertableContent()
	{
		// Returns the selected record's value as text, or null when nothing is selected or the
		// value is null.
		return ( selectedMessage != null && selectedMessage.value() != null ) ? selectedMessage.value().toString() : null;
	}

	@Override
	public TestAssertionRegistry.AssertableType getAssertableType()
	{
		return TestAssertionRegistry.AssertableType.RESPONSE;
	}

	/**
	 * The listed assertion types are refused for this step; every other type is decided by the
	 * inherited check.
	 */
	@Override
	public boolean canAssert( String assertableType )
	{
		if( ( assertableType.equals( "Invalid HTTP Status Codes" ) )
				|| ( assertableType.equals( HTTPHeaderContainsAssertion.ID ) )
				|| ( assertableType.equals( HTTPHeadersEqualsAssertion.ID ) )
				|| ( assertableType.equals( "Binary Equals" ) )
				|| ( assertableType.equals( "Response SLA Assertion" ) )
				|| ( assertableType.equals( "XPath Match" ) )
				|| ( assertableType.equals( "XQuery Match" ) )
				|| ( assertableType.equals( "MessageContentAssertion" ) ) )
		{
			return false;
		}
		return super.canAssert( assertableType );
	}

	@Override
	protected void setConfigEndpointInternal( String value )
	{
		getSubscribeStepConfig().setEndpoint( value );
	}

	@Override
	public String getConfigEndpoint()
	{
		return getSubscribeStepConfig().getEndpoint();
	}

	@Override
	protected String getOperationId()
	{
		return getSubscribeStepConfig().getOperationId();
	}

	@Override
	protected void setOperationIdInternal( String value )
	{
		getSubscribeStepConfig().setOperationId( value );
	}

	/**
	 * The env-spec copy wins once loadEnvironmentConnectionSettings has created it, then the
	 * active environment's settings, then the step config; the getters below use the same order.
	 */
	@Override
	public SchemaRegistryConfig getSchemaRegistryConfig()
	{
		if( kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null )
		{
			return kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.getSchemaRegistry();
		}
		if( kafkaConnectionSettingsConfigFromActiveEnv != null )
		{
			return kafkaConnectionSettingsConfigFromActiveEnv.getSchemaRegistry();
		}
		return getSubscribeStepConfig().getSchemaRegistry();
	}

	public PropertiesTypeConfig getConnectionProperties()
	{
		if( kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null )
		{
			return kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.getSubscribeProperties();
		}
		if( kafkaConnectionSettingsConfigFromActiveEnv != null )
		{
			return kafkaConnectionSettingsConfigFromActiveEnv.getSubscribeProperties();
		}
		return getSubscribeStepConfig().getConnectionProperties();
	}

	public KafkaSubscribeCloseConditionTypeConfig.Enum getCloseConditionType()
	{
		if( kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null )
		{
			return kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.getCloseConditionType();
		}
		if( kafkaConnectionSettingsConfigFromActiveEnv != null )
		{
			return kafkaConnectionSettingsConfigFromActiveEnv.getCloseConditionType();
		}
		return getSubscribeStepConfig().getCloseConditionType();
	}

	public int getMaxIdleTime()
	{
		if( kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null )
		{
			return kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.getMaxIdleTime();
		}
		if( kafkaConnectionSettingsConfigFromActiveEnv != null )
		{
			return kafkaConnectionSettingsConfigFromActiveEnv.getMaxIdleTime();
		}
		return getSubscribeStepConfig().getMaxIdleTime();
	}

	public int getMaxMessagesReceived()
	{
		if( kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null )
		{
			return kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.getMaxMessagesReceived();
		}
		if( kafkaConnectionSettingsConfigFromActiveEnv != null )
		{
			return kafkaConnectionSettingsConfigFromActiveEnv.getMaxMessagesReceived();
		}
		return getSubscribeStepConfig().getMaxMessagesReceived();
	}

	public int getMaxRunTime()
	{
		if( kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv != null )
		{
			return kafkaConnectionSettingsConfigFromEnvSpecForActiveEnv.getMaxRunTime();
		}
		if( kafkaConnectionSettingsConfigFromActiveEnv != null )
		{
			return kafkaConnectionSettingsConfigFromActiveEnv.getMaxRunTime();
		}
		return getSubscribeStepConfig().getMaxRunTime();
	}

	@Override
	protected DefaultAuthProfileHolder<?> createAuthProfileHolder()
	{
		// Property events from the auth profile holder are forwarded so listeners registered on
		// the step receive them.
		return new DefaultAuthProfileHolder<KafkaSubscriberStepConfigAdapter>( this, new KafkaSubscriberStepConfigAdapter( eventDrivenTestStepConfig ) )
		{
			protected void notifyPropertyChanged( String propertyName, Object oldValue, Object newValue )
			{
				KafkaSubscriberStep.this.notifyPropertyChanged( propertyName, oldValue, newValue );
			}
		};
	}

	@Override
	public void propertyChange( PropertyChangeEvent propertyChangeEvent )
	{
		// The selected result index is captured before the inherited handling runs, then passed to
		// updateAssertionsStatus once re-assertion is done.
		int selectedIndex = getAssertionResultsSupport().getSelectedMessageAssertionResultIndex();
		super.propertyChange( propertyChangeEvent );
		// When an assertion is reconfigured or enabled or disabled, every collected record is
		// asserted again with a new run context, so results reflect the change without polling
		// again.
		if( propertyChangeEvent.getPropertyName().equals( TestAssertion.CONFIGURATION_PROPERTY )
				|| propertyChangeEvent.getPropertyName().equals( TestAssertion.DISABLED_PROPERTY ) )
		{
			WsdlTestRunContext context = new WsdlTestRunContext( this );
			for( ConsumerRecord<Object, Object> message : currentMessages )
			{
				assertMessage( message, context );
			}
			updateAssertionsStatus( selectedIndex );
		}
	}

	@Override
	public String getMessageType()
	{
		// A null or empty stored type is reported as JSON.
		String result = getSubscribeStepConfig().getMessageType();
		if( StringUtils.isNullOrEmpty( result ) )
		{
			result = KafkaMessageType.JSON.getConfigType();
		}
		return result;
	}

	@Override
	public void setMessageType( String messageType )
	{
		getSubscribeStepConfig().setMessageType( messageType );
	}

	public ConsumerRecord<Object, Object> getSelectedMessage()
	{
		return selectedMessage;
	}

	public void setSelectedMessage( ConsumerRecord<Object, Object> selectedMessage )
	{
		this.selectedMessage = selectedMessage;
	}

	@Override
	public Assertable.AssertionStatus getAssertionStatus()
	{
		// With no collected records the status is UNKNOWN whatever the assertions hold; otherwise
		// it is the combined assertion status.
		return getCurrentMessages().isEmpty() ? Assertable.AssertionStatus.UNKNOWN : assertionsSupport.getAssertionStatus();
	}

}
