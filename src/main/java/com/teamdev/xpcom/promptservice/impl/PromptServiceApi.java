package com.teamdev.xpcom.promptservice.impl;

import com.teamdev.xpcom.promptservice.PromptHandler;

import org.mozilla.interfaces.nsIPromptService;

/**
 * The prompt service with a replaceable handler that shows the prompts.
 */
public interface PromptServiceApi extends nsIPromptService {
    void setPromptHandler(PromptHandler promptHandler);
}
