/*
 * Records, for one covered element, whether a message and an assertion covered it, and which
 * exchanges, test steps, test cases and assertions did so. The setters raise the flags and add to
 * these collections. The query methods then narrow coverage to a suite, case, step or single
 * exchange, with null meaning no limit. clear() empties everything so the object can be filled
 * again.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.ResultContainer;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.util.HashMap;
import java.util.HashSet;

public class CoveredElement {

	private boolean covered;
	private boolean assertionCovered;

	/**
	 * Only message coverage fills this set; assertion coverage is recorded in assertionExchanges
	 * instead.
	 */
	private HashSet<MessageExchange> coveredExchanges = new HashSet<MessageExchange>();
	// TestAssertions coverage
	private HashMap<TestAssertion, HashSet<MessageExchange>> assertionExchanges = new HashMap<TestAssertion, HashSet<MessageExchange>>();

	/**
	 * Filled only from exchanges that are TestStepResults, and used to answer step, case and suite
	 * queries.
	 */
	private HashSet<TestStep> coveredSteps = new HashSet<TestStep>();
	private HashSet<TestCase> coveredTestCases = new HashSet<TestCase>();

	public CoveredElement() {
		super();
	}

	void clear() {
		covered = false;
		assertionCovered = false;
		coveredExchanges.clear();
		coveredSteps.clear();
		coveredTestCases.clear();
		assertionExchanges.clear();
	}

	/**
	 * Sets the flags without recording anything, so only queries with a null container can return
	 * true.
	 */
	protected CoveredElement(boolean covered, boolean assertionCovered) {
		super();
		this.covered = covered;
		this.assertionCovered = assertionCovered;
	}

	/**
	 * A null exchange still marks the element covered but records nothing, so only
	 * isCoveredBy(null) reports it. The assert, active only when assertions are enabled, checks
	 * that covered is set.
	 */
	public void setCoveredByMessage(MessageExchange messageExchange) {
		covered = true;
		if (messageExchange != null) {
			coveredExchanges.add(messageExchange);
			if (messageExchange instanceof TestStepResult) {
				final TestStepResult tsr = (TestStepResult)messageExchange;
				coveredSteps.add(tsr.getTestStep());
				coveredTestCases.add(tsr.getTestStep().getTestCase());
			}
		}
		assert isCoveredBy(null);
	}

	/**
	 * Sets both flags and stores the exchange under its assertion, where a null exchange is
	 * allowed. It is not added to coveredExchanges, so isCoveredBy(exchange) stays false for
	 * assertion-only coverage. A null assertion only sets the flags.
	 */
	public void setCoveredByAssertion(MessageExchange messageExchange,
			TestAssertion assertion) {
		covered = true;
		assertionCovered = true;
		if (assertion != null) {
			HashSet<MessageExchange> handlers = assertionExchanges
					.get(assertion);
			if (handlers == null) {
				handlers = new HashSet<MessageExchange>();
				assertionExchanges.put(assertion, handlers);
			}
			handlers.add(messageExchange);
		}

		assert isCoveredBy(null);
	}

	public boolean isCovered() {
		return covered;
	}

	/**
	 * @return true if it has assertion coverage
	 */
	public boolean isAssertionCovered() {
		return assertionCovered;
	}

	/**
	 * @param resultContainer
	 *            - limit coverage to any of TestSuite, TestCase, TestStep, or
	 *            MessageExchange
	 * @return true if the coverage can be attributed to the container
	 */
	public boolean isCoveredBy(ResultContainer resultContainer) {
		if (resultContainer == null)
			return covered;
		// A suite covers the element when any of its test cases is among the recorded ones.
		if (resultContainer instanceof TestSuite) {
			TestSuite testSuite = (TestSuite) resultContainer;
			for (TestCase testCase : testSuite.getTestCaseList()) {
				if (isCoveredByTestCase(testCase))
					return true;
			}
			return false;
		} else if (resultContainer instanceof TestCase) {
			final TestCase testCase = (TestCase) resultContainer;
			return isCoveredByTestCase(testCase);
		} else if (resultContainer instanceof TestStep) {
			final TestStep testStep = (TestStep) resultContainer;
			return coveredSteps.contains(testStep);
		} else if (resultContainer instanceof MessageExchange) {
			final MessageExchange msgResultContainer = (MessageExchange) resultContainer;
			return coveredExchanges.contains(msgResultContainer);
		} else {
			throw new IllegalArgumentException("Unsupported class: "
					+ resultContainer.getClass().getName());
		}
	}

	/**
	 * True for any exchange recorded under this assertion; null always gives false, because null
	 * assertions are never stored.
	 */
	public boolean isCoveredByAssertion(TestAssertion testAssertion) {
		return assertionExchanges.containsKey(testAssertion);
	}

	/**
	 * Only assertions whose assertable's model item is a TestStep can count, and suite and case
	 * matches compare the step's parents by identity. An unsupported container type throws only
	 * once such an assertion is reached, so with none recorded the result is false.
	 */
	public boolean isCoveredByAnyAssertionIn(ResultContainer resultContainer) {
		if (resultContainer == null)
			return assertionCovered;

		for (TestAssertion testAssertion : assertionExchanges.keySet()) {
			final ModelItem steplike = testAssertion.getAssertable()
					.getModelItem();
			boolean covers = false;
			if (steplike instanceof TestStep) {
				final TestStep testStep = (TestStep) steplike;
				if (resultContainer instanceof TestSuite) {
					final TestSuite testSuite = (TestSuite) resultContainer;
					covers = (testStep.getTestCase().getTestSuite() == testSuite);
				} else if (resultContainer instanceof TestCase) {
					final TestCase testCase = (TestCase) resultContainer;
					covers = (testStep.getTestCase() == testCase);
				} else if (resultContainer instanceof TestStep) {
					covers = (resultContainer == testStep);
				} else if (resultContainer instanceof MessageExchange) {
					final MessageExchange msgResultContainer = (MessageExchange) resultContainer;
					final HashSet<MessageExchange> handlers = assertionExchanges
							.get(testAssertion);
					covers = handlers.contains(msgResultContainer);
				} else {
					throw new IllegalArgumentException("Unsupported class: "
							+ resultContainer.getClass().getName());
				}
			}
			if (covers) {
				return true;
			}
		}
		return false;
	}

	private boolean isCoveredByTestCase(TestCase testCase) {
		return coveredTestCases.contains(testCase);
	}

}
