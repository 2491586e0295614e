/*
 * Fetches configuration texts and reward settings. Every method posts to a fixed ConfigureCloudApi
 * URL with no pairs, so each request body is an empty form.
 */
package com.xp.api.http.tool;

import com.xp.api.http.HttpCenter;
import com.xp.api.http.api.ConfigureCloudApi;
import com.xp.core.common.http.okhttp.ResultListener;

public class ConfigureHttpTool extends BaseHttpTool {

    public ConfigureHttpTool(HttpCenter httpCenter) {
        super(httpCenter);
    }

    public void httpHYY(ResultListener listener) {
        post(ConfigureCloudApi.HYY, listener);
    }

    public void httpZCXY(ResultListener listener) {
        post(ConfigureCloudApi.ZCXY, listener);
    }

    public void httpProtocol3(ResultListener listener) {
        post(ConfigureCloudApi.PROTOCOL3, listener);
    }

    public void httpConfigureRewardOne(ResultListener listener) {
        // The three reward calls differ only in URL; the listener has to know which one it asked
        // for.
        post(ConfigureCloudApi.APP_CONFIGUREREWARDONE, listener);
    }

    public void httpConfigureRewardTwo(ResultListener listener) {
        post(ConfigureCloudApi.APP_CONFIGUREREWARDTWO, listener);
    }

    public void httpConfigureRewardThree(ResultListener listener) {
        post(ConfigureCloudApi.APP_CONFIGUREREWARDTHREE, listener);
    }

    public void httpConfigureDistributionRule(ResultListener listener) {
        post(ConfigureCloudApi.APP_CONFIGUREDISTRIBUTIONRULE, listener);
    }
}
