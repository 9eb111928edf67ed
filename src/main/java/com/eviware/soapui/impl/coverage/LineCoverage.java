/*
 * Holds one line's message and assertion coverage flags together with that line's segments, which
 * may be null; join merges two such entries.
 */
package com.eviware.soapui.impl.coverage;

import java.util.Collection;
import java.util.HashSet;

public class LineCoverage {

	/**
	 * Shared zero-length result for coverages that have no lines.
	 */
	static final LineCoverage[] EMPTY = new LineCoverage[0];

	private boolean covered;
	private boolean assertionCovered;
	private Collection<LineSegmentCoverage> segments;

	/**
	 * ORs the flags and unions the segments into a new HashSet, skipping null collections, so the
	 * result shares no collection with its inputs. Both arguments must be non-null.
	 */
	public static LineCoverage join(LineCoverage lineCoverage1,
			LineCoverage lineCoverage2) {
		final boolean covered = lineCoverage1.isCovered()
				|| lineCoverage2.isCovered();
		final boolean assertionCovered = lineCoverage1.isAssertionCovered()
				|| lineCoverage2.isAssertionCovered();
		final HashSet<LineSegmentCoverage> segments = new HashSet<LineSegmentCoverage>();
		if (lineCoverage1.getSegments() != null)
			segments.addAll(lineCoverage1.getSegments());
		if (lineCoverage2.getSegments() != null)
			segments.addAll(lineCoverage2.getSegments());
		return new LineCoverage(covered, assertionCovered, segments);
	}

	public LineCoverage(final boolean covered,
			final boolean assertionCovered,
			Collection<LineSegmentCoverage> segments) {
		super();
		this.covered = covered;
		this.assertionCovered = assertionCovered;
		this.segments = segments;
	}

	@Override
	public final String toString() {
		return "LineCoverage[covered=" + covered + ", assertionCovered="
				+ assertionCovered + "]";
	}

	public boolean isCovered() {
		return covered;
	}

	public boolean isAssertionCovered() {
		return assertionCovered;
	}

	public Collection<LineSegmentCoverage> getSegments() {
		return segments;
	}

	/**
	 * Empties the collection given to the constructor in place, so any other holder of that
	 * collection sees it emptied too.
	 */
	public void clear() {
		this.covered = false;
		this.assertionCovered = false;
		if (this.segments != null) {
			this.segments.clear();
		}
	}

}
