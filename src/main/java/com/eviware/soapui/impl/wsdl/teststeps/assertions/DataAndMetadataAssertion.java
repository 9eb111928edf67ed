/*
 * Checks a received message's data or metadata against an expected snapshot kept in the assertion
 * configuration. The constructor binds or creates the typed configuration, defaults the mode to
 * received data, lower-cases metadata header names and builds a content model: JSON-based when the
 * stored original message (or, failing that, the current content) is a JSON object or array,
 * XML-based otherwise. Request, response and property checks rebuild that model if it is marked
 * stale, feed it the current content and throw with its compare result on mismatch. configure()
 * snapshots the config before opening the editing dialog so that a cancel can restore it. The
 * dialog may call back into populateFromReceivedData or populateFromSchema, and the contentStale
 * flag defers any model rebuild to the next refresh.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataContent;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataJsonContent;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataXmlContent;
import com.eviware.soapui.config.CompressedStringConfig;
import com.eviware.soapui.config.DataAndMetadataAssertionConfig;
import com.eviware.soapui.config.DataAndMetadataElementConfig;
import com.eviware.soapui.config.SchemaTypeConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.grpc.GrpcMethod;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.grpc.support.GrpcInterfaceDefinition;
import com.eviware.soapui.impl.grpc.utils.ProtobufExampleBuilder;
import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaSubscriberStep;
import com.eviware.soapui.impl.multiconfiguration.rest.RestMCTestStep;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.support.schema.SchemasCache;
import com.eviware.soapui.impl.wsdl.panels.assertions.AssertionListEntry;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.DataAndMetadataAssertionDialog;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata.AssertionMode;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.RequestAssertion;
import com.eviware.soapui.model.testsuite.ResponseAssertion;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.protobuf.ProtobufLoader;
import com.eviware.soapui.support.xml.XmlUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.welvitro.analytics.impl.events.editor.assertion.AddSmartAssertionEvent;
import com.welvitro.analytics.impl.events.editor.assertion.SmartAssertionLoadSource;
import com.welvitro.analytics.impl.events.editor.assertion.SmartAssertionType;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.license.action.EnterMissingLicenseAction;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.util.FileRemover;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

public class DataAndMetadataAssertion extends WsdlMessageAssertion implements RequestAssertion, ResponseAssertion {

	public static final String ID = "DataAndMetadataAssertion";
	public static final String LABEL = "Smart Assertion";
	public static final String DESCRIPTION = "Allows complex validation for Data and Metadata of messages.";

	public static final String DATA_AND_METADATA_ASSERTION_FAILED = "Smart Assertion failed: ";

	/**
	 * Property name fired when the content model instance is replaced; the editing dialog is
	 * registered as a listener on it while open.
	 */
	public static String DATA_AND_METADATA_CONTENT_PROPERTY = DataAndMetadataContent.class.getName()
			+ "@dataAndMetadataContent";
	public static final String INVALID_FORMAT = "The format of the content is incorrect. Expected: %s";
	private static final String NO_SCHEMA_MESSAGE = "No schema was found in the definition.";
	private static final String UNABLE_TO_POPULATE_MESSAGE = "Unable to populate the assertion from this schema.";

	/**
	 * Typed view of the configuration element held by getConfig(); it is reassigned by
	 * restoreConfig and updateConfig.
	 */
	private DataAndMetadataAssertionConfig assertionConfig;
	/**
	 * Copy taken just before the dialog opens; a cancel puts it back, and it is the old value in
	 * the configuration change notification.
	 */
	private DataAndMetadataAssertionConfig backupConfig;
	/**
	 * The model's class (JSON or XML) is fixed when it is built, so a change of message format
	 * needs a rebuild through createContent.
	 */
	private DataAndMetadataContent content;
	/**
	 * When true, the next refreshContentIfStale call rebuilds the content model from the current
	 * configuration.
	 */
	private boolean contentStale = false;
	/**
	 * Evaluated during field initialization, after the super constructor has stored the config; it
	 * is passed into each new content model and set to true once the dialog is approved.
	 */
	private boolean hasConfiguration = getConfig().getConfiguration() != null;

	public DataAndMetadataAssertion(TestAssertionConfig assertionConfig, Assertable modelItem) {
		super(assertionConfig, modelItem, true, true, true, true);

		// Reuses an existing configuration element or adds a new one, and in both cases retypes it
		// to the typed assertion config.
		if (hasConfiguration) {
			this.assertionConfig = (DataAndMetadataAssertionConfig) getConfig().getConfiguration()
					.changeType(DataAndMetadataAssertionConfig.type);
		} else {
			this.assertionConfig = (DataAndMetadataAssertionConfig) getConfig().addNewConfiguration()
					.changeType(DataAndMetadataAssertionConfig.type);
		}

		// A missing or empty mode is stored as received data, so later mode lookups find a value.
		if (StringUtils.isNullOrEmpty(this.assertionConfig.getMode())) {
			this.assertionConfig.setMode(AssertionMode.RECEIVED_DATA.getConfigType());
		}

		// Must run before createContent so that the model is built from the lower-cased header
		// names.
		normalizeHeaderNames();
		content = createContent();

	}

	/**
	 * In data mode the response body is used as-is when it is a JSON object or array, otherwise
	 * its XML form is used. In metadata mode the response metadata is used. A null exchange leaves
	 * the model's previous current value in place. Returns null on success.
	 */
	@Override
	protected String internalAssertResponse(MessageExchange messageExchange, SubmitContext context)
			throws AssertionException {
		// Refreshing first applies any config change made by updateConfig or population before
		// this comparison runs.
		refreshContentIfStale();
		if (messageExchange != null) {
			if (content.getAssertionMode() == AssertionMode.RECEIVED_DATA) {

				String responseContent = messageExchange.getResponseContent();
				if (responseContent != null) {
					// Example: "<a/>" is not a JSON object or array, so it is swapped for the XML
					// view; "{\"a\":1}" is kept.
					if (isNotJson(responseContent)) {
						responseContent = messageExchange.getResponseContentAsXml();
					}

					assertFormat(responseContent);
				}

				// A null body is still handed to the model, which then compares against null.
				content.setCurrent(responseContent);
			} else if (content.getAssertionMode() == AssertionMode.RECEIVED_METADATA) {
				content.setCurrent(messageExchange.getResponseMetadata());
			}
		}

		// The failure text is the fixed prefix followed by the model's compare result.
		if ((content != null) && !content.compare(context)) {
			throw new AssertionException(
					new AssertionError(DATA_AND_METADATA_ASSERTION_FAILED + content.getCompareResult().toString()));
		}
		return null;
	}

	/**
	 * Same flow as the response check, but it reads the request body or request metadata and
	 * compares with a property expansion context.
	 */
	@Override
	protected String internalAssertRequest(MessageExchange messageExchange, PropertyExpansionContext context)
			throws AssertionException {
		refreshContentIfStale();
		if (messageExchange != null) {
			if (content.getAssertionMode() == AssertionMode.RECEIVED_DATA) {

				String currentRequestContent = messageExchange.getRequestContent();
				if (currentRequestContent != null) {
					if (isNotJson(currentRequestContent)) {
						currentRequestContent = messageExchange.getRequestContentAsXml();
					}

					assertFormat(currentRequestContent);
				}

				content.setCurrent(currentRequestContent);
			} else if (content.getAssertionMode() == AssertionMode.RECEIVED_METADATA) {
				content.setCurrent(messageExchange.getRequestMetadata());
			}
		}

		if ((content != null) && !content.compare(context)) {
			throw new AssertionException(
					new AssertionError(DATA_AND_METADATA_ASSERTION_FAILED + content.getCompareResult().toString()));
		}

		return null;

	}

	/**
	 * The property value is used as-is, with no XML conversion. The local variable shadows the
	 * field, so this.content is the model.
	 */
	@Override
	protected String internalAssertProperty(TestPropertyHolder source, String propertyName, MessageExchange modelItem,
											SubmitContext context) throws AssertionException {
		refreshContentIfStale();
		String content = source.getPropertyValue(propertyName);
		assertFormat(content);
		this.content.setCurrent(content);
		if ((this.content != null) && !this.content.compare(context)) {
			throw new AssertionException(
					new AssertionError(DATA_AND_METADATA_ASSERTION_FAILED + this.content.getCompareResult().toString()));
		}

		return null;
	}

	/**
	 * Null content skips the check. A mismatch throws with INVALID_FORMAT filled with the model's
	 * supported format.
	 */
	private void assertFormat(String contentToCompare) throws AssertionException {
		if (contentToCompare != null && !this.content.isFormatMatch(contentToCompare)) {
			throw new AssertionException(
					new AssertionError(DATA_AND_METADATA_ASSERTION_FAILED + String.format(INVALID_FORMAT,
							this.content.getSupportedContentFormat())));
		}
	}

	/**
	 * Returns false without opening the editor when the license prompt is not satisfied; otherwise
	 * returns whether the dialog was approved.
	 */
	@Override
	public boolean configure() {
		if (!EnterMissingLicenseAction.promptForLicenseIfNotPresent(LicensedModule.SoapUIPro)) {
			return false;
		}

		// The first read may fall back to the assertable's default content, so there is a snapshot
		// even before any message has been received.
		String currentContent = getCurrentContent(true);
		// Only when nothing is found in this mode and the model has no elements are the other
		// modes tried; a hit switches the mode and marks the model stale.
		if (StringUtils.isNullOrEmpty(currentContent) && content.isEmpty()) {
			currentContent = findContentInOtherMode(currentContent);
		}

		// The dialog calls these suppliers to repopulate; the schema supplier is offered only to
		// steps that support schema population.
		Supplier<Boolean> selector = DataAndMetadataAssertion.this::populateFromReceivedData;
		Supplier<Boolean> schemaSelector = supportsSchemaPopulation() ? DataAndMetadataAssertion.this::populateFromSchema
				: null;

		// With unstructured content and no stored original, steps without schema support get a
		// dialog with no model and configure returns false; steps with schema support lose the
		// received-data selector, so only schema population remains.
		if (!isStructuredContent(currentContent) && assertionConfig.getOriginalMessage() == null) {
			if (!supportsSchemaPopulation()) {
				DataAndMetadataAssertionDialog assertionDialog = new DataAndMetadataAssertionDialog(null,
						getAssertable(), null, null);
				addPropertyChangeListener(DATA_AND_METADATA_CONTENT_PROPERTY, assertionDialog);
				assertionDialog.setVisible(true);
				removePropertyChangeListener(DATA_AND_METADATA_CONTENT_PROPERTY, assertionDialog);
				return false;
			} else {
				selector = null;
			}
		}

		// The first snapshot becomes the original message, which decides between the JSON and XML
		// models on the next rebuild.
		if (assertionConfig.getOriginalMessage() == null) {
			CompressedStringSupport.setString(assertionConfig.addNewOriginalMessage(), currentContent);
		}

		// Re-read without the default fallback so the model compares against the actual message;
		// the refresh applies any mode switch made above.
		currentContent = getCurrentContent(false);
		refreshContentIfStale();
		content.setCurrent(currentContent);
		content.recompare();

		// Taken after the original message is stored, so a cancel returns to a state that still
		// includes it.
		backupConfig();

		DataAndMetadataAssertionDialog assertionDialog = new DataAndMetadataAssertionDialog(content, getAssertable(),
				selector, schemaSelector);
		addPropertyChangeListener(DATA_AND_METADATA_CONTENT_PROPERTY, assertionDialog);
		assertionDialog.setVisible(true);
		boolean result = assertionDialog.isApproved();

		// On approval, later-built models are told a configuration exists; on cancel, the config
		// is restored and the model rebuilt.
		if (result) {
			Analytics.trackAction(getSaveAction());
			hasConfiguration = true;
		} else {
			Analytics.trackAction(getCancelAction());
			restoreConfig();
		}

		// Fired on both approval and cancel, with the pre-dialog snapshot as the old value.
		notifyPropertyChanged(TestAssertion.CONFIGURATION_PROPERTY, this.backupConfig, assertionConfig);

		removePropertyChangeListener(DATA_AND_METADATA_CONTENT_PROPERTY, assertionDialog);

		return result;
	}

	/**
	 * True for XML-looking text or a JSON object or array; a bare JSON scalar such as "42" gives
	 * false.
	 */
	private static boolean isStructuredContent(String currentContent) {
		return XmlUtils.seemsToBeXml(currentContent) || JsonUtil.isObjectOrArray(currentContent);
	}

	/**
	 * Tries the modes in enum order, skipping the current one. The first mode that yields content
	 * is set on the model and the model is marked stale. If none yields content, the argument is
	 * returned unchanged.
	 */
	private String findContentInOtherMode(String currentContent) {
		for (AssertionMode mode : AssertionMode.values()) {
			if (mode == content.getAssertionMode()) {
				continue;
			}

			String altContent = getContentForMode(true, mode);
			if (StringUtils.hasContent(altContent)) {
				currentContent = altContent;
				content.setAssertionMode(mode);
				contentStale = true;
				break;
			}
		}
		return currentContent;
	}

	/**
	 * REST steps on a RestServiceEx interface return false. A Kafka subscriber qualifies only when
	 * its operation has a schema id and its message type is JSON via protobuf. gRPC steps always
	 * qualify; other steps never do.
	 */
	private boolean supportsSchemaPopulation() {
		if ((getAssertable() instanceof RestTestRequestStep || getAssertable() instanceof RestMCTestStep)
				&& getAssertable().getInterface() instanceof RestServiceEx) {
			return false;
		}
		if (getAssertable() instanceof KafkaSubscriberStep) {
			var subscriber = (KafkaSubscriberStep) getAssertable();
			return StringUtils.hasContent(subscriber.<BaseMessageDrivenOperation>getOperation().getSchemaId())
					&& subscriber.getMessageType()
							.equals(MessageType.JSON_VIA_PROTOBUF.getConfigType());
		}
		if (getAssertable() instanceof GrpcStep) {
			return true;
		}

		return false;
	}

	/**
	 * The mode comes from the config, with received data as the fallback passed to
	 * AssertionMode.get.
	 */
	private String getCurrentContent(boolean checkInOtherMode) {
		AssertionMode mode = AssertionMode.get(assertionConfig.getMode(), AssertionMode.RECEIVED_DATA);
		return getContentForMode(checkInOtherMode, mode);
	}

	/**
	 * Data mode prefers the raw content when it is a JSON object or array, otherwise the XML form,
	 * and falls back to the default content only when checkInOtherMode is set. Metadata mode
	 * returns the metadata with no fallback.
	 */
	private String getContentForMode(boolean checkInOtherMode, AssertionMode mode) {
		String currentContent;
		if (mode == AssertionMode.RECEIVED_DATA) {
			currentContent = getAssertable().getAssertableContent();
			if (isNotJson(currentContent)) {
				currentContent = getAssertable().getAssertableContentAsXml();
			}
			if (checkInOtherMode && StringUtils.isNullOrEmpty(currentContent)) {
				currentContent = getAssertable().getDefaultAssertableContent();
			}
		} else {
			currentContent = getAssertable().getAssertableMetadata();
		}
		return currentContent;
	}

	/**
	 * Only data mode needs a message body; metadata mode can assert without one.
	 */
	@Override
	protected boolean isRequiresResponseContent() {
		if (content.getAssertionMode() == AssertionMode.RECEIVED_DATA) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Maps the active module type to its analytics cancel action; a null module type or any other
	 * type gets the default action.
	 */
	private ReadyApiActions getCancelAction() {
		ReadyApiActions action = null;
		if (UISupport.getLegacyActiveModuleType() != null) {
			switch (UISupport.getLegacyActiveModuleType()) {
			case ServiceV:
				action = ReadyApiActions.MESSAGE_CONTENT_CANCEL_BUTTON_SERVICE_V;
				break;
			case Secure:
				action = ReadyApiActions.MESSAGE_CONTENT_CANCEL_BUTTON_SECURE;
				break;
			default:
				action = ReadyApiActions.MESSAGE_CONTENT_CANCEL_BUTTON_SOAPUI;
			}
		}
		if (action == null) {
			action = ReadyApiActions.MESSAGE_CONTENT_CANCEL_BUTTON_SOAPUI;
		}
		return action;
	}

	/**
	 * A copy is installed so the backup itself is left intact. The config is then retyped and the
	 * model rebuilt, because the old model is bound to the replaced config. Without a backup this
	 * does nothing.
	 */
	private void restoreConfig() {
		if (backupConfig != null) {
			getConfig().setConfiguration(backupConfig.copy());
			assertionConfig = (DataAndMetadataAssertionConfig) getConfig().getConfiguration()
					.changeType(DataAndMetadataAssertionConfig.type);

			content = createContent();
		}
	}

	/**
	 * Same mapping as getCancelAction, but for the save actions.
	 */
	private ReadyApiActions getSaveAction() {
		ReadyApiActions action = null;
		if (UISupport.getLegacyActiveModuleType() != null) {
			switch (UISupport.getLegacyActiveModuleType()) {
			case ServiceV:
				action = ReadyApiActions.MESSAGE_CONTENT_SAVE_BUTTON_SERVICE_V;
				break;
			case Secure:
				action = ReadyApiActions.MESSAGE_CONTENT_SAVE_BUTTON_SECURE;
				break;
			default:
				action = ReadyApiActions.MESSAGE_CONTENT_SAVE_BUTTON_SOAPUI;
			}
		}
		if (action == null) {
			action = ReadyApiActions.MESSAGE_CONTENT_SAVE_BUTTON_SOAPUI;
		}
		return action;
	}

	private void backupConfig() {
		this.backupConfig = (DataAndMetadataAssertionConfig) assertionConfig.copy();

	}

	/**
	 * Only marks the model stale; the rebuild happens at the next assertion or configure call.
	 */
	@Override
	public void updateConfig(TestAssertionConfig assertionConfig) {
		super.updateConfig(assertionConfig);
		this.assertionConfig = (DataAndMetadataAssertionConfig) assertionConfig.getConfiguration()
				.changeType(DataAndMetadataAssertionConfig.type);

		contentStale = true;
	}

	private void refreshContentIfStale() {
		if (contentStale) {
			content = createContent();
			contentStale = false;
		}
	}

	/**
	 * Converts schema text to a descriptor file, parses it as a FileDescriptorSet and builds the
	 * first file with no dependencies, then returns that file's first message type. Returns null
	 * when conversion or parsing fails or the file has no message types. The temporary file is
	 * deleted in the finally block and also registered for later removal.
	 */
	private Descriptors.Descriptor loadDescriptor(String content, String operationName) {
		File descFile;
		try {
			descFile = ProtobufLoader.getDescFile(content);
		} catch (Exception e) {
			Logging.logError(e);
			return null;
		}

		try (InputStream inputStream = new FileInputStream(descFile)) {
			DescriptorProtos.FileDescriptorSet descriptorSet = DescriptorProtos.FileDescriptorSet
					.parseFrom(inputStream);
			DescriptorProtos.FileDescriptorProto file = descriptorSet.getFile(0);
			if (file.getMessageTypeCount() == 0) {
				return null;
			}
			Descriptors.FileDescriptor fi = Descriptors.FileDescriptor.buildFrom(file,
					new Descriptors.FileDescriptor[0]);
			return fi.getMessageTypes().get(0);
		} catch (Exception e) {
			Logging.logError(e);
			return null;
		} finally {
			FileRemover.addFileToDelete(descFile);
			descFile.delete();
		}
	}

	/**
	 * For Kafka subscribers the schema is looked up by id in the project's schema cache, and only
	 * protobuf schemas are loaded. For gRPC steps it uses the output type of the service method
	 * with the step's method name, and any failure is logged and gives null. Other steps get null.
	 */
	private Descriptors.Descriptor getOutputDescriptor() {
		Descriptors.Descriptor outputDescriptor = null;

		if (getAssertable() instanceof KafkaSubscriberStep) {
			var subscriber = (KafkaSubscriberStep) getAssertable();
			var schemasCache = new SchemasCache(subscriber.getProject());

			if (subscriber.<BaseMessageDrivenOperation>getOperation().getSchemaId() != null) {
				var schemaConfig = schemasCache.getSchemaConfig(subscriber.<BaseMessageDrivenOperation>getOperation().getSchemaId());
				if (schemaConfig != null) {
					if (schemaConfig.getType() == SchemaTypeConfig.PROTOBUF) {
						outputDescriptor = loadDescriptor(
								XmlUtils.getNodeValue(schemaConfig.getContent().getDomNode()),
								subscriber.getOperation().getName());
					}
				}
			}
		} else if (getAssertable() instanceof GrpcStep) {
			GrpcMethod method = ((GrpcStep) getAssertable()).getTestRequest().getOperation();
			GrpcService service = method.getService();
			try {
				GrpcInterfaceDefinition restInterface = (GrpcInterfaceDefinition) service.getDefinitionContext()
						.getInterfaceDefinition();

				outputDescriptor = restInterface.getServiceDescriptor().findMethodByName(method.getName())
						.getOutputType();
			} catch (Exception e) {
				Logging.logError(e);
			}
		}

		return outputDescriptor;
	}

	/**
	 * Builds an example message from the output descriptor, stores it as the original message and
	 * forces a rebuild so the model class matches the example's format. Because that rebuild
	 * creates a new model, the method returns true and notifies listeners once an example is
	 * built; a missing schema or an empty example shows a message and returns false.
	 */
	public boolean populateFromSchema() {
		var schemaDescriptor = getOutputDescriptor();
		if (schemaDescriptor == null) {
			UISupport.showInfoMessage(NO_SCHEMA_MESSAGE);
			return false;
		}

		DataAndMetadataContent modified = content;

		String schemaBasedExample = ProtobufExampleBuilder.buildInputExample(schemaDescriptor);

		if (StringUtils.isNullOrEmpty(schemaBasedExample)) {
			UISupport.showInfoMessage(UNABLE_TO_POPULATE_MESSAGE);
			return false;
		}

		CompressedStringSupport.setString(assertionConfig.getOriginalMessage(), schemaBasedExample);
		contentStale = true;
		refreshContentIfStale();
		content.setDescriptor(schemaDescriptor);
		content.setCurrent(schemaBasedExample);

		storeOriginalMessage(schemaBasedExample);

		if (modified != content) {
			notifyPropertyChanged(DATA_AND_METADATA_CONTENT_PROPERTY, modified, content);
		}
		return content != modified;
	}

	/**
	 * Returns false only when there is no selectable content. Otherwise it stores the message as
	 * the new original, rebuilds and clears the model on a format change, drops elements missing
	 * from the message and recompares.
	 */
	public boolean populateFromReceivedData() {
		String currentMessage = getSelectableContent();
		if (currentMessage == null) {
			return false;
		}

		// Must be checked before storeOriginalMessage, which would otherwise make the original
		// equal to the current message.
		boolean formatMismatch = isFormatMismatch(currentMessage,
				CompressedStringSupport.getString(content.getConfig().getOriginalMessage()));
		storeOriginalMessage(currentMessage);
		if (formatMismatch) {
			DataAndMetadataContent modified = this.content;

			contentStale = formatMismatch;
			refreshContentIfStale();

			// Elements built for the old format cannot apply to the new one, so all of them are
			// removed before listeners get the new model.
			this.content.removeAllElements();

			notifyPropertyChanged(DataAndMetadataAssertion.DATA_AND_METADATA_CONTENT_PROPERTY, modified, content);
		}

		if (this.content != null) {
			this.content.removeMissing(currentMessage);
		}

		this.content.recompare();
		return true;
	}

	/**
	 * Formats match only when both look like XML or both look like JSON. Example: original "{...}"
	 * with current "<a/>" is a mismatch.
	 */
	private boolean isFormatMismatch(String currentContent, String originalRequest) {
		if ((XmlUtils.seemsToBeXml(currentContent) && XmlUtils.seemsToBeXml(originalRequest))
				|| (JsonUtil.seemsToBeJson(currentContent) && JsonUtil.seemsToBeJson(originalRequest))) {
			return false;
		}
		return true;
	}

	/**
	 * Reads without the default fallback. Empty or unstructured content shows an error and gives
	 * null.
	 */
	@Nullable
	private String getSelectableContent() {
		String currentContent = getCurrentContent(false);
		if (StringUtils.isNullOrEmpty(currentContent)) {
			UISupport.showErrorMessage("Missing message content to select from");
			return null;
		}
		if (!isStructuredContent(currentContent)) {
			UISupport.showErrorMessage("Smart Assertion failed: The response is not XML, a JSON object, or a JSON array.");
			return null;
		}
		return currentContent;
	}

	/**
	 * Creates the original-message element on first use, then overwrites its text.
	 */
	private void storeOriginalMessage(String currentMessage) {
		if (assertionConfig.getOriginalMessage() == null) {
			assertionConfig.addNewOriginalMessage();
		}
		CompressedStringSupport.setString(assertionConfig.getOriginalMessage(), currentMessage);
	}

	/**
	 * Collects the expansions in each element's expectedValue. When any are found, the model is
	 * marked stale so it is rebuilt before its next use.
	 */
	public PropertyExpansion[] getPropertyExpansions() {
		List<PropertyExpansion> expansions = new ArrayList<PropertyExpansion>();
		for (DataAndMetadataElementConfig element : assertionConfig.getElementsList()) {
			expansions.addAll(PropertyExpansionUtils.extractPropertyExpansions(getAssertable().getModelItem(), element,
					"expectedValue"));
		}
		if (expansions.size() > 0) {
			contentStale = true;
		}
		return expansions.toArray(new PropertyExpansion[expansions.size()]);
	}

	/**
	 * When both the stored original and the current content are empty or not a JSON object or
	 * array, the XML model is chosen.
	 */
	private DataAndMetadataContent createContent() {
		String original = assertionConfig.getOriginalMessage() == null ? null
				: CompressedStringSupport.getString(assertionConfig.getOriginalMessage());
		if (!StringUtils.hasContent(original)) {
			original = getCurrentContent(false);
		}

		if (JsonUtil.isObjectOrArray(original)) {
			return new DataAndMetadataJsonContent(assertionConfig, getAssertable(), hasConfiguration, this);
		} else {
			return new DataAndMetadataXmlContent(assertionConfig, getAssertable(), hasConfiguration, this);
		}
	}

	/**
	 * Here "JSON" means an object or array; a JSON scalar takes the XML route.
	 */
	private boolean isNotJson(String responseContent) {
		return !JsonUtil.isObjectOrArray(responseContent);
	}

	/**
	 * Metadata mode maps to the METADATA type and any other mode to DATA; the event carries the
	 * size of the model's message list.
	 */
	@Override
	public AddSmartAssertionEvent buildSpecificAddAssertionEvent() {
		SmartAssertionType type;
		switch (content.getAssertionMode()) {
		case RECEIVED_METADATA:
			type = SmartAssertionType.METADATA;
			break;
		default:
			type = SmartAssertionType.DATA;
		}
		return new AddSmartAssertionEvent(type, SmartAssertionLoadSource.TRANSACTION,
				content.getMessageList().size());
	}

	// In metadata mode, lower-cases the header names of the stored original message
	private void normalizeHeaderNames() {
		AssertionMode mode = AssertionMode.get(assertionConfig.getMode(), AssertionMode.RECEIVED_DATA);
		if (mode != AssertionMode.RECEIVED_METADATA) {
			return;
		}

		CompressedStringConfig compressedMessage = assertionConfig.getOriginalMessage();
		if (compressedMessage == null) {
			return;
		}

		String original = CompressedStringSupport.getString(compressedMessage);
		if (StringUtils.isNullOrEmpty(original)) {
			return;
		}

		// Expects the original to be a JSON object with a "Headers" object; on an IOException the
		// stored message is left unchanged.
		try {
			ObjectNode message = (ObjectNode) JsonUtil.getJson(original);
			ObjectNode jsonHeaders = (ObjectNode) message.get("Headers");
			if (jsonHeaders == null || jsonHeaders.isMissingNode()) {
				return;
			}

			// Names are copied first so that setting and removing fields does not alter the node
			// while its names are being iterated.
			List<String> fieldNames = new ArrayList<>();
			jsonHeaders.fieldNames().forEachRemaining(fieldNames::add);
			fieldNames.forEach(fieldName -> {
				String lowerCaseFieldName = fieldName.toLowerCase();
				if (!fieldName.equals(lowerCaseFieldName)) {
					// Example: "Content-Type" becomes "content-type"; if both keys exist, the
					// lower-case one is overwritten with the mixed-case value.
					jsonHeaders.set(lowerCaseFieldName, jsonHeaders.get(fieldName));
					jsonHeaders.remove(fieldName);
				}
			});

			// The whole message is re-serialized and written back into the same compressed
			// element.
			CompressedStringSupport.setString(compressedMessage, new ObjectMapper().writer().writeValueAsString(message));
		} catch (IOException ignored) {
			//ignored
		}
	}

	/**
	 * Registers the assertion under its ID and label in the "Property Content" category.
	 */
	public static class Factory extends AbstractTestAssertionFactory {
		public Factory() {
			super(ID, LABEL, DataAndMetadataAssertion.class);
		}

		@Override
		public String getCategory() {
			return "Property Content";
		}

		public Class<? extends WsdlMessageAssertion> getAssertionClassType() {
			return DataAndMetadataAssertion.class;
		}

		public AssertionListEntry getAssertionListEntry() {
			return new AssertionListEntry(ID, LABEL, DESCRIPTION, -1, AssertionListEntry.MarkerType.NEW, true);
		}

		/**
		 * Properties of non-primitive schema types are always accepted; primitive ones only when
		 * their value looks like XML or a JSON object or array.
		 */
		@Override
		public boolean canAssert(TestPropertyHolder source, String propertyName) {
			if (!source.getProperty(propertyName).getSchemaType().isPrimitiveType()) {
				return true;
			}

			return isStructuredContent(source.getPropertyValue(propertyName));
		}
	}

}
