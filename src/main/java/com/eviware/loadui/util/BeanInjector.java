package com.eviware.loadui.util;

import com.welvitro.ready.core.ReadyApiServiceLocator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Looks up the shared service of a type: one registered with setBean, else the application
 * injector's instance.
 */
public class BeanInjector
{
	private static final Map<Class<?>, Object> BEANS = new ConcurrentHashMap<>();

	public static <T> void setBean(Class<T> type, T bean)
	{
		BEANS.put(type, bean);
	}

	public static <T> T getBean(Class<T> type)
	{
		Object bean = BEANS.get(type);
		if (bean == null)
		{
			bean = ReadyApiServiceLocator.getInstance().getInjector().getInstance(type);
		}
		return type.cast(bean);
	}
}
