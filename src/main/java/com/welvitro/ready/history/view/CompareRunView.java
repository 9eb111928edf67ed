/*
 * Fills a combo with the recorded runs of one item. At construction and on every selection, it
 * rebuilds a list of differences between the item's baseline run and the chosen run, computed by
 * TestRunRecorder.compare over the two runs' stored step results. The runs are read once, so runs
 * recorded later do not appear in an existing view.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;
import com.welvitro.ready.history.TestRunRecorder;
import com.welvitro.ready.history.TestRunRecords;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lets the user pick a recorded run of an item and lists how it differs from the item's baseline.
 */
public class CompareRunView extends JPanel {

    private final ModelItem modelItem;
    private final JComboBox<TestRun> runs = new JComboBox<>();
    private final DefaultListModel<String> diffs = new DefaultListModel<>();

    public CompareRunView(ModelItem modelItem) {
        super(new BorderLayout());
        this.modelItem = modelItem;
        for (TestRun run : TestRunRecords.getInstance().getRuns(modelItem.getId())) {
            runs.addItem(run);
        }
        runs.addActionListener(e -> compare((TestRun) runs.getSelectedItem()));
        add(runs, BorderLayout.NORTH);
        add(new JScrollPane(new JList<>(diffs)), BorderLayout.CENTER);
        // The combo selects the first run it is given, so the list is filled before any user
        // choice; with no runs, the selection is null.
        compare((TestRun) runs.getSelectedItem());
    }

    public void compare(TestRun run) {
        diffs.clear();
        TestRunRecords records = TestRunRecords.getInstance();
        TestRun baseline = records.getBaseline(modelItem.getId());
        if (run == null || baseline == null) {
            // A missing baseline is reported first, even when no run is selected either.
            diffs.addElement(baseline == null ? "No baseline run set" : "No run selected");
            return;
        }
        List<String> list = TestRunRecorder.compare(records.getResults(baseline), records.getResults(run));
        // An empty comparison still gives one line, so the list is never blank.
        if (list.isEmpty()) {
            diffs.addElement("Same as baseline");
        }
        for (String diff : list) {
            diffs.addElement(diff);
        }
    }

    public List<String> getDiffs() {
        return java.util.Collections.list(diffs.elements());
    }
}
