/*
 * A Swing dialog that edits either one conditional match or one signature of a REST mock action,
 * depending on which constructor is used. The constructor maps the chosen config into a
 * ConditionalMatchingEditorDataModel. That model is the shared working copy: the Body and Headers
 * trees, the name labels and all the buttons read and change it. Saving writes it back into the
 * selected config, or into new entries appended to the action's config, after checking stored
 * signatures for identical content through SignatureVerifier. Tree model listeners re-run
 * duplicate checks after each tree change and disable the save buttons while duplicates exist.
 * buildContent creates the labels and buttons that the handlers and listeners use, so it must run
 * before any of them fire.
 */
package com.eviware.soapui.ui.conditionalMatching;

import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.SignatureOption;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.SignatureVerifier;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor.AddRequestFromApiDialog;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingEditorDataModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingTreeModel;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchJsonModelMapper;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchingModelMapper;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchingSignatureModelMapper;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.eviware.soapui.ui.common.dialog.PickUniqueNameDialog;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.google.inject.Injector;
import com.welvitro.ready.core.ReadyApiServiceLocator;
import com.welvitro.soapui.ui.components.Button;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.LabelFactory;
import com.welvitro.soapui.ui.components.tabbedpane.TabbedPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import net.miginfocom.swing.MigLayout;

public class ConditionalMatchingEditorDialog extends ReadyApiBaseDialog {

	private static final String CONDITIONAL_MATCH_DIALOG_TITLE = "Conditional Match Editor";
	private static final String SIGNATURE_DIALOG_TITLE = "Signature Editor";
	private static final String BODY = "Body";
	private static final String HEADERS = "Headers";
	private static final String SAVE_SIGNATURE_DIALOG_TITLE = "Save Signature As";
	private static final String SAVE_SIGNATURE_DIALOG_MESSAGE = "Please provide unique Signature name:";
	private static final String SAVE_SIGNATURE_DIALOG_ERROR_MESSAGE = "Signature with this name already exists!";
	private static final String SAVE_CONDITIONAL_MATCH_DIALOG_TITLE = "Save Conditional Match As";
	private static final String SAVE_CONDITIONAL_MATCH_DIALOG_MESSAGE = "Please provide unique Conditional Match name:";
	private static final String SAVE_CONDITIONAL_MATCH_DIALOG_ERROR_MESSAGE = "Conditional Match with this name already exists!";

	private static final String EDIT_CONDITIONAL_MATCH_NAME_DIALOG_TITLE = "Edit Conditional Match name";
	private static final String EDIT_CONDITIONAL_MATCH_NAME_DIALOG_MESSAGE = "Please provide unique Conditional Match name:";
	private static final String EDIT_CONDITIONAL_MATCH_NAME_DIALOG_ERROR_MESSAGE = "Conditional Match with this name already exists!";
	private static final String EDIT_SIGNATURE_NAME_DIALOG_TITLE = "Edit Signature name";
	private static final String EDIT_SIGNATURE_NAME_DIALOG_MESSAGE = "Please provide unique Signature name:";
	private static final String EDIT_SIGNATURE_NAME_DIALOG_ERROR_MESSAGE = "Signature with this name already exists!";
	private static final String SIGNATURE_ASSIGNED_ERROR_MESSAGE = "The signature is assigned to an existing Match and cannot be edited.";
	/**
	 * The name of the conflicting stored signature is appended to this text when the error is
	 * shown.
	 */
	private static final String SIGNATURE_ALREADY_EXISTS_ERROR_MESSAGE = "You cannot save signature. "
			+ "\nSignature with exact the same parameters and headers already exists: ";

	/**
	 * Sentinel compared with equals. In updatedSignatureName it means a refresh found no matching
	 * signature. In name lists it stands in for a signature whose name is null.
	 */
	private static final String NO_SIGNATURE = "";
	private static final int DEFAULT_DIALOG_WIDTH = 1050;
	private static final int DEFAULT_DIALOG_HEIGHT = 580;
	private static final int TABBED_PANE_WIDTH = 960;
	private static final int TABBED_PANE_HEIGHT = 350;

	/**
	 * Chosen by the constructor; decides which config is saved and which buttons are built.
	 * toString splits the constant name on underscores, passes each word through
	 * StringUtils.capitalize and joins the words with spaces; the result appears in the duplicate
	 * warning text.
	 */
	public enum EditorMode {

		CONDITIONAL_MATCH, SIGNATURE;

		@Override
		public String toString() {
			return Arrays.stream(this.name().split("_"))
					.map(StringUtils::capitalize)
					.collect(Collectors.joining(" "));
		}
	}

	private static final Dimension DEFAULT_DIALOG_SIZE = new Dimension(DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT);
	private static final int HGAP = 15;
	private static final int VGAP = 8;
	private static final FlowLayout DEFAULT_HORIZONTAL_LAYOUT = new FlowLayout(FlowLayout.LEFT, HGAP, VGAP);
	private static final FlowLayout DEFAULT_RIGHT_HORIZONTAL_LAYOUT = new FlowLayout(FlowLayout.RIGHT, 8, VGAP);
	private static final Border MAIN_SECTION_PADDING = BorderFactory.createEmptyBorder(2, 15, 2, 15);
	private static Icon ADD_ITEM_ICON = SVGCollectionManager.getOrCreateImage("/add_item.svg", SVGIconState.DEFAULT);

	/**
	 * Working copy edited by all panels and buttons. The stored configs only change when a save
	 * handler maps this model back into them.
	 */
	private final ConditionalMatchingEditorDataModel dataModel;
	private JLabel conditionalMatchNameLabel;
	private JLabel signatureNameLabel;
	private JLabel responseNameLabel;
	private JLabel warningLabel;
	private JButton saveAsButton;
	private JButton saveButton;
	private ConditionalMatchingPanel bodyMatchingPanel;
	private ConditionalMatchingPanel headersMatchingPanel;
	private ConditionalMatchingSignatureModelMapper conditionalMatchingSignatureModelMapper;
	private ConditionalMatchingModelMapper conditionalMatchingModelMapper;
	private ConditionalMatchJsonModelMapper conditionalMatchJsonModelMapper;
	private final EditorMode editorMode;
	private final RESTMockActionConfig restMockActionModel;
	/**
	 * Candidates offered by the response selector; the choice is held only in responseNameLabel
	 * until a save copies it into dataModel.
	 */
	private List<RESTMockResponseConfig> responseList;
	/**
	 * Set only by the signature-mode constructor, and null in conditional-match mode;
	 * isTheSameSignature and the signature save paths depend on it.
	 */
	private ConditionalMatchSignatureModelConfig selectedSignature;
	/**
	 * Set only by the conditional-match constructor, and null in signature mode;
	 * conditionalMatchSuccessfullySaved writes into it.
	 */
	private ConditionalMatchModelConfig selectedConditionalMatch;
	private final RestMockAction restMockAction;
	private SignatureVerifier signatureVerifier;
	private JCheckBox verifyHeaderCheckBox;
	/**
	 * Pending result of the refresh button. Null means no refresh has happened since the last
	 * Save; NO_SIGNATURE means the refresh found no match. buildSaveButton applies it and then
	 * resets it to null.
	 */
	private String updatedSignatureName;

	/**
	 * Signature-mode constructor. initMappers has to run before the data model is mapped, because
	 * the mapper fields are still null until then.
	 */
	public ConditionalMatchingEditorDialog(ConditionalMatchSignatureModelConfig selectedSignature,
			RestMockAction restMockAction, List<RESTMockResponseConfig> responseList) {
		super(SIGNATURE_DIALOG_TITLE, DEFAULT_DIALOG_SIZE);
		initMappers();
		this.restMockAction = restMockAction;
		this.dataModel = conditionalMatchingSignatureModelMapper
				.mapFromConditionalMatchSignatureModelConfig(selectedSignature);
		this.editorMode = EditorMode.SIGNATURE;
		this.restMockActionModel = restMockAction.getConfig();
		this.selectedSignature = selectedSignature;
		this.responseList = responseList;

	}

	/**
	 * Conditional-match-mode constructor. It follows the same order as the signature constructor
	 * but maps through the conditional match mapper and keeps the match config instead.
	 */
	public ConditionalMatchingEditorDialog(ConditionalMatchModelConfig selectedConditionalMatch,
			RestMockAction restMockAction, List<RESTMockResponseConfig> responseList) {
		super(CONDITIONAL_MATCH_DIALOG_TITLE, DEFAULT_DIALOG_SIZE);
		initMappers();
		this.restMockAction = restMockAction;
		this.dataModel = conditionalMatchingModelMapper
				.mapFromConditionalMatchModelConfig(selectedConditionalMatch);
		this.editorMode = EditorMode.CONDITIONAL_MATCH;
		this.restMockActionModel = restMockAction.getConfig();

		this.selectedConditionalMatch = selectedConditionalMatch;
		this.responseList = responseList;
	}

	/**
	 * Fetches the three mappers and the verifier from the application's Guice injector.
	 */
	private void initMappers() {
		Injector injector = ReadyApiServiceLocator.getInstance().getInjector();
		conditionalMatchingSignatureModelMapper = injector.getInstance(
				ConditionalMatchingSignatureModelMapper.class);
		conditionalMatchingModelMapper = injector.getInstance(ConditionalMatchingModelMapper.class);
		conditionalMatchJsonModelMapper = injector.getInstance(ConditionalMatchJsonModelMapper.class);
		signatureVerifier = injector.getInstance(SignatureVerifier.class);
	}

	/**
	 * Fills the base dialog's bottom panel: response name and selector on the left, save and
	 * cancel on the right. removeAll clears earlier content so a rebuild does not add duplicate
	 * components.
	 */
	private void buildBottomPanel() {
		setBottomPanelVisible(true);
		bottomPanel.setLayout(new MigLayout("wrap", "0[grow,fill]0", "0[]0[grow,fill]0"));
		bottomPanel.removeAll();

		JPanel leftBottomPanel = new JPanel(DEFAULT_HORIZONTAL_LAYOUT);
		leftBottomPanel.setBackground(getDefaultBackgroundColor());

		responseNameLabel = LabelFactory.createBoldLabel(getResponseName());
		JButton selectResponseButton = buildSelectResponseButton();

		leftBottomPanel.add(new JLabel("Response: "));
		leftBottomPanel.add(responseNameLabel);
		leftBottomPanel.add(selectResponseButton);

		buttonsPanel = new JPanel(DEFAULT_RIGHT_HORIZONTAL_LAYOUT);
		buttonsPanel.setBackground(getDefaultBackgroundColor());

		// A signature that some conditional match already references gets the save-signature
		// button labelled Save instead of the in-place save. Its content is then stored as a new
		// signature when no stored signature matches, rather than being overwritten.
		if (editorMode.equals(EditorMode.SIGNATURE) && isAssignedToConditionalMatch(dataModel.getSignatureName())) {
			saveButton = buildSaveAsNewSignatureButton();
		} else {
			saveButton = buildSaveButton();
		}
		buttonsPanel.add(saveButton);
		buttonsPanel.add(buildCancelButton());

		bottomPanel.add(leftBottomPanel, "west");
		bottomPanel.add(buttonsPanel, "east");
	}

	/**
	 * Falls back to the action's default response when the data model has no response name,
	 * whether it is null or empty.
	 */
	private String getResponseName() {
		return Objects.nonNull(dataModel.getResponseName()) && !dataModel.getResponseName().isEmpty()
				? dataModel.getResponseName()
				: restMockAction.getDefaultResponse();
	}

	private JButton buildSelectResponseButton() {
		ImageIcon editIconBlack = SVGCollectionManager.getOrCreateImage("/servicev_edit_response.svg", SVGIconState.DEFAULT);

		JButton selectResponseButton = new JButton();
		selectResponseButton.setBorderPainted(false);
		selectResponseButton.setOpaque(false);
		selectResponseButton.setIcon(editIconBlack);
		// Only the label changes here. The chosen name reaches dataModel later through
		// conditionalMatchSuccessfullySaved or the save-as-conditional-match handler.
		selectResponseButton.addActionListener(e -> {

			ConditionalMatchingResponseSelector editor = new ConditionalMatchingResponseSelector(responseList);
			editor.setVisible(true);

			RESTMockResponseConfig selectedResponse = editor.getSelectedResponse();
			if (selectedResponse != null) {
				responseNameLabel.setText(selectedResponse.getName());
			}
		});
		return selectResponseButton;
	}

	/**
	 * The top and main sections are built before the bottom panel. The bottom panel's
	 * responseNameLabel and saveButton are created last, and the handlers built earlier read them
	 * only when clicked.
	 */
	@Override
	public JComponent buildContent() {
		JPanel contentPanel = new JPanel(new MigLayout("wrap", "0[grow,fill]0", "0[]0[grow,fill]0"));
		contentPanel.add(buildTopSection());
		contentPanel.add(buildMainSection());
		buildBottomPanel();
		return contentPanel;
	}

	/**
	 * The edit-name button sits after the conditional match name in match mode and after the
	 * signature name in signature mode. The refresh button appears only in match mode.
	 */
	private JPanel buildTopSection() {
		JPanel topSection = new JPanel(DEFAULT_HORIZONTAL_LAYOUT);

		conditionalMatchNameLabel = LabelFactory.createBoldLabel(dataModel.getConditionalMatchName());
		signatureNameLabel = LabelFactory.createBoldLabel(dataModel.getSignatureName());

		ImageIcon editIconBlack = SVGCollectionManager.getOrCreateImage("/servicev_edit_response.svg",
				SVGIconState.DEFAULT);

		JButton editNameButton = new JButton();
		editNameButton.setBorderPainted(false);
		editNameButton.setOpaque(false);
		editNameButton.setIcon(editIconBlack);
		// One button serves both modes; it renames whichever item this dialog edits.
		editNameButton.addActionListener(e -> {

			if (editorMode.equals(EditorMode.CONDITIONAL_MATCH)) {
				editConditionalMatchName();
			} else {
				editSignatureName();
			}
		});

		ImageIcon refreshIcon = SVGCollectionManager.getOrCreateImage("/refresh_icon.svg", SVGIconState.DEFAULT);

		JButton refreshButton = new JButton();
		refreshButton.setBorderPainted(false);
		refreshButton.setOpaque(false);
		refreshButton.setIcon(refreshIcon);
		refreshButton.setToolTipText("Refresh signature");
		// Maps the current edits into a throwaway match config to look for a stored signature with
		// the same content. The label changes at once, but dataModel only receives the result when
		// Save is pressed.
		refreshButton.addActionListener(e -> {
			ConditionalMatchModelConfig tempMatch = ConditionalMatchModelConfig.Factory.newInstance();
			conditionalMatchingModelMapper.mapToConditionalMatchModelConfig(dataModel, tempMatch);
			Optional<String> findSignature = findMatchingSignature(tempMatch);
			// an empty name marks that no signature matches; it is applied on save
			findSignature.ifPresentOrElse(this::setUpdatedSignatureName, () -> setUpdatedSignatureName(NO_SIGNATURE));
			// With no match the label is cleared by setting its text to null.
			signatureNameLabel.setText(findSignature.orElse(null));
			});

		topSection.add(LabelFactory.createDefaultLabel("Conditional match:"));
		topSection.add(conditionalMatchNameLabel);
		if (editorMode.equals(EditorMode.CONDITIONAL_MATCH)) {
			topSection.add(editNameButton);
			topSection.add(refreshButton);
		}
		topSection.add(LabelFactory.createDefaultLabel("Signature:"));
		topSection.add(signatureNameLabel);

		if (editorMode.equals(EditorMode.SIGNATURE)) {
			topSection.add(editNameButton);
		}

		return topSection;
	}

	private void setUpdatedSignatureName(String name) {
		this.updatedSignatureName = name;
	}

	/**
	 * Stacks the Body/Headers tabs, the add-parameter link, the verify-header checkbox (match mode
	 * only), the duplicate warning and the save-as and load buttons.
	 */
	private JPanel buildMainSection() {
		JPanel mainSection = new JPanel();
		mainSection.setLayout(new BoxLayout(mainSection, BoxLayout.Y_AXIS));

		TabbedPane tabbedPane = new TabbedPane();
		tabbedPane.setBorder(MAIN_SECTION_PADDING);
		tabbedPane.setPreferredSize(new Dimension(TABBED_PANE_WIDTH, TABBED_PANE_HEIGHT));

		bodyMatchingPanel = new ConditionalMatchingPanel(dataModel.getBodyMatchingTree(), true);
		headersMatchingPanel = new ConditionalMatchingPanel(dataModel.getHeadersMatchingTree(), false);

		// Each tree gets its own listener, so edits in either tab re-check duplicates in both
		// trees.
		bodyMatchingPanel.addListener(new ConditionalMatchingTreeModelListener(dataModel.getBodyMatchingTree()));
		headersMatchingPanel.addListener(new ConditionalMatchingTreeModelListener(dataModel.getHeadersMatchingTree()));

		tabbedPane.addTab(BODY, bodyMatchingPanel);
		tabbedPane.addTab(HEADERS, headersMatchingPanel);

		JPanel addItemPanel = new JPanel(DEFAULT_HORIZONTAL_LAYOUT);
		JButton addItemButton = ButtonFactory.createLinkButton(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The cast holds because only the two ConditionalMatchingPanels are added as tabs.
				// The parameter goes to whichever tab is showing.
				ConditionalMatchingPanel selectedPanel = (ConditionalMatchingPanel) tabbedPane.getSelectedComponent();
				selectedPanel.addParameter();
			}
		});
		addItemButton.setIcon(ADD_ITEM_ICON);
		addItemButton.setText("Add parameter");
		addItemPanel.add(addItemButton);

		JPanel checkBoxPanel = new JPanel(DEFAULT_HORIZONTAL_LAYOUT);
		verifyHeaderCheckBox = ButtonFactory.createCheckBox("Verify header values");
		checkBoxPanel.add(verifyHeaderCheckBox);
		verifyHeaderCheckBox.setSelected(dataModel.isVerifyHeader());

		JPanel warningsPanel = new JPanel(DEFAULT_HORIZONTAL_LAYOUT);
		warningLabel = new JLabel();
		warningLabel.setForeground(Color.RED);
		// The warning text is formatted with the editor mode's toString. It stays hidden until
		// updateDialogDuplicationState finds duplicates.
		warningLabel.setText("%s should not contain duplicate parameter names!".formatted(editorMode));
		warningLabel.setVisible(false);

		warningsPanel.add(warningLabel);

		JPanel buttonsPanel = new JPanel(DEFAULT_HORIZONTAL_LAYOUT);

		// Save-as crosses kinds: match mode offers saving the edits as a signature, and signature
		// mode offers saving them as a conditional match.
		saveAsButton = EditorMode.CONDITIONAL_MATCH == editorMode
				? buildSaveAsSignatureButton()
				: buildSaveAsConditionalMatchButton();

		buttonsPanel.add(saveAsButton);

		if (editorMode == EditorMode.CONDITIONAL_MATCH) {
			buttonsPanel.add(buildLoadFromSignatureButton());
			buttonsPanel.add(buildLoadFromAPIsButton());
		}
		mainSection.add(tabbedPane);
		mainSection.add(addItemPanel);
		// The checkbox is shown only in match mode. Its state is read only in
		// conditionalMatchSuccessfullySaved.
		if (editorMode == EditorMode.CONDITIONAL_MATCH) {
			mainSection.add(checkBoxPanel);
		}
		mainSection.add(warningsPanel);
		mainSection.add(buttonsPanel);
		return mainSection;
	}

	private JButton buildSaveAsSignatureButton() {
		return buildSaveSignatureButton("Save as signature");
	}

	private JButton buildSaveAsNewSignatureButton() {
		return buildSaveSignatureButton("Save");
	}

	/**
	 * Shared by "Save as signature" and the signature-mode Save. The edits are mapped into a
	 * temporary config and compared with the stored signatures. If none matches, the user picks a
	 * unique name, a new signature is appended to the action config and filled from dataModel. If
	 * the match is the signature being edited (signature mode only), the dialog just closes. Any
	 * other match shows an error and saves nothing.
	 */
	private JButton buildSaveSignatureButton(String label) {
		JButton saveAsSignatureButton = ButtonFactory.createDefaultActionButton();
		saveAsSignatureButton.setText(label);
		saveAsSignatureButton.addActionListener(e -> {

			ConditionalMatchSignatureModelConfig tempSignature = ConditionalMatchSignatureModelConfig.Factory.newInstance();
			conditionalMatchingSignatureModelMapper.mapToConditionalMatchSignatureModelConfig(dataModel, tempSignature);
			Optional<String> matchingSignatureName = findMatchingSignature(tempSignature);

			if (matchingSignatureName.isEmpty()) {
				// The picker rejects every existing signature name plus the ALL and NO_SIGNATURE
				// option names; see buildSignatureNames.
				PickUniqueNameDialog uniqueNamePicker = buildSignatureNamePicker(NO_SIGNATURE);
				uniqueNamePicker.setUseSaveAsNewButton(true);
				uniqueNamePicker.setVisible(true);

				if (uniqueNamePicker.isApproved()) {
					String newSignatureName = uniqueNamePicker.getSelectedName();
					ConditionalMatchSignatureModelConfig newSignature = restMockActionModel.addNewSignature();

					// The name goes into dataModel before mapping so that the new config carries
					// it.
					dataModel.setSignatureName(newSignatureName);

					conditionalMatchingSignatureModelMapper.mapToConditionalMatchSignatureModelConfig(dataModel,
							newSignature);
					signatureNameLabel.setText(newSignatureName);
					// In match mode the dialog stays open after creating the signature, so the
					// match itself still needs Save.
					if (editorMode == EditorMode.SIGNATURE) {
						dialogApproved();
					}
				}

			} else if (editorMode == EditorMode.SIGNATURE && isTheSameSignature(matchingSignatureName.get())) {
				dialogApproved();
			} else {

				UISupport.showErrorMessage(SIGNATURE_ALREADY_EXISTS_ERROR_MESSAGE + matchingSignatureName.get());
			}
		});
		return saveAsSignatureButton;
	}

	/**
	 * Built only in signature mode. It stores the current edits as a new conditional match, taking
	 * the response from the label. The name is set on both dataModel and the new config. The
	 * dialog stays open.
	 */
	private JButton buildSaveAsConditionalMatchButton() {
		JButton saveAsSignatureButton = ButtonFactory.createDesktopRoundedButton();
		saveAsSignatureButton.setText("Save as conditional match");
		saveAsSignatureButton.addActionListener(e -> {

			PickUniqueNameDialog uniqueNamePicker = buildConditionalMatchNamePicker("");
			uniqueNamePicker.setVisible(true);

			if (uniqueNamePicker.isApproved()) {
				String newConditionalMatchName = uniqueNamePicker.getSelectedName();
				ConditionalMatchModelConfig newConditionalMatch = restMockActionModel.addNewConditionalMatch();
				dataModel.setResponseName(responseNameLabel.getText());
				dataModel.setConditionalMatchName(newConditionalMatchName);
				conditionalMatchingModelMapper.mapToConditionalMatchModelConfig(dataModel, newConditionalMatch);
				newConditionalMatch.setName(newConditionalMatchName);
				conditionalMatchNameLabel.setText(newConditionalMatchName);

			}
		});
		return saveAsSignatureButton;
	}

	/**
	 * Overwrites dataModel from the chosen stored signature, then refreshes both panels so the
	 * trees show the loaded items. Nothing changes if the selector returns null.
	 */
	private JButton buildLoadFromSignatureButton() {
		JButton loadFromSignatureButton = ButtonFactory.createDesktopRoundedButton();
		loadFromSignatureButton.setText("Load from signature");

		loadFromSignatureButton.addActionListener(e -> {

			ConditionalMatchingSignatureSelector editor = new ConditionalMatchingSignatureSelector(
					restMockActionModel.getSignatureList());
			editor.setVisible(true);

			ConditionalMatchSignatureModelConfig loadedSignature = editor.getSelectedSignature();
			if (loadedSignature != null) {

				conditionalMatchingSignatureModelMapper
						.mapFromConditionalMatchSignatureModelConfig(loadedSignature, dataModel);
				signatureNameLabel.setText(loadedSignature.getName());
				bodyMatchingPanel.refresh();
				headersMatchingPanel.refresh();
			}
		});

		return loadFromSignatureButton;
	}

	/**
	 * Replaces the edits with a mapping of a request chosen from the project's APIs. The existing
	 * conditional match names are passed to the request dialog.
	 */
	private JButton buildLoadFromAPIsButton() {
		JButton loadFromAPIsButton = ButtonFactory.createDesktopRoundedButton();
		loadFromAPIsButton.setText("Load from APIs");

		loadFromAPIsButton.addActionListener(e -> {
			AddRequestFromApiDialog dialog = new AddRequestFromApiDialog(restMockAction.getProject(),
					buildConditionalMatchNames(), true);
			dialog.setVisible(true);

			RestRequest selectedRequest = dialog.getSelectedRequest();
			if (selectedRequest != null) {
				// The mapping from the request config can replace the conditional match name, so
				// the name is kept here and restored after mapping.
				String conditionalMatchName = dataModel.getConditionalMatchName();
				ConditionalMatchModelConfig config = conditionalMatchJsonModelMapper.mapFromRestRequestToConfig(
						selectedRequest);
				conditionalMatchingModelMapper.mapToConditionalMatchingEditorDialogModelFromConfig(dataModel,
						config);
				dataModel.setConditionalMatchName(conditionalMatchName);
				// The signature name is recomputed for the new content, and it becomes null when
				// no stored signature matches.
				dataModel.setSignatureName(findMatchingSignature(config).orElse(null));
				signatureNameLabel.setText(dataModel.getSignatureName());

				bodyMatchingPanel.refresh();
				headersMatchingPanel.refresh();
			}
		});

		return loadFromAPIsButton;
	}

	/**
	 * Returns the first stored signature, in list order, that SignatureVerifier accepts for the
	 * given match, or empty if there is none.
	 */
	private Optional<String> findMatchingSignature(ConditionalMatchModelConfig conditionalMatch) {
		return restMockActionModel.getSignatureList().stream()
				.filter(signature -> signatureVerifier.matches(conditionalMatch, signature))
				.map(ConditionalMatchSignatureModelConfig::getName)
				.findFirst();
	}

	/**
	 * Returns false, with the dialog left open, only when a different stored signature already has
	 * the same content. Otherwise the edits, including any new name, are written into
	 * selectedSignature.
	 */
	private boolean isSignatureSuccessfullyEdited() {
		// The temporary config is a fresh instance, so the stored signature being edited can
		// itself be found as the match. The isTheSameSignature branch treats that case as no
		// conflict.
		ConditionalMatchSignatureModelConfig tempSignature = ConditionalMatchSignatureModelConfig.Factory.newInstance();
		conditionalMatchingSignatureModelMapper.mapToConditionalMatchSignatureModelConfig(dataModel, tempSignature);
		Optional<String> matchingSignatureName = findMatchingSignature(tempSignature);

		if (matchingSignatureName.isEmpty()) {
			conditionalMatchingSignatureModelMapper.mapToConditionalMatchSignatureModelConfig(dataModel,
					selectedSignature);
			return true;
		} else if (!isTheSameSignature(matchingSignatureName.get())) {
			UISupport.showErrorMessage(SIGNATURE_ALREADY_EXISTS_ERROR_MESSAGE + matchingSignatureName.get());
			return false;
		} else {
			conditionalMatchingSignatureModelMapper.mapToConditionalMatchSignatureModelConfig(dataModel,
					selectedSignature);
			return true;
		}
	}

	/**
	 * Compares by name only. A selectedSignature with a null name never counts as the same.
	 */
	private boolean isTheSameSignature(String signatureName) {
		if (selectedSignature.getName() != null && selectedSignature.getName().equals(signatureName)) {
			return true;
		}
		return false;
	}

	/**
	 * Skips the checked config itself and any unnamed stored signature. It returns the first named
	 * signature with matching content.
	 */
	private Optional<String> findMatchingSignature(ConditionalMatchSignatureModelConfig checkedSignature) {
		return restMockActionModel.getSignatureList().stream()
				.filter(signature -> !signature.equals(checkedSignature))
				.filter(signature -> signatureVerifier.matches(checkedSignature, signature))
				.filter(signature -> signature.getName() != null)
				.map(ConditionalMatchSignatureModelConfig::getName)
				.findFirst();
	}

	/**
	 * First applies any pending refresh result to dataModel. NO_SIGNATURE becomes a null signature
	 * name; for example, a refresh that found nothing leaves "" here and clears the name. The
	 * dialog closes only when successfullySaved returns true.
	 */
	private Button buildSaveButton() {
		Button saveButton = ButtonFactory.createDefaultActionButton().withAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {

				if (updatedSignatureName != null) {
					dataModel.setSignatureName(updatedSignatureName.equals(NO_SIGNATURE) ? null : updatedSignatureName);
					updatedSignatureName = null;
				}

				if (successfullySaved()) {
					dialogApproved();
				}
			}
		});
		saveButton.setText("Save");
		return saveButton;
	}

	private boolean successfullySaved() {
		if (EditorMode.SIGNATURE.equals(editorMode)) {
			return signatureSuccessfullySaved();
		} else {
			return conditionalMatchSuccessfullySaved();
		}
	}

	/**
	 * An empty or null response label leaves the previous response name in dataModel. After
	 * mapping, the signature name is overwritten only when a stored signature matches; otherwise
	 * the name mapped from dataModel stays. This path always returns true.
	 */
	private boolean conditionalMatchSuccessfullySaved() {
		String responseName = responseNameLabel.getText();
		if (responseName != null && !responseName.isEmpty()) {
			dataModel.setResponseName(responseName);
		}
		conditionalMatchingModelMapper.mapToConditionalMatchModelConfig(dataModel, selectedConditionalMatch);
		selectedConditionalMatch.setVerifyHeader(verifyHeaderCheckBox.isSelected());
		// The matched signature name overrides whatever the user had shown, keeping the stored
		// link consistent with the content.
		findMatchingSignature(selectedConditionalMatch).ifPresent(selectedConditionalMatch::setSignatureName);
		return true;
	}

	/**
	 * The edits are written through isSignatureSuccessfullyEdited when the stored signature has
	 * neither body items nor headers, or when no conditional match references its name. Otherwise
	 * it returns true without writing anything.
	 */
	private boolean signatureSuccessfullySaved() {
		if ((selectedSignature.sizeOfBodyItemArray() == 0 && selectedSignature.sizeOfHeaderArray() == 0)
				|| !isAssignedToConditionalMatch(selectedSignature.getName())) {

			return isSignatureSuccessfullyEdited();

		} else {
			return true;
		}
	}

	/**
	 * The selectedName is the picker's starting text; NO_SIGNATURE gives an empty starting name.
	 */
	private PickUniqueNameDialog buildSignatureNamePicker(String selectedName) {
		PickUniqueNameDialog uniqueNamePicker = new PickUniqueNameDialog(SAVE_SIGNATURE_DIALOG_TITLE,
				buildSignatureNames(), selectedName);
		uniqueNamePicker.setMessage(SAVE_SIGNATURE_DIALOG_MESSAGE);
		uniqueNamePicker.setErrorMessage(SAVE_SIGNATURE_DIALOG_ERROR_MESSAGE);
		return uniqueNamePicker;
	}

	private PickUniqueNameDialog buildConditionalMatchNamePicker(String selectedName) {
		PickUniqueNameDialog uniqueNamePicker = new PickUniqueNameDialog(SAVE_CONDITIONAL_MATCH_DIALOG_TITLE,
				buildConditionalMatchNames(), selectedName);
		uniqueNamePicker.setMessage(SAVE_CONDITIONAL_MATCH_DIALOG_MESSAGE);
		uniqueNamePicker.setErrorMessage(SAVE_CONDITIONAL_MATCH_DIALOG_ERROR_MESSAGE);
		return uniqueNamePicker;
	}

	/**
	 * Existing conditional match names, which the name pickers and the request dialog treat as
	 * taken.
	 */
	private List<String> buildConditionalMatchNames() {
		return restMockActionModel.getConditionalMatchList().stream()
				.map(ConditionalMatchModelConfig::getName)
				.toList();
	}

	/**
	 * Taken names for signature pickers. Unnamed signatures contribute NO_SIGNATURE, and the ALL
	 * and NO_SIGNATURE option names are reserved so a user cannot pick them.
	 */
	private List<String> buildSignatureNames() {
		List<String> usedSignatureNames = new ArrayList<>(restMockActionModel.getSignatureList()
				.stream()
				.map(this::getName)
				.toList());
		usedSignatureNames.add(SignatureOption.ALL.getName());
		usedSignatureNames.add(SignatureOption.NO_SIGNATURE.getName());
		return usedSignatureNames;
	}

	private String getName(ConditionalMatchSignatureModelConfig signature) {
		return Objects.nonNull(signature.getName()) ? signature.getName() : NO_SIGNATURE;
	}

	private Button buildCancelButton() {
		Button cancelButton = ButtonFactory.createWhiteButton().withAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dialogCancelled();
			}
		});
		cancelButton.setText("Cancel");
		return cancelButton;
	}

	/**
	 * Refuses the rename while any conditional match references the current name. Otherwise it
	 * updates dataModel and the label and repoints matches whose signature name equals the old
	 * one. The stored signature config takes the new name only when it is saved.
	 */
	private void editSignatureName() {
		String oldSignatureName = dataModel.getSignatureName();

		if (isAssignedToConditionalMatch(oldSignatureName)) {
			UISupport.showErrorMessage(SIGNATURE_ASSIGNED_ERROR_MESSAGE);
		} else {
			PickUniqueNameDialog uniqueNamePicker = new PickUniqueNameDialog(EDIT_SIGNATURE_NAME_DIALOG_TITLE,
					buildSignatureNames(), oldSignatureName);
			uniqueNamePicker.setMessage(EDIT_SIGNATURE_NAME_DIALOG_MESSAGE);
			uniqueNamePicker.setErrorMessage(EDIT_SIGNATURE_NAME_DIALOG_ERROR_MESSAGE);
			uniqueNamePicker.setVisible(true);

			if (uniqueNamePicker.isApproved()) {
				String newSignatureName = uniqueNamePicker.getSelectedName();
				dataModel.setSignatureName(newSignatureName);
				signatureNameLabel.setText(newSignatureName);

				restMockActionModel.getConditionalMatchList().forEach(conditionalMatchModelConfig -> {
					if (Objects.nonNull(conditionalMatchModelConfig.getSignatureName())
							&& conditionalMatchModelConfig.getSignatureName().equals(oldSignatureName)) {
						conditionalMatchModelConfig.setSignatureName(newSignatureName);
					}
				});
			}
		}
	}

	/**
	 * Null-safe on the matches' side. A null argument yields false, because equals(null) is false
	 * for the non-null names compared.
	 */
	private boolean isAssignedToConditionalMatch(String selectedSignatureName) {
		return restMockActionModel.getConditionalMatchList().stream()
				.filter(match -> Objects.nonNull(match.getSignatureName()))
				.anyMatch(match -> match.getSignatureName().equals(selectedSignatureName));
	}

	/**
	 * Changes only dataModel and the label; the stored match receives the name when Save maps
	 * dataModel back.
	 */
	private void editConditionalMatchName() {
		PickUniqueNameDialog uniqueNamePicker = new PickUniqueNameDialog(EDIT_CONDITIONAL_MATCH_NAME_DIALOG_TITLE,
				buildConditionalMatchNames(), dataModel.getConditionalMatchName());
		uniqueNamePicker.setMessage(EDIT_CONDITIONAL_MATCH_NAME_DIALOG_MESSAGE);
		uniqueNamePicker.setErrorMessage(EDIT_CONDITIONAL_MATCH_NAME_DIALOG_ERROR_MESSAGE);
		uniqueNamePicker.setVisible(true);

		if (uniqueNamePicker.isApproved()) {
			String newConditionalMatchName = uniqueNamePicker.getSelectedName();
			dataModel.setConditionalMatchName(newConditionalMatchName);
			conditionalMatchNameLabel.setText(newConditionalMatchName);
		}
	}

	/**
	 * Both save buttons are disabled, and the warning shown, while either tree has duplicates. For
	 * example, a duplicate in Body with clean Headers still disables them.
	 */
	private void updateDialogDuplicationState() {
		boolean bodyContainsDuplicates = dataModel.getBodyMatchingTree().containsDuplicates();
		boolean headersContainDuplicates = dataModel.getHeadersMatchingTree().containsDuplicates();
		saveButton.setEnabled(!bodyContainsDuplicates && !headersContainDuplicates);
		warningLabel.setVisible(bodyContainsDuplicates || headersContainDuplicates);
		saveAsButton.setEnabled(!bodyContainsDuplicates && !headersContainDuplicates);
	}

	/**
	 * Every kind of tree event triggers the same re-check for the tree it was registered on.
	 */
	private class ConditionalMatchingTreeModelListener implements TreeModelListener {

		private final ConditionalMatchingTreeModel model;

		public ConditionalMatchingTreeModelListener(ConditionalMatchingTreeModel model) {
			this.model = model;
		}

		@Override
		public void treeNodesChanged(TreeModelEvent e) {
			updateDialogState();
		}

		@Override
		public void treeNodesInserted(TreeModelEvent e) {
			updateDialogState();
		}

		@Override
		public void treeNodesRemoved(TreeModelEvent e) {
			updateDialogState();
		}

		@Override
		public void treeStructureChanged(TreeModelEvent e) {
			updateDialogState();
		}

		/**
		 * The model is re-evaluated first so that containsDuplicates reflects the change before
		 * the dialog reads both trees.
		 */
		private void updateDialogState() {
			model.evaluateForDuplicates();
			updateDialogDuplicationState();
		}
	}
}
