package com.welvitro.servicev.event;

/**
 * A message about virts posted on the event bus.
 */
public interface SvpMessage
{
}
