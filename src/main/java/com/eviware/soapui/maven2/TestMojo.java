package com.eviware.soapui.maven2;

import com.welvitro.ready.cmd.CmdLineContext;

// Holds the command-line context the plugin's goals share within one Maven run; StopVirtsMojo releases it.
public class TestMojo
{
    public static final CmdLineContext CMD_LINE_CONTEXT = new CmdLineContext();
}
