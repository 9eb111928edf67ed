package com.welvitro.servicev.core.model;

/**
 * Audit records of virt deployments.
 */
public class AuditLog
{
	/**
	 * Outcome of an audited activity.
	 */
	public enum ActivityResult
	{
		SUCCESS, FAILURE
	}
}
