/*
 * Gives Gson the AdConfig type for parsing config JSON.
 */
package com.melrotor.sms.activity;

import app.ads.AdConfig;

import com.google.gson.reflect.TypeToken;

public final class AdConfigTypeToken extends TypeToken<AdConfig> {
    AdConfigTypeToken() {
    }
}
