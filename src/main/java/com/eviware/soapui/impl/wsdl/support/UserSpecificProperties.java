/*
 * Keeps user-specific property values in memory for each project, keyed by the Project object,
 * then by model item id, then by property name, and moves them to and from an
 * OverridenPropertyValuesConfig where each value is stored encrypted with DESCipher. Callers
 * register properties through sayPropertyIsPresent or setUserSpecificValue.
 * setOverridenPropertyValuesConfig then overlays saved values, but only onto projects, items and
 * names that are already registered, so registration must come first. saveCurrentStateToConfig
 * rebuilds the stored list from the in-memory maps. The two MBassador handlers prune entries when
 * items or projects are deleted, and one shared instance is reached through instance().
 */
package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.ProjectRemovedMessage;
import com.eviware.soapui.config.ModelItemPropertyValuesConfig;
import com.eviware.soapui.config.OverridenPropertyValuesConfig;
import com.eviware.soapui.config.ProjectPropertyValuesConfig;
import com.eviware.soapui.config.StringToStringMapConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.settings.DESCipher;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.event.ModelItemDeletionMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.engio.mbassy.listener.Handler;

public class UserSpecificProperties {

    /**
     * Created eagerly when the class loads, and the private constructor stops any second instance
     * from being made.
     */
    private static final UserSpecificProperties instance = new UserSpecificProperties();
    /**
     * Set by setOverridenPropertyValuesConfig so that saveCurrentStateToConfig knows where to
     * write; while it is null, saving does nothing.
     */
    private OverridenPropertyValuesConfig overridenPropertyValuesConfig;

    private UserSpecificProperties() {
    }

    public static UserSpecificProperties instance() {
        return instance;
    }

    /**
     * Only the outer map is synchronized; the per-project HashMaps and the per-item maps inside it
     * are plain and are not guarded by it.
     */
    private Map<Project, Map<String, StringToStringMap>> values = Collections.synchronizedMap(new HashMap<>());
    /**
     * Recomputed only at the end of setOverridenPropertyValuesConfig, so later set or remove calls
     * do not change what getTotalNumberOfUnsavedProperties reports.
     */
    private long totalPropertiesCount = 0;

    public void setOverridenPropertyValuesConfig(OverridenPropertyValuesConfig overridenPropertyValuesConfig, List<Project> projectList) {
        this.overridenPropertyValuesConfig = overridenPropertyValuesConfig;

        // With no project list the config is only stored: nothing is loaded and the count is left
        // as it was.
        if (projectList == null) {
            return;
        }

        for (ProjectPropertyValuesConfig propertyValuesConfig : overridenPropertyValuesConfig.getProjectPropertyValuesList()) {
            List<ModelItemPropertyValuesConfig> modelItemPropertyValuesList = propertyValuesConfig.getModelItemPropertyValuesList();
            if (modelItemPropertyValuesList.isEmpty()) {
                continue;
            }
            String projectPath = propertyValuesConfig.getProjectPath();
            Project project = getProjectByPath(projectList, projectPath);
            if (project == null) {
                continue;
            }
            // Projects that never registered a property have no entry here, so their saved values
            // are not loaded.
            Map<String, StringToStringMap> modelItemIdToPropertyValues = values.get(project);
            if (modelItemIdToPropertyValues == null) {
                continue;
            }
            for (ModelItemPropertyValuesConfig modelItemPropertyValuesConfig : modelItemPropertyValuesList) {
                // This local shadows the values field; inside this loop it is the XML map of one
                // model item.
                StringToStringMapConfig values = modelItemPropertyValuesConfig.getValues();
                if (values.sizeOfEntryArray() == 0) {
                    continue;
                }
                String modelItemId = modelItemPropertyValuesConfig.getModelItemId();
                // Items that have not registered any property are skipped in the same way.
                if (!modelItemIdToPropertyValues.containsKey(modelItemId)) {
                    continue;
                }
                StringToStringMap loadedMap = StringToStringMap.fromXml(values);
                StringToStringMap mapToUse = new StringToStringMap();
                StringToStringMap existingProperties = modelItemIdToPropertyValues.get(modelItemId);
                // Only names already registered for the item are taken; for example, if the item
                // registered a and b and the saved map holds b and c, only b is decrypted and
                // kept.
                for (Map.Entry<String, String> propertyValueEntry : loadedMap.entrySet()) {
                    if (!existingProperties.containsKey(propertyValueEntry.getKey())) {
                        continue;
                    }
                    String value = propertyValueEntry.getValue();
                    try {
                        value = DESCipher.decrypt(value);
                        mapToUse.put(propertyValueEntry.getKey(), value);
                    } catch (Exception e) {
                        Logging.logError(e);
                    }
                }

                // The registered map is replaced, not merged. In the example above the item ends
                // up with b alone, and a, along with its default, is gone.
                modelItemIdToPropertyValues.put(modelItemId, mapToUse);
            }
        }

        totalPropertiesCount = 0;
        // Sums the entry counts of every item map across all projects; two items holding 2 and 3
        // entries give 5.
        values.values().stream().flatMap(byProject -> byProject.values().stream()).forEach(byModelItem -> totalPropertiesCount += byModelItem.size());
    }

    @Nullable
    private Project getProjectByPath(List<Project> projectList, String projectPath) {
        // Returns the first project whose non-null path equals the given path, or null when none
        // matches.
        for (Project project : projectList) {
            String path = project.getPath();
            if (path != null && path.equals(projectPath)) {
                return project;
            }
        }
        return null;
    }

    public void saveCurrentStateToConfig() {
        if (overridenPropertyValuesConfig == null) {
            return;
        }

        List<ProjectPropertyValuesConfig> overridenPropertyValuesList = overridenPropertyValuesConfig.getProjectPropertyValuesList();
        // The stored list is cleared before rebuilding, so projects or items no longer held in
        // memory disappear from the config.
        overridenPropertyValuesList.clear();

        if (values == null) {
            return;
        }

        for (Map.Entry<Project, Map<String, StringToStringMap>> stringMapEntry : values.entrySet()) {
            String path = stringMapEntry.getKey().getPath();
            // Projects with a null or empty path are not written.
            if (StringUtils.isNullOrEmpty(path)) {
                continue;
            }
            Map<String, StringToStringMap> modelItemIdToValues = stringMapEntry.getValue();
            if (modelItemIdToValues == null || modelItemIdToValues.isEmpty()) {
                continue;
            }
            ProjectPropertyValuesConfig propertyValuesConfig = ProjectPropertyValuesConfig.Factory.newInstance();
            propertyValuesConfig.setProjectPath(path);

            for (Map.Entry<String, StringToStringMap> stringStringToStringMapEntry : modelItemIdToValues.entrySet()) {
                String modelItemId = stringStringToStringMapEntry.getKey();
                StringToStringMap valuesMap = stringStringToStringMapEntry.getValue();
                if (valuesMap == null || valuesMap.isEmpty()) {
                    continue;
                }
                StringToStringMap mapToSave = new StringToStringMap();
                for (Map.Entry<String, String> propertyValueEntry : valuesMap.entrySet()) {
                    String value = propertyValueEntry.getValue();
                    try {
                        // A value that fails to encrypt is logged and dropped, but the item entry
                        // is still added below, even if that leaves its map empty.
                        value = DESCipher.encrypt(value);
                        mapToSave.put(propertyValueEntry.getKey(), value);
                    } catch (Exception e) {
                        Logging.logError(e);
                    }
                }

                ModelItemPropertyValuesConfig modelItemPropertyValuesConfig = propertyValuesConfig.addNewModelItemPropertyValues();
                modelItemPropertyValuesConfig.setModelItemId(modelItemId);
                modelItemPropertyValuesConfig.setValues(mapToSave.toXmlConfig());
            }
            // A project is stored only when at least one item entry was added for it.
            if (!propertyValuesConfig.getModelItemPropertyValuesList().isEmpty()) {
                overridenPropertyValuesList.add(propertyValuesConfig);
            }
        }
    }

    /**
     * The MBassador bus calls this for each published ModelItemDeletionMessage once this object is
     * subscribed; it drops the deleted item's values from its project's map.
     */
    @Handler
    public void modelItemDeleted(ModelItemDeletionMessage deletionMessage) {
        if (values == null) {
            return;
        }

        ModelItem itemDeleted = deletionMessage.getItemDeleted();
        // Project deletion is left to projectRemoved, so only test cases and test suites reach the
        // removal below.
        if (itemDeleted instanceof Project) {
            return;
        }
        if (!isApplicableFor(itemDeleted)) {
            return;
        }

        Project project = ModelSupport.getModelItemProject(itemDeleted);

        Map<String, StringToStringMap> modelItemIdToPropertyValues = values.get(project);
        if (modelItemIdToPropertyValues == null) {
            return;
        }
        modelItemIdToPropertyValues.remove(itemDeleted.getId());
    }

    /**
     * The bus calls this for each ProjectRemovedMessage. It drops all values of the removed
     * project, except when the removal is part of a reload, in which case the entry is kept.
     */
    @Handler
    public void projectRemoved(ProjectRemovedMessage deletionMessage) {
        if (values == null) {
            return;
        }

        if (deletionMessage.isForReload()) {
            return;
        }

        Project project = deletionMessage.getProject();
        values.remove(project);
    }

    /**
     * Removes one name from one item; if the project or item has no map, nothing happens.
     */
    public void removeUserSpecificValue(Project project, ModelItem modelItem, String name) {
        if (values == null) {
            return;
        }

        Map<String, StringToStringMap> byProject = values.get(project);
        if (byProject == null) {
            return;
        }

        StringToStringMap byModelItem = byProject.get(modelItem.getId());
        if (byModelItem == null) {
            return;
        }

        byModelItem.remove(name);
    }

    /**
     * Returns null when the project, the item or the name is absent, so a stored null value looks
     * the same as a missing one.
     */
    public String getUserSpecificValue(Project project, ModelItem modelItem, String name) {
        if (values == null) {
            return null;
        }

        Map<String, StringToStringMap> byProject = values.get(project);
        if (byProject == null) {
            return null;
        }

        StringToStringMap byModelItem = byProject.get(modelItem.getId());
        if (byModelItem == null) {
            return null;
        }

        return byModelItem.get(name);
    }

    public void setUserSpecificValue(Project project, ModelItem modelItem, String name, String value) {
        if (values == null) {
            return;
        }

        // Creates the project and item maps on demand, so setting a value also registers the name
        // for the next load.
        Map<String, StringToStringMap> byProject = values.computeIfAbsent(project, k -> new HashMap<>());
        StringToStringMap byModelItem = byProject.computeIfAbsent(modelItem.getId(), k -> new StringToStringMap());
        byModelItem.put(name, value);
    }

    /**
     * Uses containsKey, so a name stored with a null value still counts as present.
     */
    private boolean isUserSpecificValuePresent(Project project, ModelItem modelItem, String name) {
        if (values == null) {
            return false;
        }

        Map<String, StringToStringMap> byProject = values.get(project);
        if (byProject == null) {
            return false;
        }

        StringToStringMap byModelItem = byProject.get(modelItem.getId());
        if (byModelItem == null) {
            return false;
        }

        return byModelItem.containsKey(name);
    }

    /**
     * Registers a name with a default only if it is absent, so an existing value is never
     * overwritten; this registration is what lets setOverridenPropertyValuesConfig load a saved
     * value for the name.
     */
    public void sayPropertyIsPresent(Project project, ModelItem modelItem, String name, String defaultValue) {
        if (!isUserSpecificValuePresent(project, modelItem, name)) {
            setUserSpecificValue(project, modelItem, name, defaultValue);
        }
    }

    public long getTotalNumberOfUnsavedProperties() {
        return totalPropertiesCount;
    }

    /**
     * Delegates to ModelSupport.isOneOf with TestCase, TestSuite and Project; modelItemDeleted
     * uses it to choose which deletions to handle.
     */
    public static boolean isApplicableFor(ModelItem modelItem) {
        return ModelSupport.isOneOf(modelItem, TestCase.class, TestSuite.class, Project.class);
    }
}
