/*
 * Maps each multi-configuration step view to the test step name string that identifies it, read
 * through getTestStepName.
 */
package com.eviware.soapui.impl.multiconfiguration;

public enum MultiConfigurationStepView {
		KAFKA_SUBSCRIBE("kafkaSubscribeTestStep"),
		KAFKA_PUBLISH("kafkaPublishTestStep"),
		KAFKA("kafkaTestStep"),
		REST("restTestStep"),
		GRPC("grpcTestStep");

		/**
		 * Set once by the constructor from the constant's argument.
		 */
		private String testStepName;

		MultiConfigurationStepView(String testStepName) {
				this.testStepName = testStepName;
		}

		public String getTestStepName() {
				return testStepName;
		}
}
