package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink;

/** makeup://facialanalysis opens the assistant, where the facial analysis starts. */
public class FacialAnalysisProcessor extends AssistantProcessor {
}
