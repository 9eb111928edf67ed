// Stand-in for the host framework's settings: written from this project's callers.
package com.eviware.soapui.settings;

/** Keys of the user-interface settings. */
public interface UISettings
{
    String DESKTOP_TYPE = UISettings.class.getSimpleName() + "@desktop-type";
    String NATIVE_LAF = UISettings.class.getSimpleName() + "@native-laf";
    String CREATE_BACKUP = UISettings.class.getSimpleName() + "@create_backup";
    String LINEBREAK = UISettings.class.getSimpleName() + "@normalize_linebreak";
    String SHOW_STARTUP_PAGE = UISettings.class.getSimpleName() + "@show_startup_page";
    String DISABLE_ANALYTICS = UISettings.class.getSimpleName() + "@disable_analytics";
    String ANALYTICS_OPT_OUT_VERSION = UISettings.class.getSimpleName() + "@analytics_opt_out_version";
    String SHOW_STEP_ASSERTIONS_HINT = UISettings.class.getSimpleName() + "@show_step_assertions_hint";
    String SHOW_TESTCASE_GUIDE = UISettings.class.getSimpleName() + "@show_testcase_guide";
    String SHOW_REST_TESTSTEP_GUIDE = UISettings.class.getSimpleName() + "@show_rest_teststep_guide";
    String SHOW_REST_REQUEST_GUIDE = UISettings.class.getSimpleName() + "@show_rest_request_guide";
    String LOADUI_MAX_THREADS_PROPERTY = UISettings.class.getSimpleName() + "@loadui_max_threads";
    String LOADUI_MAX_THREAD_QUEUE_PROPERTY = UISettings.class.getSimpleName() + "@loadui_max_thread_queue";
    String LOADUI_STATISTIC_NUMBER_OF_AUTOSAVES_PROPERTY = UISettings.class.getSimpleName()
            + "@loadui_statistic_number_of_autosaves";
    String LOADUI_STATISTIC_RESULTS_PATH_PROPERTY = UISettings.class.getSimpleName() + "@loadui_statistic_results_path";
    String LOADUI_SHOW_PRICE_DIALOG = UISettings.class.getSimpleName() + "@loadui_show_price_dialog";
    String LOADUI_WARN_ABOUT_OLD_STATISTICS_NAMES = UISettings.class.getSimpleName()
            + "@loadui_warn_about_old_statistics_names";
}
