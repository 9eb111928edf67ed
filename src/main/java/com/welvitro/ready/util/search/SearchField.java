/*
 * A search box panel in which a document listener passes each edit of the text field to the
 * SearchStateListener as new filter text. The clear button empties the field and then sends a
 * single clearFilterText instead. The clearing flag brings this about by muting the document
 * events that setText raises.
 */
package com.welvitro.ready.util.search;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;

import com.eviware.soapui.support.DocumentListenerAdapter;

/**
 * A search box: each change of its text is passed to the listener; the clear button empties it.
 */
public class SearchField extends JPanel
{
	private final JTextField textField = new JTextField();
	private final SearchStateListener listener;
	private boolean clearing;

	public SearchField(SearchStateListener listener)
	{
		super(new BorderLayout());
		this.listener = listener;
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		textField.setToolTipText("Search");
		textField.getDocument().addDocumentListener(new DocumentListenerAdapter()
		{
			@Override
			public void update(Document document)
			{
				changed();
			}
		});
		JButton clear = new JButton("x");
		clear.setToolTipText("Clear search");
		clear.setBorderPainted(false);
		clear.setContentAreaFilled(false);
		clear.addActionListener(e -> clearSearchText());
		add(textField, BorderLayout.CENTER);
		add(clear, BorderLayout.EAST);
	}

	private void changed()
	{
		if (!clearing)
		{
			listener.setFilterText(textField.getText());
		}
	}

	public String getSearchText()
	{
		return textField.getText();
	}

	public void clearSearchText()
	{
		// Set while the field is emptied so the removal event does not also reach setFilterText;
		// finally resets it even when setText throws, or later edits would never reach the
		// listener.
		clearing = true;
		try
		{
			textField.setText("");
		}
		finally
		{
			clearing = false;
		}
		listener.clearFilterText();
	}
}
