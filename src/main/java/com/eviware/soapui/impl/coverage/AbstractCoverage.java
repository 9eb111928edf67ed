/*
 * Base for coverage nodes that are also tree nodes, summing their counts through CoverageSum; each
 * subclass sets itself up from a CoverageConfig.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.model.ModelItem;

public abstract class AbstractCoverage extends CoverageSum implements
		CoverageTreeNode {

	public AbstractCoverage(ModelItem modelItem, Type type) {
		super(modelItem, type);
	}

	abstract void configure(CoverageConfig coverageConfig) throws Exception;

	/**
	 * Calls release on each child that is itself a CoverageTreeNode and skips every other kind of
	 * child object.
	 */
	@Override
	public void release() {
		for (int c = 0; c < getChildCount(); c++) {
			Object child = getChildAt(c);
			if (child instanceof CoverageTreeNode) {
				((CoverageTreeNode) child).release();
			}
		}
	}

}
