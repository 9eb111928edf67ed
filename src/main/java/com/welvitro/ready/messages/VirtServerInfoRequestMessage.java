package com.welvitro.ready.messages;

/**
 * Asks for the virt servers that can be reached; answered with an AvailableVirtServersMessage.
 */
public class VirtServerInfoRequestMessage
{
}
