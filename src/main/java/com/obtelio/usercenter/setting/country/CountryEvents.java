/*
 * Each constant carries its event id; send logs that id with no parameters.
 */
package com.obtelio.usercenter.setting.country;

import com.renvozo.library.analytics.AnalyticsAgent;

/**
 * Country setting events for the analytics SDK.
 */
enum CountryEvents {
    Selected("setting_country_select");

    private final String eventId;

    CountryEvents(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Calling send on a constant logs its stored id, with no map.
     */
    void send() {
        AnalyticsAgent.logEvent(eventId);
    }
}
