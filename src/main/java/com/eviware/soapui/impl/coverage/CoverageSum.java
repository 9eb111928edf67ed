/*
 * Aggregates a list of child Coverage objects. Counts are sums over the children, and line
 * coverage is merged index by index. The caller adds and removes children; a child added twice is
 * counted twice.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.model.ModelItem;

import java.util.ArrayList;

public class CoverageSum implements Coverage {

	private final ModelItem modelItem;
	private final Type type;

	/**
	 * Read on every call, so each getter reflects the list as it is at that moment.
	 */
	private ArrayList<Coverage> coverages = new ArrayList<Coverage>();

	public CoverageSum(ModelItem modelItem, Type type) {
		super();
		this.modelItem = modelItem;
		this.type = type;
	}

	@Override
	public Type getType() {
		return type;
	}

	@Override
	public ModelItem getModelItem() {
		return modelItem;
	}

	@Override
	public String toString() {
		return "CoverageSum" + coverages;
	}

	/**
	 * Null is ignored and duplicates are kept.
	 */
	public void add(Coverage coverage) {
		if (coverage == null)
			return;
		coverages.add(coverage);
	}

	/**
	 * Removes only the first equal entry; null is ignored.
	 */
	public void remove(Coverage coverage) {
		if (coverage == null)
			return;
		coverages.remove(coverage);
	}

	public final void removeAll() {
		coverages.clear();
	}

	@Override
	public int getAssertionCoverageCount() {
		int count = 0;
		for (Coverage coverage : coverages) {
			count += coverage.getAssertionCoverageCount();
		}
		return count;
	}

	/**
	 * The one-child shortcut gives the same result as the loop.
	 */
	@Override
	public int getCoverageCount() {
		if (coverages.size() == 0)
			return 0;
		if (coverages.size() == 1) {
			return coverages.get(0).getCoverageCount();
		}
		int count = 0;
		for (Coverage coverage : coverages) {
			count += coverage.getCoverageCount();
		}
		return count;
	}

	@Override
	public int getElementCount() {
		if (coverages.size() == 0)
			return 0;
		if (coverages.size() == 1) {
			return coverages.get(0).getElementCount();
		}
		int count = 0;
		for (Coverage coverage : coverages) {
			count += coverage.getElementCount();
		}
		return count;
	}

	/**
	 * With one child, the child's own array object is returned rather than a new array.
	 */
	@Override
	public LineCoverage[] getLineCoverage() {
		if (coverages.size() == 0)
			return new LineCoverage[0];
		if (coverages.size() == 1) {
			return coverages.get(0).getLineCoverage();
		}
		ArrayList<LineCoverage[]> arrays = new ArrayList<LineCoverage[]>();
		// The result length is that of the longest child array, so lengths 3 and 5 give 5;
		// children returning null are skipped.
		int lineCount = 0;
		for (Coverage coverage : coverages) {
			final LineCoverage[] coverageArray = coverage.getLineCoverage();
			if (coverageArray != null) {
				arrays.add(coverageArray);
				if (coverageArray.length > lineCount) {
					lineCount = coverageArray.length;
				}
			}
		}
		final LineCoverage[] lineCoverage = new LineCoverage[lineCount];
		// Null slots are skipped. Where two children both have an entry at an index, the entries
		// are joined, so the flags become the OR of both.
		for (LineCoverage[] array : arrays) {
			for (int i = 0; i < array.length; i++) {
				final LineCoverage curValue = array[i];
				if (curValue != null) {
					if (lineCoverage[i] == null) {
						// No previous value
						lineCoverage[i] = curValue;
					} else {
						// Join values
						final LineCoverage prevValue = lineCoverage[i];
						lineCoverage[i] = LineCoverage.join(prevValue,
								curValue);
					}
				}
			}
		}
		return lineCoverage;
	}

}
