/*
 * Keeps the transaction log's run records in four maps keyed by execution id or owner id. It loads
 * them once from a properties file in the constructor and writes the whole file again after each
 * change. Runs are held in start order, so every per-owner list is oldest first. Public methods
 * lock on the instance; deleteTestRun posts its message after the lock is released. A file that
 * cannot be read turns saving off. A file of another schema version leaves the records empty and
 * is overwritten by the next save.
 */
package com.welvitro.ready.history;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.security.SecurityTest;
import com.google.inject.Singleton;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.ReadyApiPaths;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * The run records of the transaction log: one TestRun per run of an owner (by its id), kept in
 * testruns.properties of the data folder. Only the last RECENT_RUNS runs of an owner are kept,
 * unless saved forever; step results are kept while the program runs.
 */
@Singleton
public class TestRunRecords implements LatestRunsProvider
{
	private static final String SCHEMA_VERSION = "1";
	private static final String SCHEMA_KEY = "schema.version";
	public static final int RECENT_RUNS = 10;
	/**
	 * Made lazily by getInstance.
	 */
	private static TestRunRecords instance;

	private final Path file;
	/**
	 * Insertion order is start order because load sorts by start time and new runs are appended,
	 * which gives getRuns and latest their oldest-first order.
	 */
	private final Map<String, TestRun> runs = new LinkedHashMap<>();
	/**
	 * Execution id to owner id; this, not the TestRun, ties a run to its owner.
	 */
	private final Map<String, String> ownerIds = new HashMap<>();
	/**
	 * Owner id to the model item last seen by startRun; runs loaded from file have no entry here,
	 * so deleting one posts a null owner.
	 */
	private final Map<String, ModelItem> owners = new HashMap<>();
	/**
	 * Step results per execution id; save never writes them, so they last only while the program
	 * runs.
	 */
	private final Map<String, List<TestStepResult>> results = new HashMap<>();
	private boolean compatible;
	/**
	 * Set when the file exists but cannot be read; from then on save does nothing, leaving that
	 * file as it was.
	 */
	private boolean loadFailed;

	public TestRunRecords()
	{
		this(ReadyApiPaths.relativeToReadyApiDataDir("testruns.properties"));
	}

	public TestRunRecords(Path file)
	{
		this.file = file;
		load();
	}

	public static synchronized TestRunRecords getInstance()
	{
		if (instance == null)
		{
			instance = new TestRunRecords();
		}
		return instance;
	}

	public Path getFile()
	{
		return file;
	}

	/**
	 * Whether the file is of the schema version this program writes: true if it was missing or of
	 * that version when loaded, or once a save has written it.
	 */
	public synchronized boolean isCompatible()
	{
		return compatible;
	}

	public synchronized TestRun startRun(ModelItem owner)
	{
		// A random UUID becomes the execution id, so starting a run never replaces an existing
		// entry.
		TestRun run = new TestRun(UUID.randomUUID().toString(), owner.getName(), System.currentTimeMillis());
		runs.put(run.getExecutionId(), run);
		ownerIds.put(run.getExecutionId(), owner.getId());
		owners.put(owner.getId(), owner);
		results.put(run.getExecutionId(), new ArrayList<>());
		List<TestRun> recentRuns = new ArrayList<>();
		// The new run is already stored, so it counts too; baselines and runs kept forever are
		// never counted or pruned.
		for (TestRun old : getRuns(owner.getId()))
		{
			if (!old.isKeptForever() && !old.isBaseline())
			{
				recentRuns.add(old);
			}
		}
		// Removes the oldest surplus: with RECENT_RUNS 10 and 12 ordinary runs, i takes 0 and 1
		// and the two oldest go.
		for (int i = 0; i < recentRuns.size() - RECENT_RUNS; i++)
		{
			remove(recentRuns.get(i).getExecutionId());
		}
		save();
		return run;
	}

	public synchronized void addResult(TestRun run, TestStepResult result)
	{
		results.computeIfAbsent(run.getExecutionId(), id -> new ArrayList<>()).add(result);
	}

	public synchronized List<TestStepResult> getResults(TestRun run)
	{
		List<TestStepResult> list = results.get(run.getExecutionId());
		// A copy is returned, so callers cannot change the stored list; an unknown run gives an
		// empty list.
		return list == null ? new ArrayList<>() : new ArrayList<>(list);
	}

	/**
	 * The runs of an owner, oldest first.
	 */
	public synchronized List<TestRun> getRuns(String ownerId)
	{
		List<TestRun> list = new ArrayList<>();
		for (TestRun run : runs.values())
		{
			if (ownerId.equals(ownerIds.get(run.getExecutionId())))
			{
				list.add(run);
			}
		}
		return list;
	}

	public synchronized TestRun getBaseline(String ownerId)
	{
		// Returns the oldest baseline found, and saveAsBaseline leaves at most one per owner.
		for (TestRun run : getRuns(ownerId))
		{
			if (run.isBaseline())
			{
				return run;
			}
		}
		return null;
	}

	private synchronized TestRun latest(ModelItem owner)
	{
		List<TestRun> list = getRuns(owner.getId());
		// The last entry is the most recently started run, or null when the owner has none.
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	@Override
	public TestRun getLatestRun(WsdlProject project)
	{
		// All four overloads look up by the item's id the same way.
		return latest(project);
	}

	@Override
	public TestRun getLatestRun(WsdlTestSuite testSuite)
	{
		return latest(testSuite);
	}

	@Override
	public TestRun getLatestRun(WsdlTestCase testCase)
	{
		return latest(testCase);
	}

	@Override
	public TestRun getLatestRun(SecurityTest securityTest)
	{
		return latest(securityTest);
	}

	@Override
	public void deleteTestRun(String ownerId, String executionId)
	{
		TestRun run;
		// Only the map change and save are locked; the event is posted afterwards so its handlers
		// run without holding this lock.
		synchronized (this)
		{
			run = runs.get(executionId);
			// An unknown id, or one owned by someone else, is ignored without an event.
			if (run == null || !ownerId.equals(ownerIds.get(executionId)))
			{
				return;
			}
			remove(executionId);
			save();
		}
		ReadyApiCoreModule.getEventBus().post(new TestRunDeletedMessage(owners.get(ownerId), run));
	}

	@Override
	public synchronized void renameTestRun(String ownerId, String executionId, String newTitle)
	{
		TestRun run = find(ownerId, executionId);
		if (run != null)
		{
			run.setModelItemName(newTitle);
			save();
		}
	}

	@Override
	public synchronized void saveAsBaseline(String ownerId, String executionId)
	{
		TestRun run = find(ownerId, executionId);
		if (run != null)
		{
			for (TestRun other : getRuns(ownerId))
			{
				// Clearing the flag on every other run of the owner keeps one baseline per owner.
				other.setBaseline(other == run);
			}
			save();
		}
	}

	@Override
	public synchronized void saveForever(String ownerId, String executionId)
	{
		TestRun run = find(ownerId, executionId);
		if (run != null)
		{
			run.setKeptForever(true);
			save();
		}
	}

	private TestRun find(String ownerId, String executionId)
	{
		// A run belonging to another owner is treated as missing.
		return ownerId.equals(ownerIds.get(executionId)) ? runs.get(executionId) : null;
	}

	private void remove(String executionId)
	{
		// The owners map is left as it is, since other runs may share that owner.
		runs.remove(executionId);
		ownerIds.remove(executionId);
		results.remove(executionId);
	}

	private void load()
	{
		if (!Files.exists(file))
		{
			// A missing file counts as compatible, and the first save creates it.
			compatible = true;
			return;
		}
		Properties props = new Properties();
		try (Reader in = Files.newBufferedReader(file))
		{
			props.load(in);
		}
		catch (IOException e)
		{
			// compatible stays false, and saves are skipped from now on.
			loadFailed = true;
			return;
		}
		// A missing or different version leaves the records empty; the next save rewrites the file
		// at the current version without the old entries.
		compatible = SCHEMA_VERSION.equals(props.getProperty(SCHEMA_KEY));
		if (!compatible)
		{
			return;
		}
		List<String[]> rows = new ArrayList<>();
		for (String key : props.stringPropertyNames())
		{
			if (key.startsWith("run."))
			{
				// Each value is baseline|ownerId|startTime|keptForever|name; the limit of 5 lets
				// the name itself contain bars. Values with fewer fields are skipped.
				String[] v = props.getProperty(key).split("\\|", 5);
				if (v.length == 5)
				{
					// Row layout: execution id (the key without "run."), baseline, owner id, start
					// time, kept forever, name.
					rows.add(new String[] { key.substring(4), v[0], v[1], v[2], v[3], v[4] });
				}
			}
		}
		// Properties has no order, so rows are sorted by start time to restore oldest-first order;
		// a start time that is not a number throws NumberFormatException out of the constructor.
		rows.sort((a, b) -> Long.compare(Long.parseLong(a[3]), Long.parseLong(b[3])));
		for (String[] row : rows)
		{
			TestRun run = new TestRun(row[0], row[5], Long.parseLong(row[3]));
			run.setBaseline(Boolean.parseBoolean(row[1]));
			run.setKeptForever(Boolean.parseBoolean(row[4]));
			runs.put(row[0], run);
			ownerIds.put(row[0], row[2]);
		}
	}

	private void save()
	{
		if (loadFailed)
		{
			return;
		}
		Properties props = new Properties();
		props.setProperty(SCHEMA_KEY, SCHEMA_VERSION);
		for (TestRun run : runs.values())
		{
			// Writes the same five-field layout that load splits.
			props.setProperty("run." + run.getExecutionId(), run.isBaseline() + "|" + ownerIds.get(run.getExecutionId()) + "|"
					+ run.getStartTime() + "|" + run.isKeptForever() + "|" + run.getModelItemName());
		}
		try
		{
			// Creates the data folder if needed, so the first save works on a fresh home folder.
			Files.createDirectories(file.toAbsolutePath().getParent());
			try (Writer out = Files.newBufferedWriter(file))
			{
				props.store(out, "test runs");
			}
			// Writing the file at the current version is what makes an incompatible file
			// compatible.
			compatible = true;
		}
		catch (IOException e)
		{
			// the records stay in memory
		}
	}
}
