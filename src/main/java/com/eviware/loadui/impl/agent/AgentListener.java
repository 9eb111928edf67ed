/*
 * Receives string-keyed maps from a controller over a message endpoint and acts on every key
 * present in each map. A few quick keys are handled at once on the calling thread: time probes,
 * project-hash checks, connection notices, pool size, targets limit and reconnection timeout. Each
 * map is then passed to a pool, where processAsyncMessage handles one map at a time for project,
 * scene, test case, environment, settings and dependency-file keys. Project definitions are
 * written under the agent-projects data directory and imported into the workspace. Their file
 * dependencies are mapped to local copies, which are then synced with the controller through
 * checksum and content messages.
 */
package com.eviware.loadui.impl.agent;

import com.eviware.loadui.api.base.AbsoluteTime;
import com.eviware.loadui.api.messaging.ConnectionListener;
import com.eviware.loadui.api.messaging.MessageEndpoint;
import com.eviware.loadui.api.messaging.MessageListener;
import com.eviware.loadui.api.messaging.ServerEndpoint;
import com.eviware.loadui.api.model.AgentItem;
import com.eviware.loadui.impl.LoadUIConversionService;
import com.eviware.loadui.util.BeanInjector;
import com.eviware.loadui.util.StringUtils;
import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.workspace.ProjectImportResult;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.settings.SSLSettings;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.ReadyApiPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.xmlbeans.XmlException;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listens for both connection changes and messages, but only the message side does any work.
 */
class AgentListener implements ConnectionListener, MessageListener {
	public static final Logger log = LoggerFactory.getLogger(AgentListener.class);

	private static final String GOT_PROJECT_CONFIG_FOR = "Got project configuration for: {}.";
	private static final String FAILED_TO_IMPORT_PROJECT = "Failed to import a project.";
	private static final String FAILED_TO_DECOMPRESS_PROJECT_DEFINITION = "Failed to decompress a project definition.";
	private static final String UNABLE_TO_UPDATE_PROJECT_DURING_THE_TEST = "The project was modified during the test run. The initial test version will be run.";
	private static final String UNABLE_TO_CREATE_DIRECTORY = "Unable to create the \"%s\" directory. Keystore from controller will not be used in this test.";
	private static final String CLIENT_CONNECTED = "A client has connected: {}.";
	private static final String NON_GUI_INTERNAL_MESSAGE_PROCESSING_THREAD_NAME = "Agent message processing thread";

	private static final String UNABLE_TO_DECOMPRESS_STRING_WITH_FILE_CONTENT = "Unable to decompress a string with file content.";

	private static final String UNABLE_TO_SAVE_KEYSTORE = "Unable to save the keystore to the \"%s\" file. The keystore sent from the controller will not be used in this test.";

	private static final String GOT_SCENARIO_DEFINITION_FOR = "Got scenario definition for: {}.";
	private static final String SCENARIO_DEFINITION_ALREADY_RECEIVED = "The {} scenario is already loaded.";
	private static final String FAILED_TO_DECOMPRESS_SCENARIO_DEFINITION = "Failed to decompress a scenario definition.";
	private static final String NO_SCENE_AGENT_FOR_SCENARIO = "No SceneAgent for the scenario: {} ({}).";
	private static final String UNABLE_TO_WRITE_TO_FILE = "Unable to write to the {} file.";
	private static final String UNABLE_TO_CALCULATE_CHECKSUM_FOR = "Unable to calculate a checksum for {}.";

	private static final String FAILED_TO_SET_TARGETS_LIMIT = "Failed to set a limit for targets.";

	private static final String FAILED_TO_SET_PROJECT_ENVIRONMENT = "Failed to set the project environment.";

	private static final String GOT_TEST_CASE_CONFIG_FOR = "Got test case configuration for: {}.";
	private static final String INVALID_TEST_CASE = "Invalid test case: {}.";

	/**
	 * Supplies the scene agents, project items, dependency registry and test runner that the
	 * handlers below consult.
	 */
	private ControllerImpl controller;
	private static final String AGENT_KEYSTORE_FILE_NAME = "keystore";

	/**
	 * The pool can hold up to 200 threads, all with the same name. Because processAsyncMessage is
	 * synchronized on this listener, submitted maps are still handled one at a time, in whatever
	 * order the threads take the lock.
	 */
	private ExecutorService processMessagesExecutor = Executors.newFixedThreadPool(200, runnable -> {
		return new Thread(runnable, NON_GUI_INTERNAL_MESSAGE_PROCESSING_THREAD_NAME);
	});

	public AgentListener(ControllerImpl controller) {
		this.controller = controller;
	}

	/**
	 * The key argument is a map key, not an id: the caller passes "unassign", so the scene id is
	 * read from in.get("unassign"). Nothing happens when the controller has no agent for that
	 * scene.
	 */
	private void concludeScene(MessageEndpoint endpoint, String unassign, Map<String, String> in) {
		SceneAgent agent = controller.getSceneAgent(endpoint, in.get(unassign));
		if (agent != null) {
			agent.stopAgent();
		}
	}

	/**
	 * An existing agent is kept and only resends its version when the project hash is known and
	 * the agent either has no scene yet or already holds this version. Otherwise a new agent is
	 * added, unless one of the early returns below applies.
	 */
	private void assignScene(MessageEndpoint endpoint, String wsdlProjectId, String projectFileName, String projectId,
							 String scenceId, String sceneVersion) {

		SceneAgent agent = controller.getSceneAgent(endpoint, scenceId);
		WsdlProject wsdlProject = BeanInjector
				.getBean(LoadUIConversionService.class).getWsdlProjectByHash(wsdlProjectId);
		// Example: the project is known and the agent holds version "3". A message with "3" only
		// resends the version. A message with "4" falls through; if the agent is idle it is
		// stopped and replaced.
		if (wsdlProject != null && agent != null && (!agent.isSceneAssigned() || agent.isValidVersion(sceneVersion))) {
			agent.sendSceneVersion();
		} else {
			if (agent != null) {
				// An agent with no scene and an unknown project is left untouched, and no new
				// agent is created for it.
				if (!agent.isSceneAssigned() && wsdlProject == null) {
					return;
				}
				// A running agent that already holds the requested version keeps running, and the
				// new definition is ignored with a warning.
				if (agent.isValidVersion(sceneVersion) && agent.isRunning()) {
					log.warn(UNABLE_TO_UPDATE_PROJECT_DURING_THE_TEST);
					return;
				} else {
					agent.stopAgent();
					try {
						// Polls every 100 ms until the controller stops returning the old agent,
						// so addSceneAgent below does not meet it. An interrupt ends the wait and
						// goes straight on to adding.
						while (controller.getSceneAgent(endpoint, scenceId) != null) {
							Thread.sleep(100);
						}
					} catch (InterruptedException ignore) {
						// stop waiting for the old agent to be removed
					}
				}
			}
			// Reached when no agent existed, or after the old one was stopped. Note that when no
			// agent exists, one is added even if the project hash is unknown.
			controller.addSceneAgent(endpoint, projectId, projectFileName, scenceId);
		}
	}

	/**
	 * Returns false once any dependency already records this path, compared case-insensitively, so
	 * a file reached through several resolve paths is listed only once.
	 */
	private boolean needCreateDepend(final List<AgentProjectDepends> depends, final ResolveContext.PathToResolve pathToResolve) {
		for (AgentProjectDepends dep : depends) {
			if (dep.getControllerFileName().equalsIgnoreCase(pathToResolve.getPath())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds a file path inside path from the base name of the unresolved path, and prefixes a
	 * counter while that name is already used by a dependency. Example: if "data.csv" is taken the
	 * result is "1data.csv", and if that is taken too it is "2data.csv". Names are compared
	 * case-insensitively.
	 */
	private String getAgentFileName(final List<AgentProjectDepends> depends, final ResolveContext.PathToResolve pathToResolve,
									final File path) {
		String fileName = pathToResolve.getUnresolvedPath();
		String pref = "";
		String result = path.getAbsolutePath() + '/' + FilenameUtils.getName(fileName);
		boolean isExist = true;
		int count = 0;
		while (isExist) {
			isExist = false;
			result = path.getAbsolutePath() + '/' + pref + FilenameUtils.getName(fileName);
			for (AgentProjectDepends dep : depends) {
				if (dep.getAgentFileName().equalsIgnoreCase(result)) {
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				break;
			}
			count++;
			pref = ((Integer) count).toString();
		}
		return result;
	}

	/**
	 * This lock is static, so imports from every listener instance are serialized while they write
	 * into the shared agent-projects directory.
	 */
	private static Object importProjectLock = new Object();
	/**
	 * Writes the definition bytes to disk, then imports or reloads the project in the workspace
	 * and maps its dependencies, all under the lock. Exceptions propagate to the caller.
	 */
	private WsdlProject doImportProject(Workspace workspace, String projectFileName, byte[] config) throws Exception {
		synchronized (importProjectLock){
			File projectFile = ReadyApiPaths.relativeToReadyApiDataDir("loadui", "agent-projects", projectFileName).toFile();

			// Rejects a name whose canonical path leaves the agent-projects directory, before
			// anything is written.
			ensureInsideAgentProjects(projectFile);

			// When the name refers to an existing directory, the definition is written as
			// settings.xml inside it, and that path is checked again.
			if (projectFile.exists() && projectFile.isDirectory()) {
				projectFile = ReadyApiPaths.relativeToReadyApiDataDir("loadui", "agent-projects", projectFileName, "settings.xml").toFile();
				ensureInsideAgentProjects(projectFile);
			}

			// A failed mkdirs is only logged. The FileOutputStream below then fails, and its
			// exception reaches the caller.
			if (!projectFile.getParentFile().exists() && !projectFile.getParentFile().mkdirs()) {
				log.error(String.format(UNABLE_TO_CREATE_DIRECTORY, projectFile.getParentFile()));
			}

			log.info("Got a new definition from controller for project: {} . Updating project on disk and invalidating onDisk hash cache", projectFileName);
			try (FileOutputStream fOut = new FileOutputStream(projectFile)) {
				fOut.write(config);
			}
			OnDiskAgentProjects.INSTANCE.invalidate(projectFileName);

			WsdlProject tmpProject;
			ProjectImportResult importResult = workspace.importProjectWithResult(projectFile.getAbsolutePath());
			tmpProject = (WsdlProject) importResult.getProject();
			// A project that the workspace already held is reloaded from the new file. Otherwise
			// importProject is called on the same path and its result is used.
			if (tmpProject != null && importResult.isAlreadyExisted()) {
				tmpProject = tmpProject.reload();
			} else {
				tmpProject = (WsdlProject) workspace.importProject(projectFile.getAbsolutePath());
			}

			return processProjectDependencies(projectFile, tmpProject);
		}



	}

	/**
	 * Canonical paths resolve "." and ".." segments before comparing. Path.startsWith matches
	 * whole name elements, so a sibling such as "agent-projects2" does not count as inside. The
	 * base directory itself is also rejected.
	 */
	private static void ensureInsideAgentProjects(File file) throws IOException {
		File base = ReadyApiPaths.relativeToReadyApiDataDir("loadui", "agent-projects").toFile().getCanonicalFile();
		File target = file.getCanonicalFile();
		if (target.equals(base) || !target.toPath().startsWith(base.toPath())) {
			throw new IOException("Project file is outside of the agent projects directory: " + file);
		}
	}

	@NotNull
	private WsdlProject processProjectDependencies(File projectFile, WsdlProject tmpProject) throws IOException {
		final List<AgentProjectDepends> depends = new ArrayList<>();
		ResolveContext context = new ResolveContext(tmpProject);
		tmpProject.resolve(context);

		// Dependency copies live in a folder named after the project id, next to the project file.
		File path = new File(projectFile.getParentFile().getAbsolutePath() + '/' + tmpProject.getId());
		File tempPath = new File(path.getAbsolutePath() + '~');

		// An existing folder is moved aside to a name ending in "~" while the paths are collected,
		// then moved back. If no folder existed, a new empty one is made.
		if (path.exists()) {
			path.renameTo(tempPath);
		}

		Map<ResolveContext.FileResolver, String> resolvers = new HashMap<>();
		// Only the first FileResolver of each path is used. The resolver map records which
		// controller path each resolver came from.
		for (ResolveContext.PathToResolve pathToResolve : (List<ResolveContext.PathToResolve>) context.getPathsToResolve()) {
			for (Object resolver : pathToResolve.getResolvers()) {
				if (resolver instanceof ResolveContext.FileResolver) {
					if (needCreateDepend(depends, pathToResolve)) {
						depends.add(new AgentProjectDepends(pathToResolve.getUnresolvedPath(), getAgentFileName(depends,
								pathToResolve, path)));
					}
					resolvers.put((ResolveContext.FileResolver) resolver, pathToResolve.getUnresolvedPath());
					break;
				}
			}
		}

		if (tempPath.exists()) {
			tempPath.renameTo(path);
		} else {
			path.mkdir();
		}
		// Each resolver is applied to the agent file of the dependency whose controller path
		// matches its own. A missing file is first created empty; its content arrives later
		// through fileContent messages.
		for (ResolveContext.FileResolver fileResolver : resolvers.keySet()) {
			for (AgentProjectDepends dep : depends) {
				if (StringUtils.sameText(resolvers.get(fileResolver), dep.getControllerFileName())) {
					File dependFile = new File(dep.getAgentFileName());
					if (!dependFile.exists()) {
						dependFile.createNewFile();
					}
					fileResolver.apply(dependFile);
				}
			}
		}
		// The list is later looked up by project id in refreshProjectDepends, checkProjectDepends
		// and the checksum and content handlers.
		controller.registerProjectDependency(tmpProject.getId(), depends);
		return tmpProject;
	}

	/**
	 * Starts a sync round. It tells the controller that dependencies are not refreshed, flags
	 * every dependency that has a controller path, and asks for each one's checksum. Replies come
	 * back as fileChecksum messages. A missing or empty list sends nothing.
	 */
	private void refreshProjectDepends(String projectId, MessageEndpoint endpoint) {
		List<AgentProjectDepends> depends = controller.getProjectDependencies(projectId);
		if (depends != null && depends.size() > 0) {
			endpoint.sendMessage(AgentItem.AGENT_CHANNEL, ImmutableMap.of("projectId", projectId, "setDependsRefreshed",
					Boolean.valueOf(false).toString()));
			for (AgentProjectDepends d : depends) {
				if (StringUtils.isNullOrEmpty(d.getControllerFileName())) {
					continue;
				} else {
					d.setNeedRefreshFile(true);
					endpoint.sendMessage(AgentItem.AGENT_CHANNEL, ImmutableMap.of("projectId", projectId, "getFileChecksum",
							d.getControllerFileName()));
				}
			}
		}
	}

	/**
	 * Reports refreshed as true only when no dependency is still flagged, and returns at the first
	 * flagged one. It is called after each checksum match or content write, so the message goes
	 * out once the last flag clears.
	 */
	private void checkProjectDepends(String projectId, MessageEndpoint endpoint) {
		List<AgentProjectDepends> depends = controller.getProjectDependencies(projectId);
		if (depends != null && depends.size() > 0) {
			for (AgentProjectDepends d : depends) {
				if (d.getNeedRefreshFile()) {
					return;
				}
			}
			endpoint.sendMessage(AgentItem.AGENT_CHANNEL, ImmutableMap.of("projectId", projectId, "setDependsRefreshed",
					Boolean.valueOf(true).toString()));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(final String channel, final MessageEndpoint endpoint, final Object data) {
		// The payload is cast unchecked. Several keys may arrive in one map, and each is checked
		// independently.
		Map<String, String> in = (Map<String, String>) data;

		// A pure start probe, holding exactly startTimeCheck and timeCheck, stops here after its
		// reply. Any other map carrying timeCheck goes on to the remaining keys.
		if (in.containsKey("timeCheck") && doTimeCheck(endpoint, in))
			return;

		if (in.containsKey("wsdlProjectHashCheck")) {
			WsdlProject oldProject = BeanInjector.getBean(LoadUIConversionService.class)
					.getWsdlProjectByHash(in.get("wsdlProjectHashCheck"));
			// The controller is told to send the project only when the hash is unknown. A known
			// hash gets no reply.
			if (oldProject == null) {
				endpoint.sendMessage(AgentItem.AGENT_CHANNEL, ImmutableMap.of("wsdlProjectNeedsUpdate",
						Boolean.toString(true)));
			}
		}

		if (in.containsKey("connected")) {
			log.info(CLIENT_CONNECTED, in.get("connected"));
		}

		if (in.containsKey("setMaxThreads")) {
			// parseInt throws on a non-numeric value. That exception leaves handleMessage, so
			// later keys and the async hand-off are skipped; the same applies to
			// reconnectionTimeout and targetsLimit.
			controller.setExecutorManagerMaxPoolSize(Integer.parseInt(in.get("setMaxThreads")));
		}

		if (in.containsKey("targetsLimit")) {
			processTargetsLimit(endpoint, in);
		}

		if (in.containsKey("reconnectionTimeout")) {
			ServerEndpoint serverEndpoint = BeanInjector.getBean(ServerEndpoint.class);
			serverEndpoint.setReconnectionTimeout(Long.parseLong(in.get("reconnectionTimeout")));
		}

		// Every map is submitted, including ones that only held synchronous keys. The task works
		// on the same map instance.
		processMessagesExecutor.submit(() -> {
			processAsyncMessage(channel, endpoint, in);
			return null;
		});
	}

	/**
	 * Keys are handled in a fixed order. A project definition is imported before a scene
	 * definition, refresh or assign in the same map is acted on. Most steps run only while the
	 * test runner is idle.
	 */
	private synchronized void processAsyncMessage(String channel, MessageEndpoint endpoint, Map<String, String> in) {

		if (in.containsKey("projectDefinition")) {
			if (isRunnerIdle()) {
				receiveProjectDefinition(endpoint, in);
			} else {
				log.error("Already running a project");
			}
		}

		if (in.containsKey("sceneDefinition")) {
			if (isRunnerIdle()) {
				receiveSceneDefinition(endpoint, in);
			} else {
				log.error("Already running a scene");
			}
		}

		if (in.containsKey("refresh")) {
			if (isRunnerIdle()) {
				refreshScene(endpoint, in);
			} else {
				log.error("Already running and cannot refresh");
			}
		}

		if (in.containsKey("assign")) {
			if (isRunnerIdle()) {

				// Returning here ends the whole method, so later keys in this map, such as
				// testCaseDefinition or unassign, are skipped when the on-disk import fails.
				if (!importIfOnDiskProjectIsUpToDate(endpoint, in))
					return;

				assignScene(endpoint, in.get("wsdlProjectId"), in.get("projectFileName"), in.get("projectId"),
						in.get("assign"), in.get("sceneVersion"));
			} else {
				log.error("Already running and will not assign");
			}
		}

		if (in.containsKey("testCaseDefinition")) {
			if (isRunnerIdle()) {
				receiveTestCaseDefinition(in);
			} else {
				log.error("Already running and ignoring scene definition");
			}
		}

		if (in.containsKey("unassign")) {
			if (isRunnerIdle()) {
				concludeScene(endpoint, "unassign", in);
			} else {
				log.error("Already running will finish later");
			}
		}

		if (in.containsKey("setCurrentEnvironment")) {
			if (isRunnerIdle()) {
				receiveEnvironmentDefinition(in);
			} else {
				log.error("Already running. Ignoring environment.");
			}
		}

		if (in.containsKey("globalSetting")) {
			if (isRunnerIdle()) {
				receiveSettings(in);
			} else {
				log.error("Already running. Ignoring settings.");
			}
		}

		// Checksum and content replies are not gated on idle state, so dependency sync can finish
		// during a run.
		if (in.containsKey("fileChecksum")) {
			receiveFileCheckSum(channel, endpoint, in);
		}

		if (in.containsKey("fileContent")) {
			receiveFileContent(endpoint, in);
		}

		if (in.containsKey("refreshDepends")) {
			if (isRunnerIdle()) {
				refreshProjectDepends(in.get("projectId"), endpoint);
			} else {
				log.error("Already running. Ignoring resolve.");
			}
		}
	}

	/**
	 * If the project hash is not registered yet and the on-disk project has the same hash,
	 * registers the on-disk project. Returns false only if loading or registering fails.
	 */
	private boolean importIfOnDiskProjectIsUpToDate(MessageEndpoint endpoint, Map<String, String> in) {
		String wsdlProjectHash = in.get("wsdlProjectHash");
		LoadUIConversionService conversionService = BeanInjector.getBean(LoadUIConversionService.class);
		// Locking the shared conversion service keeps the "is it registered" check and the
		// registration together, relative to other code that locks the same object.
		synchronized (conversionService){
			if (!conversionService.isProjectHashRegistered(wsdlProjectHash)) {
				try {
					// A name outside agent-projects throws here, is caught below, and makes the
					// method return false.
					ensureInsideAgentProjects(ReadyApiPaths.relativeToReadyApiDataDir("loadui", "agent-projects",
							in.get("projectFileName")).toFile());
					WsdlProject expectedProject = OnDiskAgentProjects.INSTANCE.loadProjectFromDisk(in.get("projectFileName"));
					if (expectedProject != null) {
						String adaptedWsdlProjectHash = expectedProject.getAdaptedWsdlProjectHash();
						if (adaptedWsdlProjectHash.equals(wsdlProjectHash)) {
							expectedProject.setResourceRoot("${projectDir}");
							conversionService.registerProject(expectedProject, wsdlProjectHash,
									adaptedWsdlProjectHash, ApplicationEnvironment.agentWorkspace());
							processProjectDependencies(ReadyApiPaths.relativeToReadyApiDataDir("loadui", "agent-projects",
									in.get("projectFileName")).toFile(),
									expectedProject);
							refreshProjectDepends(in.get("projectId"), endpoint);
						} else {
							// On a hash mismatch the loaded project is released and true is still
							// returned. The assign then goes ahead with the hash unregistered,
							// which assignScene treats as an unknown project.
							expectedProject.release();
						}
					}
				} catch (Exception e) {
					log.error(FAILED_TO_IMPORT_PROJECT, e);
					return false;
				}
			}
		}
		return true;
	}

	private boolean isRunnerIdle() {
		// Idle means the controller's test runner reports zero running executions. It is checked
		// again for each key.
		if (controller.getTestRunner().getRunningExecutionCount() == 0) {
			return true;
		} else
			return false;
	}

	/**
	 * Installs a keystore sent by the controller. Any failure, whether a missing value, failed
	 * decompression, no directory or a failed write, falls through to clearing both the keystore
	 * path and its password.
	 */
	private void receiveSettings(Map<String, String> in) {
		String keystoreContent = in.get(SSLSettings.KEYSTORE);
		byte[] keystoreBytes = null;
		if (!StringUtils.isNullOrEmpty(keystoreContent)) {
			try {
				keystoreBytes = StringUtils.decompressBytes(keystoreContent);
			} catch (Exception e) {
				log.error(UNABLE_TO_DECOMPRESS_STRING_WITH_FILE_CONTENT);
			}
		}
		if (keystoreBytes != null) {
			File keystoreFile = ReadyApiPaths.relativeToReadyApiDataDir("loadui", "agent-projects", "keystore").toFile();
			if (keystoreFile.getParentFile().exists() || keystoreFile.getParentFile().mkdirs()) {
				try {
					FileUtils.writeByteArrayToFile(keystoreFile, keystoreBytes);
					// The keystore setting is blanked before the password changes and is set to
					// the new file's path last.
					ApplicationEnvironment.getSettings().setString(SSLSettings.KEYSTORE, "");
					ApplicationEnvironment.getSettings().setString(SSLSettings.KEYSTORE_PASSWORD,
							in.get(SSLSettings.KEYSTORE_PASSWORD));
					ApplicationEnvironment.getSettings().setString(SSLSettings.KEYSTORE, keystoreFile.getAbsolutePath());
					return;
				} catch (IOException e) {
					log.error(String.format(UNABLE_TO_SAVE_KEYSTORE, keystoreFile.getAbsolutePath()));
				}
			} else {
				log.error(String.format(UNABLE_TO_CREATE_DIRECTORY, keystoreFile.getParentFile()));
			}
		}
		ApplicationEnvironment.getSettings().setString(SSLSettings.KEYSTORE, "");
		ApplicationEnvironment.getSettings().setString(SSLSettings.KEYSTORE_PASSWORD, "");
	}

	private void receiveSceneDefinition(MessageEndpoint endpoint, Map<String, String> in) {
		log.info(GOT_SCENARIO_DEFINITION_FOR, in.get("sceneId"));

		SceneAgent agent = controller.getSceneAgent(endpoint, in.get("sceneId"));
		// Only an existing agent receives a definition, and it is updated while holding the
		// agent's lock.
		if (agent != null) {
			synchronized (agent) {
				// The version is compared before decompressing, so a repeated definition costs no
				// decompression.
				if (agent.isValidVersion(in.get("sceneVersion"))) {
					return;
				}
				String sceneDefinition;
				try {
					sceneDefinition = StringUtils.decompressString(in.get("sceneDefinition"));
				} catch (IOException e) {
					log.error(FAILED_TO_DECOMPRESS_SCENARIO_DEFINITION, e);
					return;
				}
				agent.setWsdlTestId(in.get("wsdlTestId"));
				agent.setWsdlProjectId(in.get("wsdlProjectId"));
				agent.setSceneDef(sceneDefinition);
			}
		}
	}

	/**
	 * Writes the decompressed content to every dependency whose controller name equals the file
	 * name exactly, then clears its flag. A failed write leaves the flag set, which holds back the
	 * refreshed-true message.
	 */
	private void receiveFileContent(MessageEndpoint endpoint, Map<String, String> in) {
		String projectId = in.get("projectId");
		String fileName = in.get("fileName");
		String config = in.get("fileContent");

		try {
			config = StringUtils.decompressString(config);
		} catch (Exception e) {
			log.error(UNABLE_TO_DECOMPRESS_STRING_WITH_FILE_CONTENT);
			return;
		}
		List<AgentProjectDepends> depends = controller.getProjectDependencies(projectId);
		if (depends != null) {
			for (AgentProjectDepends dep : depends) {
				if (dep.getControllerFileName().equals(fileName)) {
					try {
						ControllerImpl.WriteFile(dep.getAgentFileName(), config);
						dep.setNeedRefreshFile(false);
					} catch (IOException e) {
						log.error(UNABLE_TO_WRITE_TO_FILE, dep.getAgentFileName());
					}
				}
			}
			checkProjectDepends(projectId, endpoint);
		}
	}

	/**
	 * Compares the controller's checksum string with the decimal CRC32 of the local copy. Example:
	 * a controller value of "12345" and a local CRC32 of 12345L give "12345", so they match and
	 * the flag is cleared. A missing local file gives -1, which never matches, so the content is
	 * requested on the channel the checksum arrived on.
	 */
	private void receiveFileCheckSum(String channel, MessageEndpoint endpoint, Map<String, String> in) {
		String projectId = in.get("projectId");
		String fileName = in.get("fileName");
		String checkSum = in.get("fileChecksum");
		Long checkSumAgent = 0L;

		List<AgentProjectDepends> depends = controller.getProjectDependencies(projectId);
		if (depends != null) {
			for (AgentProjectDepends dep : depends) {
				if (dep.getControllerFileName().equals(fileName)) {
					try {
						checkSumAgent = FileUtils.checksumCRC32(new File(dep.getAgentFileName()));
					} catch (Exception e) {
						checkSumAgent = -1L;
						log.error(UNABLE_TO_CALCULATE_CHECKSUM_FOR, dep.getAgentFileName());
					}
					if (!checkSum.equals(checkSumAgent.toString())) {
						endpoint.sendMessage(channel, ImmutableMap.of("getFileContent", fileName, "projectId", projectId));
					} else {
						dep.setNeedRefreshFile(false);
						checkProjectDepends(projectId, endpoint);
					}
				}
			}
		}
	}

	/**
	 * Skips a project whose hash is already registered. Otherwise it decompresses, writes and
	 * imports the project, sets its resource root to the project directory, registers it under
	 * both hashes, and starts a dependency sync. Each failure is logged and ends the method.
	 */
	private void receiveProjectDefinition(MessageEndpoint endpoint, Map<String, String> in) {
		String wsdlProjectHash = in.get("wsdlProjectHash");

		LoadUIConversionService bean = BeanInjector.getBean(LoadUIConversionService.class);

		if (bean.isProjectHashRegistered(wsdlProjectHash))
			return;

		String projectFileName = in.get("projectFileName");
		String projectId = in.get("projectId");
		log.info(GOT_PROJECT_CONFIG_FOR, projectId);

		Workspace workspace;
		try {
			workspace = ApplicationEnvironment.agentWorkspace();
		} catch (SoapUIException e) {
			log.error(FAILED_TO_IMPORT_PROJECT, e);
			return;
		}

		byte[] config;
		try {
			config = StringUtils.decompressBytes(in.get("projectDefinition"));
		} catch (IOException e) {
			log.error(FAILED_TO_DECOMPRESS_PROJECT_DEFINITION, e);
			return;
		}

		WsdlProject project;
		try {
			project = doImportProject(workspace, projectFileName, config);
			project.setResourceRoot("${projectDir}");
		} catch (Exception e) {
			log.error(FAILED_TO_IMPORT_PROJECT, e);
			return;
		}

		bean.registerProject(project, wsdlProjectHash, project.getAdaptedWsdlProjectHash(),
				workspace);
		refreshProjectDepends(projectId, endpoint);

	}

	private void processTargetsLimit(MessageEndpoint endpoint, Map<String, String> in) {
		String projectId = in.get("projectId");
		// A non-numeric limit throws here. The limit is stored under the name "Samples" on the
		// agent's project item.
		int targetsLimit = Integer.parseInt(in.get("targetsLimit"));
		AgentProjectItem agentProject = controller.getProjectItem(endpoint, projectId, true);

		if (agentProject == null) {
			log.error(FAILED_TO_SET_TARGETS_LIMIT);
		} else {
			agentProject.setLimit("Samples", targetsLimit);
		}
	}

	@SuppressWarnings("null")
	private void receiveEnvironmentDefinition(Map<String, String> in) {
		// Looks the project up by project id, not by hash. An unknown id is only logged.
		String projectId = in.get("projectId");
		String environment = in.get("setCurrentEnvironment");

		WsdlProject wsdlProject = BeanInjector
				.getBean(LoadUIConversionService.class).getWsdlProject(projectId);

		if (wsdlProject == null) {
			log.error(FAILED_TO_SET_PROJECT_ENVIRONMENT);
		} else {
			((WsdlProjectPro) wsdlProject).setActiveEnvironment(environment);
		}
	}

	/**
	 * Parses the test case XML and registers it under its id. Invalid XML is logged and nothing is
	 * registered.
	 */
	private void receiveTestCaseDefinition(Map<String, String> in) {
		String testCaseId = in.get("testCaseId");

		try {
			TestCaseConfig testCaseConfig = TestCaseConfig.Factory.parse(in.get("testCaseDefinition"));
			BeanInjector.getBean(LoadUIConversionService.class).registerTestCase(testCaseId,
					testCaseConfig);
		} catch (XmlException e) {
			e.printStackTrace();
			log.warn(INVALID_TEST_CASE, testCaseId);
		}
	}

	private void refreshScene(MessageEndpoint endpoint, Map<String, String> in) {
		// A refresh runs the same logic as an assign, with the scene id taken from the "refresh"
		// key, but without the on-disk import check.
		assignScene(endpoint, in.get("wsdlProjectId"), in.get("projectFileName"), in.get("projectId"), in.get("refresh"),
				in.get("sceneVersion"));
	}

	/**
	 * Echoes every incoming key back, with timeCheck replaced by the agent's current absolute
	 * time. It returns true only for a start probe with exactly two keys.
	 */
	private boolean doTimeCheck(MessageEndpoint endpoint, Map<String, String> in) {
		Map<String, String> out = Maps.newHashMap(in);
		out.put("timeCheck", String.valueOf(AbsoluteTime.currentTimeMillis()));
		endpoint.sendMessage(AgentItem.AGENT_CHANNEL, out);
		if (in.containsKey("startTimeCheck") && in.size() == 2) {
			return true;
		}
		return false;
	}

	/**
	 * Connection changes are ignored; connect notices arrive as "connected" message keys instead.
	 */
	@Override
	public void handleConnectionChange(MessageEndpoint endpoint, boolean connected) {
	}

}
