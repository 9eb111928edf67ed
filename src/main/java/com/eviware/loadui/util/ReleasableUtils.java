package com.eviware.loadui.util;

import com.eviware.loadui.api.traits.Releasable;

/**
 * Releases objects that are Releasable (also the elements of collections and arrays); others and
 * nulls are skipped.
 */
public class ReleasableUtils
{
	public static void release(Object object)
	{
		if (object instanceof Releasable)
		{
			((Releasable) object).release();
		}
		else if (object instanceof Iterable)
		{
			for (Object element : (Iterable<?>) object)
			{
				release(element);
			}
		}
		else if (object instanceof Object[])
		{
			releaseAll((Object[]) object);
		}
	}

	public static void releaseAll(Object... objects)
	{
		for (Object object : objects)
		{
			release(object);
		}
	}
}
