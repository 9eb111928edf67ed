/*
 * Registers the "Event Driven" test step type under the id universalTestStep and creates its
 * configurations. Building a step from saved config is handed to a same-named factory in the
 * registry package. createConfig makes a config that ties a new step to a message-driven operation
 * and selects the Kafka view, while createNewTestStep sets only type and name.
 */
package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.config.KafkaStepConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenOperation;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;

public class MultiConfigurationTestStepFactory extends WsdlTestStepFactory {

	/**
	 * Written into every config this class creates and returned by getType, so steps built from
	 * these configs carry this type id.
	 */
	public static final String REQUEST_TYPE = "universalTestStep";

	private static final String EVENT_DRIVEN_TEST_STEP_NAME = "Event Driven";
	private static final String EVENT_DRIVEN_TEST_STEP_DESCRIPTION = "Event driven test step";
	private static final String EVENT_DRIVEN_TEST_STEP_ICON_PATH = "/event_driven.svg";

	public MultiConfigurationTestStepFactory() {
		super( REQUEST_TYPE, EVENT_DRIVEN_TEST_STEP_NAME, EVENT_DRIVEN_TEST_STEP_DESCRIPTION, EVENT_DRIVEN_TEST_STEP_ICON_PATH );
	}

	@Override
	public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest ) {
		// Fully qualified because that factory shares this class's simple name; a new instance is
		// created on each call.
		return new com.eviware.soapui.impl.wsdl.teststeps.registry.MultiConfigurationTestStepFactory().buildTestStep( testCase, config, forLoadTest );
	}

	@Override
	public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name ) {
		// No MultiConfigurationStepConfig is attached here, so a step created this way starts with
		// no Kafka operation.
		TestStepConfig testStepConfig = TestStepConfig.Factory.newInstance();
		testStepConfig.setType( REQUEST_TYPE );
		testStepConfig.setName( name );

		return testStepConfig;
	}

	@Override
	public boolean canCreate() {
		return true;
	}

	@Override
	public String getType() {
		return REQUEST_TYPE;
	}

	public static TestStepConfig createConfig(MessageDrivenOperation operation, String stepName) {
		KafkaStepConfig kafkaStepConfig = KafkaStepConfig.Factory.newInstance();
		// The step stores only the operation's config id, not the operation itself, so the link
		// depends on that id staying unchanged.
		kafkaStepConfig.setOperationId(operation.getConfig().getId());
		MultiConfigurationStepConfig multiConfigurationStepConfig = MultiConfigurationStepConfig.Factory.newInstance();
		multiConfigurationStepConfig.setKafkaStep(kafkaStepConfig);
		// Records the Kafka view's test step name as the active one, so the Kafka configuration is
		// selected in the new step.
		multiConfigurationStepConfig.setActiveStep(MultiConfigurationStepView.KAFKA.getTestStepName());

		TestStepConfig testStep = TestStepConfig.Factory.newInstance();
		testStep.setType(REQUEST_TYPE);
		testStep.setConfig(multiConfigurationStepConfig);
		testStep.setName(stepName);

		return testStep;
	}
}
