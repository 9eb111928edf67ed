/*
 * Collects advice entries in call order, each a plain or clickable label paired with a
 * LabelConstraint, and passes itself to AdvicePanel in build. Every with-method appends one entry
 * and returns this, so calls chain. Clickable labels share the semibold font and external link
 * colour. The variant taking an action id looks the action up in the action registry each time the
 * label is activated and runs it against the current workspace.
 */
package com.welvitro.soapui.ui.components.emptystatepanel.advicepanel;

import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.emptystatepanel.EmptyStateStyle;
import com.welvitro.soapui.ui.components.emptystatepanel.actionlabel.ActionLabelBuilder;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Builder for creating {@code AdvicePanel} instances
 *
 * @see #withActionLabel(AbstractAction, Icon, Icon)
 * @see #withConstrainedLabel(String, LabelConstraint)
 * @see #withLabel(String)
 */
public class AdvicePanelBuilder {

	/**
	 * Entries keep insertion order, which is the order they are handed to AdvicePanel.
	 */
	private final List<AdvicePanelEntry> containingLabels = new ArrayList<>();

	/**
	 * @return this {@code AdvicePanelBuilder}.
	 */
	public AdvicePanelBuilder withConstrainedLabel(String text, LabelConstraint constraint) {
		JLabel textLabel = new JLabel(text);
		textLabel.setFont(EmptyStateStyle.LABEL_FONT);
		containingLabels.add(new AdvicePanelEntry(textLabel, constraint));
		return this;
	}

	public AdvicePanelBuilder withLabel(String text) {
		// Same as withConstrainedLabel with the default constraint.
		return withConstrainedLabel(text, LabelConstraint.DEFAULT);
	}

	public AdvicePanelBuilder withActionLabel(AbstractAction action, Icon icon, Icon hoveredIcon) {
		// Icon-only clickable label: text is passed as null.
		return withActionLabel(action, null, icon, hoveredIcon, LabelConstraint.DEFAULT);
	}

	public AdvicePanelBuilder withActionLabel(String actionId, String text) {
		// Text-only clickable label: both icons are passed as null.
		return withActionLabel(actionId, text, null, null, LabelConstraint.DEFAULT);
	}

	public AdvicePanelBuilder withActionLabel(AbstractAction action, @Nullable String text,
											  @Nullable Icon icon, @Nullable Icon hoveredIcon, LabelConstraint constraint) {
		containingLabels.add(new AdvicePanelEntry(new ActionLabelBuilder()
				.withAction(action)
				.withFont(EmptyStateStyle.SEMI_BOLD_FONT)
				.withColor(GlobalStyles.Button.EXTERNAL_LINK_COLOR)
				.withText(text)
				.withIcon(icon)
				.withHoveredIcon(hoveredIcon).build(), constraint));
		return this;
	}

	public AdvicePanelBuilder withActionLabel(final String actionId, @Nullable String text, @Nullable Icon icon,
											  @Nullable Icon hoveredIcon, LabelConstraint constraint) {

		containingLabels.add(new AdvicePanelEntry(new ActionLabelBuilder()
				.withAction(new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent actionEvent) {
						// Resolved at click time rather than when the label is built, using the
						// workspace current at that moment; no second argument is passed.
						Registries.getActionRegistry().getAction(actionId).perform(ApplicationEnvironment.getWorkspace(), null);
					}
				})
				.withFont(EmptyStateStyle.SEMI_BOLD_FONT)
				.withColor(GlobalStyles.Button.EXTERNAL_LINK_COLOR)
				.withText(text)
				.withIcon(icon)
				.withHoveredIcon(hoveredIcon).build(), constraint));
		return this;
	}

	/**
	 * Returns the builder's own list, not a copy, so changes made through it alter the entries.
	 */
	public List<AdvicePanelEntry> getContainingLabels() {
		return containingLabels;
	}

	public JPanel build() {
		// Hands over this builder, so the panel is made from the entries added up to this call.
		return new AdvicePanel(this);
	}
}
