package com.eviware.loadui.util;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A map whose values are made on first request and then kept.
 */
public class CacheMap<K, V>
{
	private final Map<K, V> values = new ConcurrentHashMap<>();

	public synchronized V getOrCreate(K key, Callable<? extends V> factory)
	{
		V value = values.get(key);
		if (value == null)
		{
			try
			{
				value = factory.call();
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
			values.put(key, value);
		}
		return value;
	}
}
