package com.welvitro.ready.core.module;

/**
 * The user interface of a module.
 */
public interface ModuleGui
{
}
