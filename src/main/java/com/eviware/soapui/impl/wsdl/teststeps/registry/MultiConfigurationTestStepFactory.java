/*
 * Builds event driven test steps whose stored config names an active view, and that name decides
 * which step class is built. createNewTestStep leaves the inner config empty, so buildTestStep
 * adds one on first build, while createConfig fills it from a message driven operation. For
 * publish operations, createConfig also turns brace-enclosed segments of the channel path into
 * path parameters.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.KafkaMessageParameterConfig;
import com.eviware.soapui.config.KafkaMessageParametersConfig;
import com.eviware.soapui.config.KafkaPublishStepConfig;
import com.eviware.soapui.config.KafkaSubscribeStepConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenSubscribeOperation;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.UnknownMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaParameterType;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaPublisherStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaSubscriberStep;
import com.eviware.soapui.impl.multiconfiguration.rest.RestMCTestStep;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.support.StringUtils;

import java.util.HashSet;
import java.util.Set;

public class MultiConfigurationTestStepFactory extends WsdlTestStepFactory {

	public static final String REQUEST_TYPE = "multiConfigureTestStep";
	private static final String TEST_STEP_NAME = "Event Driven";
	private static final String TEST_STEP_DESCRIPTION = "Event driven test step";
	private static final String ICON_PATH = "/event_driven.svg";

	public MultiConfigurationTestStepFactory() {
		super(REQUEST_TYPE, TEST_STEP_NAME, TEST_STEP_DESCRIPTION, ICON_PATH);
	}

	@Override
	public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig testStepData, boolean forLoadTest) {
		// A new step (createNewTestStep) has no config yet: it gets one without an active step.
		if (testStepData.getConfig() == null) {
			MultiConfigurationStepConfig stepConfig = MultiConfigurationStepConfig.Factory.newInstance();
			// A value is stored so the active step read below is set; a name matching no view
			// leads to the unknown-step fallback.
			stepConfig.setActiveStep("");
			testStepData.setConfig(stepConfig);
		}
		// Assumes the config is a MultiConfigurationStepConfig; the name is compared with each
		// view's test step name in turn, and any name not matched falls to
		// UnknownMultiConfigurationTestStep.
		String activeStep = ((MultiConfigurationStepConfig) testStepData.getConfig()).getActiveStep();
		if (activeStep.equals(MultiConfigurationStepView.KAFKA_PUBLISH.getTestStepName())) {
			return new KafkaPublisherStep(testCase, testStepData, forLoadTest);
		} else if (activeStep.equals(MultiConfigurationStepView.KAFKA_SUBSCRIBE.getTestStepName())) {
			return new KafkaSubscriberStep(testCase, testStepData, forLoadTest);
		} else if (activeStep.equals(MultiConfigurationStepView.GRPC.getTestStepName())) {
			return new GrpcStep(testCase, testStepData, forLoadTest);
		} else if (activeStep.equals(MultiConfigurationStepView.REST.getTestStepName())) {
			return new RestMCTestStep(testCase, testStepData, forLoadTest);
		} else {
			return new UnknownMultiConfigurationTestStep(testCase, testStepData, forLoadTest);
		}
	}

	@Override
	public TestStepConfig createNewTestStep(WsdlTestCase testCase, String name) {
		// No inner config and no license check here; buildTestStep supplies the
		// MultiConfigurationStepConfig when the step is first built.
		TestStepConfig conf = TestStepConfig.Factory.newInstance();

		conf.setType(REQUEST_TYPE);
		conf.setName(name);
		return conf;
	}

	@Override
	public boolean canCreate() {
		return true;
	}

	@Override
	public String getType() {
		return REQUEST_TYPE;
	}

	private static final String PATH_PARAM_OPEN = "{";
	private static final String PATH_PARAM_CLOSE = "}";

	/**
	 * Reads parameter names from the channel path: the name is normalised, split on slashes, and
	 * each segment wrapped in braces contributes its inner text. For example, segments {region},
	 * {id}, {id}, x{y} and {} give {region, id}: the duplicate collapses in the set, x{y} does not
	 * start with a brace and {} has no content. A null channel gives an empty set.
	 */
	private static Set<String> collectPathParameterNames(BaseMessageDrivenOperation operation) {
		Set<String> names = new HashSet<>();
		MessageDrivenChannel channel = operation.getChannel();
		if (channel == null) {
			return names;
		}
		String path = PathUtils.normalizePathExtended(channel.getName());
		for (String segment : path.split(PathUtils.SLASH_STRING)) {
			if (segment.startsWith(PATH_PARAM_OPEN) && segment.endsWith(PATH_PARAM_CLOSE)) {
				String name = segment.substring(
						PATH_PARAM_OPEN.length(),
						segment.length() - PATH_PARAM_CLOSE.length());
				if (StringUtils.hasContent(name)) {
					names.add(name);
				}
			}
		}
		return names;
	}

	/**
	 * Replaces any parameters on cfg with a new container holding one PATH parameter per name, its
	 * value equal to its name; an empty set still stores an empty container. The order of the
	 * HashSet decides parameter order.
	 */
	private static void applyPathParameters(KafkaPublishStepConfig cfg, Set<String> pathParameterNames) {
		KafkaMessageParametersConfig params = KafkaMessageParametersConfig.Factory.newInstance();
		for (String name : pathParameterNames) {
			KafkaMessageParameterConfig param = params.addNewParameter();
			param.setValue(name);
			param.setName(name);
			param.setType(KafkaParameterType.PATH.getName());
		}

		cfg.setParameters(params);
	}

	/**
	 * A subscribe operation yields a subscribe config; every other operation is treated as publish
	 * and also gets path parameters. Either way the operation id comes from the operation's config
	 * and the active step is set to the matching view name, so buildTestStep later picks
	 * KafkaSubscriberStep or KafkaPublisherStep.
	 */
	public static TestStepConfig createConfig(BaseMessageDrivenOperation hermesOperation, String name) {

		MultiConfigurationStepConfig stepConfig = MultiConfigurationStepConfig.Factory.newInstance();
		if (hermesOperation instanceof MessageDrivenSubscribeOperation) {
			KafkaSubscribeStepConfig newKafkaSubscribeStep = KafkaSubscribeStepConfig.Factory.newInstance();
			newKafkaSubscribeStep.setOperationId(hermesOperation.getConfig().getId());
			stepConfig.setKafkaSubscribeStep(newKafkaSubscribeStep);
			stepConfig.setActiveStep(MultiConfigurationStepView.KAFKA_SUBSCRIBE.getTestStepName());
		} else {
			KafkaPublishStepConfig newKafkaPublishStep = KafkaPublishStepConfig.Factory.newInstance();
			newKafkaPublishStep.setOperationId(hermesOperation.getConfig().getId());
			applyPathParameters(newKafkaPublishStep, collectPathParameterNames(hermesOperation));
			stepConfig.setActiveStep(MultiConfigurationStepView.KAFKA_PUBLISH.getTestStepName());
			stepConfig.setKafkaPublishStep(newKafkaPublishStep);
		}
		TestStepConfig testStepConfig = TestStepConfig.Factory.newInstance();
		testStepConfig.setType(REQUEST_TYPE);
		testStepConfig.setConfig(stepConfig);
		testStepConfig.setName(name);

		return testStepConfig;
	}
}
