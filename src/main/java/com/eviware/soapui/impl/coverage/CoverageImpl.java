/*
 * Counts how many XML elements and line segments of a message are covered, and how many are
 * covered by assertions, and maps that coverage onto source lines. accumulate walks an
 * XmlElementCoverage tree depth first. It raises the element, coverage and assertion counts and
 * stores one LineCoverage per line in a map keyed by zero-based line index. getLineCoverage turns
 * that map into an array on demand and caches it, and every putLineCoverage or clearCoverage drops
 * the cache. The isFirst flag lets later passes add coverage without counting elements again.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.ResultContainer;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class CoverageImpl implements Coverage {

	private int elementCount = 0;
	private int coverageCount = 0;
	private int assertionCoverageCount = 0;
	/**
	 * Keys are zero-based line indexes; getLineCoverage places entries by key, not by insertion
	 * order.
	 */
	private LinkedHashMap<Integer, LineCoverage> lineCoverageMap;
	/**
	 * Cached array view of lineCoverageMap; null means it is rebuilt on the next read.
	 */
	private LineCoverage[] lineCoverageArray;

	private final ModelItem modelItem;
	private final Type type;

	public CoverageImpl(ModelItem modelItem, Type type) {
		super();
		this.modelItem = modelItem;
		this.type = type;

	}

	/**
	 * Infers the type from the model item's class; the first matching instanceof test wins if an
	 * item implements more than one of these types.
	 */
	public CoverageImpl(ModelItem modelItem) {
		super();
		this.modelItem = modelItem;

		// Remember to add classes to detect here
		if (modelItem instanceof Project) {
			this.type = Type.PROJECT;
		} else if (modelItem instanceof Interface) {
			this.type = Type.INTERFACE;
		} else if (modelItem instanceof Operation) {
			this.type = Type.OPERATION;
		} else if (modelItem instanceof TestSuite) {
			this.type = Type.TESTSUITE;
		} else if (modelItem instanceof TestCase) {
			this.type = Type.TESTCASE;
		} else if (modelItem instanceof RestTestRequestStep) {
			this.type = Type.RESTREQUEST;
		} else if (modelItem instanceof WsdlTestRequestStep) {
			this.type = Type.WSDLREQUEST;
		} else {
			this.type = Type.UNKNOWN;
		}
	}

	/**
	 * Takes the counts and the line array from another coverage, but lineCoverageMap stays null. A
	 * later put therefore starts a new map and drops the copied array.
	 */
	public CoverageImpl(Coverage copy) {
		super();
		type = copy.getType();
		elementCount = copy.getElementCount();
		coverageCount = copy.getCoverageCount();
		lineCoverageArray = copy.getLineCoverage();
		assertionCoverageCount = copy.getAssertionCoverageCount();
		modelItem = copy.getModelItem();
	}

	@Override
	public ModelItem getModelItem() {
		return modelItem;
	}

	@Override
	public Type getType() {
		return type;
	}

	CoverageImpl(XmlElementCoverage coverageRoot, 
			ResultContainer container, 
			ModelItem modelItem,
			Type type) {
		super();
		this.modelItem = modelItem;
		this.type = type;
		// Passes isFirst as true, so element counts are built in this pass.
		accumulate(coverageRoot, container, null, true);
	}

	CoverageImpl(XmlElementCoverage coverageRoot, 
			TestAssertion testAssertion,
			ModelItem modelItem,
			Type type) {
		super();
		this.modelItem = modelItem;
		this.type = type;
		// Same as the container form, but only assertion coverage for this one assertion is
		// counted.
		accumulate(coverageRoot, null, testAssertion, true);
	}

	void reset() {
		clearCoverage();
	}

	void resetCoverage() {
		reset();
	}

	/**
	 * Unlike clearCoverage, this also zeroes the element count.
	 */
	final void clearCounts() {
		elementCount = 0;
		clearCoverage();
	}

	final void collectCoverage(XmlElementCoverage elementCoverage, ResultContainer container,
			TestAssertion testAssertion, boolean isFirst) {
		accumulate(elementCoverage, container, testAssertion, isFirst);
	}

	final void setLineCoverage(int lineNumber1, LineCoverage lineCoverage) {
		putLineCoverage(lineNumber1, lineCoverage);
	}

	/**
	 * Keeps the map's keys but clears each LineCoverage in place, so earlier lines stay present
	 * with false flags. The array is dropped, so it is rebuilt from those cleared entries.
	 */
	final void clearCoverage() {
		coverageCount = 0;
		assertionCoverageCount = 0;
		if (lineCoverageMap != null) {
			for (LineCoverage lc : lineCoverageMap.values()) {
				lc.clear();
			}
		}
		lineCoverageArray = null;
	}

	/**
	 * Ignored elements add nothing themselves, but their children are still visited. Without an
	 * assertion, coverage is checked against the container; with one, only assertion coverage is
	 * checked and isCovered stays false. On a first pass each element counts once plus once per
	 * line segment, so an element with two segments adds 3 to elementCount.
	 */
	final void accumulate(XmlElementCoverage elementCoverage,
			ResultContainer container, 
			TestAssertion testAssertion,
			boolean isFirst) {
		if (elementCoverage == null)
			return;

		if (!elementCoverage.isIgnore()) {
			if (isFirst)
				incrementElementCount();
			boolean isCovered = false;
			boolean isAssertionCovered = false;
			if (testAssertion == null) {
				isCovered = elementCoverage.isCoveredBy(container);
				isAssertionCovered = elementCoverage
						.isCoveredByAnyAssertionIn(container);
			} else {
				isAssertionCovered = elementCoverage
						.isCoveredByAssertion(testAssertion);
			}
			if (isCovered)
				incrementCoverageCount();
			if (isAssertionCovered)
				incrementAssertionCoverageCount();
			// Copies each segment with the flags of this pass; these copies, not the originals, go
			// into the line coverage.
			LinkedHashSet<LineSegmentCoverage> segCoverages = new LinkedHashSet<LineSegmentCoverage>();
			for (LineSegmentCoverage segment : elementCoverage
					.getLineSegments()) {
				if (isFirst)
					incrementElementCount();
				boolean isSegmentCovered = false;
				boolean isSegmentAssertionCovered = false;
				if (testAssertion == null) {
					isSegmentCovered = segment.isCoveredBy(container);
					isSegmentAssertionCovered = segment.isCoveredByAnyAssertionIn(container);
				} else {
					isSegmentAssertionCovered = segment.isCoveredByAssertion(testAssertion);
				}
				if (isSegmentCovered)
					incrementCoverageCount();
				if (isSegmentAssertionCovered)
					incrementAssertionCoverageCount();
				LineSegmentCoverage sc = new LineSegmentCoverage(
						segment.getStart(), 
						segment.getEnd(), isSegmentCovered, isSegmentAssertionCovered);
				segCoverages.add(sc);
			}
			// Prefer the recorded line ranges; otherwise fall back to the
			// start line for uncovered elements
			final Integer startLineAsDonotCare = elementCoverage.getStartLine();
			final List<NodeRange> lineNumbers = elementCoverage
					.getLineNumbers();

			// A range 4..6 stores entries at keys 3, 4 and 5. segCoverages is set to null after
			// the first stored line, so only that first line carries the segments.
			if (lineNumbers != null && !lineNumbers.isEmpty()) {
				Iterator<NodeRange> segmentIt = lineNumbers.iterator();
				while (segmentIt.hasNext()) {
					NodeRange range = segmentIt.next();
					for (int lineNumber = range.startLine; lineNumber <= range.endLine; lineNumber++) {
						LineCoverage lineCoverage = new LineCoverage(
								isCovered, isAssertionCovered, segCoverages);
						putLineCoverage(lineNumber, lineCoverage);
						segCoverages = null;
					}
				}
			} else
			if (startLineAsDonotCare != null && !isCovered) {
				final LineCoverage lineCoverage = new LineCoverage(isCovered,
						isAssertionCovered, segCoverages);
				final int startLine = startLineAsDonotCare;
				putLineCoverage(startLine, lineCoverage);
			}
		}
		// Passes the same container, assertion and isFirst down to every child.
		for (XmlElementCoverage child : elementCoverage.getChildren()) {
			accumulate(child, container, testAssertion, isFirst);
		}
	}

	@Override
	public int getElementCount() {
		return elementCount;
	}

	@Override
	public int getCoverageCount() {
		return coverageCount;
	}

	@Override
	public int getAssertionCoverageCount() {
		return assertionCoverageCount;
	}

	@Override
	public String toString() {
		// Gives, for example, "5(assertionCoverage=2)/10"; the assertion part is left out when
		// that count is zero.
		final DecimalFormat countFormat = new DecimalFormat("#");
		return (countFormat.format(coverageCount))
				+ (assertionCoverageCount > 0 ? "(assertionCoverage="
						+ assertionCoverageCount + ")" : "")
				+ "/"
				+ countFormat.format(elementCount);
	}

	final void incrementElementCount() {
		elementCount++;
	}

	final void incrementCoverageCount() {
		coverageCount++;
	}

	private void incrementAssertionCoverageCount() {
		assertionCoverageCount++;
	}

	@Override
	public LineCoverage[] getLineCoverage() {
		// Built lazily from the line map and cached until the map changes
		if (lineCoverageArray == null) {
			CoverageImpl self = this;
			if (self.lineCoverageMap != null) {
				CoverageImpl protect = self;
				// The array length is the largest key plus one, so keys {0, 4} give length 5 with
				// null at indexes 1 to 3.
				int maxLineNumber = 0;
				for (Integer lineNo : protect.lineCoverageMap.keySet()) {
					if (lineNo > maxLineNumber) {
						maxLineNumber = lineNo;
					}
				}
				LineCoverage[] lArray = new LineCoverage[maxLineNumber + 1];
				for (Integer lineNo : protect.lineCoverageMap.keySet()) {
					lArray[lineNo] = protect.lineCoverageMap.get(lineNo);
				}
				self.lineCoverageArray = lArray;
			} else {
				// Shared zero-length array when nothing was ever stored.
				self.lineCoverageArray = LineCoverage.EMPTY;
			}
		}
		return lineCoverageArray;
	}

	final void putLineCoverage(int lineNumber1, LineCoverage lineCoverage) {
		if (lineCoverageMap == null) {
			lineCoverageMap = new LinkedHashMap<Integer, LineCoverage>();
		}
		final int index = lineNumber1 - 1;
		lineCoverageMap.put(index, lineCoverage);
		lineCoverageArray = null;
	}

}
