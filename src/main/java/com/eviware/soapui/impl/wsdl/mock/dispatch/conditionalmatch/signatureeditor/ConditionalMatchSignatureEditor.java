/*
 * Swing panel that lists the conditional-match signatures stored in a REST mock action's config
 * and lets the user add, edit, delete and filter them. Signatures come from the first action's
 * config, while the responses offered in the editor dialog come from the second action's config. A
 * list model filters the shared signature list by name, and view indices are mapped back to
 * full-list indices before any deletion. Selecting a signature tells a select-item listener that
 * work has begun, then computes the related matches and responses on a background thread. The
 * results are then delivered back on the Swing event thread. Each edit that changes the model
 * notifies an optional model-changed listener and then redraws the list.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.signatureeditor;

import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchModelChangedListener;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchViewSettings;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview.ConditionalMatchSelectItemListener;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview.ItemOverview;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview.ItemOverviewType;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.eviware.soapui.support.svg.SVGIconUtils;
import com.eviware.soapui.ui.conditionalMatching.ConditionalMatchingEditorDialog;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;
import com.welvitro.ready.util.search.SearchField;
import com.welvitro.ready.util.search.SearchStateListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

/**
 * Also acts as a select-item listener itself, so it can disable its list while any item overview
 * is being built.
 */
public class ConditionalMatchSignatureEditor extends JPanel implements ConditionalMatchSelectItemListener {
	private static final MessageSupport messages = MessageSupport.getMessages( ConditionalMatchSignatureEditor.class );
	private static final String NEW_SIGNATURE_NAME = "New Signature";
	/**
	 * Shown only when a single selected signature is referenced by a match; multi-selections build
	 * their own messages.
	 */
	private static final String SIGNATURE_ASSIGNED_ERROR_MESSAGE = "The signature is assigned to an existing Match and cannot be deleted.";
	private SearchField searchField;
	private JButton addButton;
	private JButton deleteButton;
	private JButton editButton;
	private JButton helpButton;
	private JList<ConditionalMatchSignatureModelConfig> signatureJList;
	private SignatureListModel signatureListModel;
	private final RESTMockActionConfig restMockActionModel;
	private final List<RESTMockResponseConfig> responseList;
	private final String defaultResponseName;
	/**
	 * Live list from the action config, so additions and removals here write through to the model;
	 * the list model reads it directly while no filter is set.
	 */
	private final List<ConditionalMatchSignatureModelConfig> signatureList;
	private ConditionalMatchModelChangedListener modelChangedListener;
	private final RestMockAction restMockAction;
	/**
	 * Must be set before the first selection or edit, because the overview code calls it without a
	 * null check.
	 */
	private ConditionalMatchSelectItemListener selectItemListener;

	public ConditionalMatchSignatureEditor( RestMockAction restMockAction, RestMockAction operation ) {
		super( new BorderLayout() );
		this.restMockAction = restMockAction;
		restMockActionModel = restMockAction.getConfig();
		signatureList = restMockActionModel.getSignatureList();
		responseList = operation.getConfig().getResponseList();
		defaultResponseName = operation.getConfig().getDefaultResponse();
		signatureListModel = new SignatureListModel( signatureList );

		signatureJList = new JList<>( signatureListModel );
		signatureJList.setCellRenderer( new SignatureListCellRenderer() );
		// Each selection change triggers an overview and updates button states.
		signatureJList.addListSelectionListener( e -> {
			fireItemOverviewIfSelected( e );
			refreshButtons();
		} );

		add( buildItemsToolbar(), BorderLayout.NORTH );
		add( new CommonJScrollPane( signatureJList ), BorderLayout.CENTER );
		setPreferredSize( ConditionalMatchViewSettings.EDITOR_SIZE );
	}

	public void setConditionalMatchModelChangedListener( ConditionalMatchModelChangedListener modelChangedListener ) {
		this.modelChangedListener = modelChangedListener;
	}

	public int getSignaturesCount() {
		return signatureList.size();
	}

	/**
	 * The model-changed listener is optional, so every change notification passes through this
	 * null check.
	 */
	private void modelChanged() {
		if( Objects.nonNull(modelChangedListener )) {
			modelChangedListener.onModelChanged();
		}
	}

	private JXToolBar buildItemsToolbar() {
		JXToolBar toolbar = UISupport.createSmallToolbar();

		addButton = UISupport.createToolbarButton( new AddAction() );
		toolbar.addFixed( addButton );

		deleteButton = UISupport.createToolbarButton( new DeleteSignatureAction() );
		// Delete and edit start disabled because nothing is selected yet.
		deleteButton.setEnabled( false );
		toolbar.addFixed( deleteButton );

		toolbar.addSeparator();

		editButton = UISupport.createToolbarButton( new EditAction() );
		editButton.setEnabled( false );
		toolbar.addFixed( editButton );

		toolbar.addSeparator();

		searchField = new SearchField( new SearchStateListener() {
			@Override
			public void setFilterText( String text ) {
				// The new filter only takes effect once refreshSignatureList reapplies it to the
				// full list. The selection is cleared first so that stale view indices don't
				// survive the change.
				signatureListModel.setFilterText( text );
				signatureJList.clearSelection();
				refreshSignatureList();
				refreshButtons();

				// Selecting the first match also triggers its overview through the selection
				// listener.
				if( !signatureListModel.filteredSignatures.isEmpty() ) {
					signatureJList.setSelectedIndex( 0 );
				}
			}

			@Override
			public void clearFilterText() {
				// An empty filter makes the model show the full list again, not a filtered copy.
				signatureListModel.setFilterText( "" );
				refreshSignatureList();
				refreshButtons();
			}
		} );

		searchField.setMinimumSize( ConditionalMatchViewSettings.SEARCH_SIZE );
		searchField.setPreferredSize( ConditionalMatchViewSettings.SEARCH_SIZE );
		searchField.setMaximumSize( ConditionalMatchViewSettings.SEARCH_SIZE );

		toolbar.add( searchField );

		helpButton = ModelItemDesktopPanel.createActionButton(
				new ShowOnlineHelpAction( "/virtualization/configure/dispatch/conditional-match.html" ), true );
		toolbar.add( Box.createHorizontalGlue() );
		toolbar.add( helpButton );

		return toolbar;
	}

	private void refreshButtons() {
		ConditionalMatchSignatureModelConfig selectedRule = signatureJList.getSelectedValue();
		int selectedIndexCount = signatureJList.getSelectedIndices().length;

		deleteButton.setEnabled( selectedRule != null );
		// Edit needs exactly one selected signature, whereas delete accepts one or more.
		editButton.setEnabled( ( selectedRule != null ) && ( selectedIndexCount < 2 ) );
	}

	private void fireItemOverviewIfSelected( ListSelectionEvent event ) {
		// Skips intermediate events while a selection gesture is still in progress, and skips
		// events that left nothing selected.
		if( !event.getValueIsAdjusting() && ( signatureJList.getSelectedValue() != null ) ) {
			fireItemOverview();
		}
	}

	private void fireItemOverview() {
		// Fires on the calling thread before the background lookup, so listeners can disable their
		// views until onItemSelected arrives.
		selectItemListener.onProceedingsHaveBegun( ItemOverviewType.SIGNATURE );

		new Thread( () -> {
			// The selection is read again here, so an overview is only posted if something is
			// still selected.
			ConditionalMatchSignatureModelConfig selectedSignature = signatureJList.getSelectedValue();

			if( selectedSignature == null ) {
				return;
			}

			List<String> relatedMatches = getAssignedConditionalMatchNames( selectedSignature );
			List<String> relatedResponses = getAssignedResponseNames( selectedSignature );

			// The listener call is posted to the Swing event thread, because this code runs on the
			// worker thread.
			SwingUtilities.invokeLater( () -> selectItemListener
					.onItemSelected( new ItemOverview( ItemOverviewType.SIGNATURE,
							selectedSignature.getName(), relatedMatches, null, relatedResponses )) );
		} ).start();
	}

	public void refreshSignatureList() {
		if( signatureListModel != null ) {
			// Reapplies the current filter to the full list, so the model picks up both list
			// changes and filter changes.
			signatureListModel.setSignatures( signatureList );
			signatureListModel.refresh();
		}

		if( signatureJList != null ) {
			signatureJList.invalidate();
			signatureJList.repaint();
		}
	}

	@Override
	public void onProceedingsHaveBegun( ItemOverviewType itemOverviewType ) {
		if( signatureJList == null ) {
			return;
		}

		// Stays disabled until onItemSelected re-enables it, which blocks new selections while an
		// overview is being built.
		signatureJList.setEnabled( false );

		// When another item type's overview begins, this list drops its selection, so only one
		// kind of item stays selected.
		if( itemOverviewType != ItemOverviewType.SIGNATURE ) {
			signatureJList.clearSelection();
		}
	}

	@Override
	public void onItemSelected( ItemOverview itemOverview ) {
		signatureJList.setEnabled( true );
	}

	public void clearFilters() {
		searchField.clearSearchText();
	}

	private final class AddAction extends AbstractAction {
		public AddAction() {
			putValue( SHORT_DESCRIPTION, messages.get( "Add a signature" ) );
			SVGIconUtils.setStateImagesToAction( this, "/add.svg" );
		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			// Adds the signature to the config before the dialog opens, so the dialog edits the
			// stored object in place.
			ConditionalMatchSignatureModelConfig signature = restMockActionModel.addNewSignature();
			// Uses the current names so the generated default name doesn't clash with an existing
			// signature.
			signature.setName( StringUtils.generateUniqueAutoincrementName( NEW_SIGNATURE_NAME, getSignatureNames() ) );
			ConditionalMatchingEditorDialog editor =
					new ConditionalMatchingEditorDialog( signature, restMockAction, responseList );

			editor.setVisible( true );

			if( !editor.isApproved() ) {
				// Cancelling removes the element at the last index, which relies on the new
				// signature having been appended at the end.
				restMockActionModel.removeSignature( getSignaturesCount() - 1 );
			}

			// Listeners are notified even after a cancel, since the config was changed and then
			// restored.
			modelChanged();
			refreshSignatureList();
		}
	}

	private List<String> getSignatureNames() {
		// Names of every stored signature, ignoring the filter, so uniqueness is checked against
		// the whole model.
		return signatureList.stream().map( ConditionalMatchSignatureModelConfig::getName ).toList();
	}

	private final class DeleteSignatureAction extends AbstractAction {
		public DeleteSignatureAction() {
			putValue( SMALL_ICON, SVGCollectionManager.getOrCreateImage( "/delete.svg", SVGIconState.DEFAULT ) );
			putValue( "rolloverIcon", SVGCollectionManager.getOrCreateImage(
					"/delete.svg", SVGIconState.HOVERED ) );
			putValue( "disabledIcon", SVGCollectionManager.getOrCreateImage(
					"/delete.svg", SVGIconState.DISABLED ) );
			putValue( SHORT_DESCRIPTION, messages.get( "Delete the signature" ) );
		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			// In a multi-selection, the selected value is the first selected element; it is only
			// consulted when exactly one index is selected.
			ConditionalMatchSignatureModelConfig selectedSignature = signatureJList.getSelectedValue();
			// Map indices of the (possibly filtered) list view to indices in the full signature list
			int[] selectedIndices = Arrays.stream( signatureJList.getSelectedIndices() )
					.map( index -> signatureList.indexOf( signatureListModel.getElementAt( index ) ) )
					.toArray();

			// Does nothing with no selection, and stops after an error if the only selected
			// signature is used by a match. Otherwise the selection is split into names that are
			// referenced by a match and names that are not.
			if( hasSelectedIndices( selectedIndices ) && !isValidSignature( selectedSignature, selectedIndices ) ) {
				List<String> assignedSignatureNames = new ArrayList<>();
				List<String> unassignedSignatureNames = new ArrayList<>();

				for( int selectedIndex : selectedIndices ) {
					ConditionalMatchSignatureModelConfig signature = signatureList.get( selectedIndex );

					if( isAssignedToConditionalMatch( signature ) ) {
						assignedSignatureNames.add( signature.getName() );
					} else {
						unassignedSignatureNames.add( signature.getName() );
					}
				}

				String assignedSignatures = String.join( ", ", assignedSignatureNames );
				String unassignedSignatures = String.join( ", ", unassignedSignatureNames );

				// Mixed case, e.g. A (used by a match) and B (unused) selected: the dialog names
				// both, and 'Yes' deletes only B.
				if( !assignedSignatureNames.isEmpty() && !unassignedSignatureNames.isEmpty() ) {
					String message = String.format(
							"The following signatures are assigned to existing matches and cannot be deleted: %s.\nIf You click 'Yes', the following signatures will be deleted: %s.",
							assignedSignatures, unassignedSignatures );

					if( UISupport.confirm( message, "Delete Signature" ) ) {
						// Recomputes which full-list indices are unreferenced, keeping their
						// ascending order for deleteSignature.
						int[] unassignedSignatureIndices = Arrays.stream( selectedIndices )
								.filter( index -> !isAssignedToConditionalMatch(
										signatureList.get( index ) ) )
								.toArray();

						deleteSignature( unassignedSignatureIndices );
					}

					return;
				}

				// Every selected signature is referenced, so nothing is deleted.
				if( !assignedSignatureNames.isEmpty() ) {
					UISupport.showErrorMessage(
							"The following signatures are assigned to existing matches and cannot be deleted: "
									+ assignedSignatures + "." );

					return;
				}


				// Several unreferenced signatures get a confirmation that lists their names; a
				// single one gets the generic prompt below.
				if( unassignedSignatureNames.size() > 1 ) {
					String message = String.format(
							"The following signatures will be deleted: %s. Click ‘Yes’ to confirm.",
							unassignedSignatures );

					if( UISupport.confirm( message, "Delete Signature" ) ) {
						deleteSignature( selectedIndices );
					}

					return;
				}

				if( UISupport.confirm( "Delete selected Signature", "Delete Signature" ) ) {
					deleteSignature( selectedIndices );
				}
			}
		}
	}

	/**
	 * Returns true, after showing an error, only when exactly one signature is selected and a
	 * match references it. A true result means the deletion must stop.
	 */
	private boolean isValidSignature( ConditionalMatchSignatureModelConfig selectedSignature, int[] selectedIndices ) {
		if( selectedIndices.length == 1 ) {
			if( Objects.nonNull( selectedSignature ) && isAssignedToConditionalMatch( selectedSignature ) ) {
				UISupport.showErrorMessage( SIGNATURE_ASSIGNED_ERROR_MESSAGE );
				return true;
			}
		}

		return false;
	}

	private boolean hasSelectedIndices( int[] selectedIndices ) {
		return selectedIndices.length != 0;
	}

	/**
	 * A match references a signature by name, so renaming a signature changes which matches count
	 * as assigned.
	 */
	private boolean isAssignedToConditionalMatch( ConditionalMatchSignatureModelConfig selectedSignature ) {
		return restMockActionModel.getConditionalMatchList().stream().anyMatch(
				conditionalMatchModel -> selectedSignature.getName().equals( conditionalMatchModel.getSignatureName() ) );
	}

	/**
	 * Names of all matches whose signature name equals this signature's name, in config order; the
	 * result is empty if none do.
	 */
	private List<String> getAssignedConditionalMatchNames( ConditionalMatchSignatureModelConfig selectedSignature) {
		return restMockActionModel.getConditionalMatchList()
				.stream()
				.filter( conditionalMatchModel -> selectedSignature
						.getName()
						.equals( conditionalMatchModel.getSignatureName() ) )
				.map( ConditionalMatchModelConfig::getName )
				.toList();
	}

	/**
	 * Yields the response names that equal the signature's default response, so the list is empty
	 * when none is set or none matches. It has more than one entry only if responses share that
	 * name.
	 */
	private List<String> getAssignedResponseNames( ConditionalMatchSignatureModelConfig selectedSignature ) {
		String defaultResponse = selectedSignature.getDefaultResponse();

		if( defaultResponse == null ) {
			return Collections.emptyList();
		}

		return responseList.stream()
				.map( ModelItemConfig::getName )
				.filter( defaultResponse::equals )
				.toList();
	}

	private void deleteSignature( int[] indicies ) {
		// Removes from the last index back to the first, so earlier removals don't shift later
		// positions. For indices [1, 3], index 3 goes first; removing 1 first would move the old
		// element 3 to 2. Needs the indices in ascending order.
		for( int i = indicies.length - 1; i >= 0; i-- ) {
			signatureList.remove( indicies[i] );
		}

		// The old selection's indices no longer refer to the same rows once elements are removed.
		signatureJList.clearSelection();
		modelChanged();
		refreshSignatureList();
	}

	private final class EditAction extends AbstractAction {
		public EditAction() {
			putValue( SMALL_ICON, SVGCollectionManager.getOrCreateImage( "/rename.svg", SVGIconState.DEFAULT ) );
			putValue( "rolloverIcon", SVGCollectionManager.getOrCreateImage(
					"/rename.svg", SVGIconState.HOVERED ) );
			putValue( "disabledIcon", SVGCollectionManager.getOrCreateImage(
					"/rename.svg", SVGIconState.DISABLED ) );
			putValue( SHORT_DESCRIPTION, messages.get( "Edit the signature" ) );
		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			ConditionalMatchSignatureModelConfig signatureModel = signatureJList.getSelectedValue();
			// Resolves the view's selection to the full list; a missing value (index -1) ends the
			// action.
			int selectedIndex = signatureList.indexOf( signatureModel );

			if( selectedIndex < 0 ) {
				return;
			}

			ConditionalMatchSignatureModelConfig selectedSignature = signatureList.get( selectedIndex );
			ConditionalMatchingEditorDialog editor =
					new ConditionalMatchingEditorDialog( selectedSignature, restMockAction, responseList );

			// The dialog edits the signature in place; afterwards the model is flagged as changed
			// and the overview rebuilt, whether or not the dialog was approved.
			editor.setVisible( true );
			modelChanged();
			fireItemOverview();
		}
	}

	/**
	 * Overrides size and element access, so DefaultListModel's own storage is never filled; rows
	 * come only from filteredSignatures.
	 */
	private class SignatureListModel extends DefaultListModel<ConditionalMatchSignatureModelConfig> {
		/**
		 * Is the shared signature list itself while the filter is blank; otherwise it is an
		 * unmodifiable filtered copy.
		 */
		private List<ConditionalMatchSignatureModelConfig> filteredSignatures;
		private String filterText = "";

		public SignatureListModel( List<ConditionalMatchSignatureModelConfig> signatures ) {
			this.filteredSignatures = signatures;
		}

		@Override
		public int getSize() {
			return filteredSignatures.size();
		}

		@Override
		public ConditionalMatchSignatureModelConfig getElementAt( int index ) {
			return filteredSignatures.get( index );
		}

		public void setFilterText( String filterText ) {
			this.filterText = filterText;
		}

		public void setSignatures( List<ConditionalMatchSignatureModelConfig> signatures ) {
			// A blank or whitespace-only filter shows every signature, and any other filter keeps
			// names containing the text, ignoring case. For example, "abc" keeps "My ABC
			// signature".
			if( filterText.isBlank() ) {
				filteredSignatures = signatures;
			} else {
				filteredSignatures = signatures.stream().filter( signature ->
						StringUtils.containsIgnoreCase( signature.getName(), filterText )
				).toList();
			}
		}

		public void refresh() {
			// Tells the JList that every row may have changed, which covers both edits and filter
			// changes.
			fireContentsChanged( this, 0, getSize() );
		}

		public void fireAdded() {
			fireIntervalAdded( ConditionalMatchSignatureEditor.SignatureListModel.this, getSize(), getSize() );
		}

		public void fireRemoved( int index ) {
			fireIntervalRemoved( ConditionalMatchSignatureEditor.SignatureListModel.this, index, index );
		}
	}

	/**
	 * Receives the notices that an overview has begun and the finished overviews for the selected
	 * signature.
	 */
	public void setSelectItemListener( ConditionalMatchSelectItemListener selectItemListener ) {
		this.selectItemListener = selectItemListener;
	}
}
