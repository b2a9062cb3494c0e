package com.melrotor.sms.activity;

import app.ads.AdConfig;

/**
 * Carries the AdConfig generic type to the parser used in parseAdConfig.
 */
public final class AdConfigTypeToken extends h9.a_2<AdConfig> {
    AdConfigTypeToken() {
    }
}
