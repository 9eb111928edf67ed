/*
 * Adapts a list of KafkaMetadataParameter objects to a Swing table, one row per parameter with
 * columns from KafkaParamsTableColumns. The list passed in is kept and changed in place by edits,
 * additions and removals, and getKafkaMetadataParameters hands the same list out. Edits that would
 * give two parameters the same name and type are refused with an error dialog.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters;

import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaCommonStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaMetadataParameter;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaParameterType;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.swing.table.DefaultTableModel;

public class KafkaMetadataTableModel extends DefaultTableModel {
    private static final String DUPLICATE_NAME_MESSAGE = "Unable to edit the parameter. The parameter name already exists.";
    private static final String DEFAULT_PARAMETER_NAME = "Parameter";

    private final List<KafkaMetadataParameter> parameters;
    private final boolean editable;

    public KafkaMetadataTableModel(List<KafkaMetadataParameter> kafkaMetadataParameterList, boolean editable) {
        // A null list becomes an empty one, so the other methods never see a null list once
        // construction ends.
        this.parameters = kafkaMetadataParameterList == null ? new ArrayList<>() : kafkaMetadataParameterList;
        this.editable = editable;

        // Only column names are registered here; rows come from parameters through the overridden
        // getters, not from DefaultTableModel's own data.
        initColumns();
    }

    /** The parameters of the given step; the step is not kept (a null step for views that are not Kafka steps). */
    public KafkaMetadataTableModel(List<KafkaMetadataParameter> kafkaMetadataParameterList, KafkaCommonStep step, boolean editable) {
        this(kafkaMetadataParameterList, editable);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        KafkaParamsTableColumns columns = KafkaParamsTableColumns.of(columnIndex);
        KafkaMetadataParameter updatingParameter = parameters.get(rowIndex);
        boolean isValueChanging = false;
        // Works on a copy so the original row is changed only once the edit has passed the checks
        // below.
        KafkaMetadataParameter newParameter = new KafkaMetadataParameter(
                updatingParameter.getName(),
                updatingParameter.getType(),
                updatingParameter.getValue()
        );

        switch (columns) {
            case NAME:
                newParameter.setName((String)aValue);
                break;
            case TYPE:
                // The combo editor supplies a type name; HEADER is passed as the fallback type.
                newParameter.setType(KafkaParameterType.get((String)aValue, KafkaParameterType.HEADER));
                break;
            default:
                // Any column other than name and type is treated as the value column.
                newParameter.setValue((String)aValue);
                isValueChanging = true;
        }

        // An unchanged name and type with no value edit is a no-op, so no dialog or event fires.
        if (StringUtils.sameString(updatingParameter.getName(), newParameter.getName())
                && updatingParameter.getType() == newParameter.getType()
                && !isValueChanging) {
            return;
        }

        // The row itself cannot match here, since its name or type differs by now; e.g. rows a and
        // b, both HEADER: renaming b to a matches row a and is refused.
        boolean isParameterExists = parameters.stream()
                .anyMatch(
                        (parameter) -> StringUtils.sameString(
                                parameter.getName(), newParameter.getName()
                        ) && parameter.getType() == newParameter.getType()
                );

        // Value edits skip the duplicate check because they leave name and type as they were.
        if (isParameterExists && !isValueChanging) {
            UISupport.showErrorMessage(DUPLICATE_NAME_MESSAGE);
            return;
        }

        // Copied field by field so the same object stays in the shared list.
        updatingParameter.setName(newParameter.getName());
        updatingParameter.setType(newParameter.getType());
        updatingParameter.setValue(newParameter.getValue());

        fireTableCellUpdated(rowIndex, columnIndex);
    }

    public void addKafkaMetadataParameter(KafkaMetadataParameter addedParameter) {
        if (addedParameter == null) {
            return;
        }

        // Parameters already present by equals are not added again, but listeners are told of a
        // change either way.
        if (!parameters.contains(addedParameter)) {
            parameters.add(addedParameter);
        }

        fireTableDataChanged();
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return KafkaParamsTableColumns.of(column).getClazz();
    }

    @Override
    public String getColumnName(int columnIndex) {
        return KafkaParamsTableColumns.of(columnIndex).getName();
    }

    @Override
    public int getRowCount() {
        // DefaultTableModel's constructor can call getRowCount before parameters is assigned, so
        // the null guard keeps it from failing.
        return parameters == null ? 0 : parameters.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        KafkaParamsTableColumns columns = KafkaParamsTableColumns.of(columnIndex);
        KafkaMetadataParameter parameter = parameters.get(rowIndex);

        switch (columns) {
            case NAME:
                return parameter.getName();
            case TYPE:
                // Types are exposed by name, matching the combo editor's strings.
                return parameter.getType().getName();
            default:
                return parameter.getValue();
        }
    }

    private void initColumns() {
        for (KafkaParamsTableColumns column : KafkaParamsTableColumns.values()) {
            addColumn(column.getName());
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // One flag for every cell: all editable or none.
        return editable;
    }

    public void addDefaultTableParameter() {
        // Picks Parameter, adding a number suffix only when that name is already in use, then adds
        // a HEADER parameter with a null value.
        String paramName = ModelItemNamer.createName(
                DEFAULT_PARAMETER_NAME,
                getKafkaMetadataParameters().stream().map(KafkaMetadataParameter::getName).collect(Collectors.toList()),
                ModelItemNamer.NumberSuffixStrategy.SUFFIX_WHEN_CONFLICT_FOUND
        );

        addKafkaMetadataParameter(new KafkaMetadataParameter(
                paramName, KafkaParameterType.HEADER, null)
        );
    }

    @Override
    public void removeRow(int row) {
        // Removes from the shared list directly, bypassing DefaultTableModel's own row data.
        parameters.remove(row);
        fireTableRowsDeleted(row, row);
    }

    @Nonnull
    public List<KafkaMetadataParameter> getKafkaMetadataParameters() {
        return parameters;
    }
}
