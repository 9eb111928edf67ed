/*
 * Modal dialog whose HTML label shows the intro and then a list of modules, each with its modern
 * name and days left, followed by the store link. The pro flag picks the renewal link or the
 * purchase link. For example, a module "API Test" with 5 days left gives the entry "API Test: 5
 * days left". No modules are passed to the store link, so its modules list stays empty.
 */
package com.welvitro.ready.license.ui;

import com.welvitro.ready.license.LicenseExpirationStruct;
import com.welvitro.ready.license.util.LicenseUtil;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lists modules whose license expires soon, with where to buy a new one.
 */
class LicenseReminderDialog extends JDialog
{
	LicenseReminderDialog(String title, String intro, List<LicenseExpirationStruct> structs, boolean pro)
	{
		setTitle(title);
		setModal(true);
		StringBuilder text = new StringBuilder("<html>").append(intro).append("<ul>");
		for (LicenseExpirationStruct struct : structs)
		{
			text.append("<li>").append(struct.getLicensedModule().getModernName()).append(": ").append(struct.getDaysLeft())
					.append(" days left</li>");
		}
		text.append("</ul>").append(LicenseUtil.getStoreLinkForModules(pro)).append("</html>");
		JLabel label = new JLabel(text.toString());
		label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JPanel buttons = new JPanel();
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> dispose());
		buttons.add(ok);
		getContentPane().add(label, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
	}
}
