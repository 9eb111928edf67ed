// Stand-in for the host framework's run properties map: written from this project's callers.
package com.eviware.soapui.model.support;

import java.util.HashMap;

public class PropertiesMap extends HashMap<String, Object>
{
}
