package com.welvitro.ready.util;

import java.util.List;

import org.apache.xmlbeans.XmlObject;

/**
 * Reorders lists of config elements. An XmlBeans list copies the content of what is set into its
 * element, so the elements are copied before they are set back.
 */
public class XmlBeansUtils
{
	@SuppressWarnings("unchecked")
	private static <T> T detached(T element)
	{
		return element instanceof XmlObject ? (T) ((XmlObject) element).copy() : element;
	}

	public static <T> void swapListElements(List<T> list, int first, int second)
	{
		if (first < 0 || second < 0 || first >= list.size() || second >= list.size() || first == second)
		{
			return;
		}
		T a = detached(list.get(first));
		T b = detached(list.get(second));
		list.set(first, b);
		list.set(second, a);
	}

	public static <T> void moveToTop(List<T> list, int index)
	{
		for (int i = index; i > 0; i--)
		{
			swapListElements(list, i, i - 1);
		}
	}

	public static <T> void moveToBottom(List<T> list, int index)
	{
		for (int i = index; i >= 0 && i < list.size() - 1; i++)
		{
			swapListElements(list, i, i + 1);
		}
	}
}
