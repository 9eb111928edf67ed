package com.welvitro.ready.license.module;

/**
 * Kind of license a module runs with.
 */
public enum ModuleLicenseType
{
	NO_LICENSE, TRIAL, PRO
}
