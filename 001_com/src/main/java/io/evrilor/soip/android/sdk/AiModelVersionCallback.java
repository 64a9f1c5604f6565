/*
 * Callback receiving the latest AI model version, a failure to get it, or the full version list.
 */
package io.evrilor.soip.android.sdk;

import java.util.List;

public interface AiModelVersionCallback {
    public void latestVersion(String latesVersion);
    public void latestVersionRetrievalFailed();
    public void allVersions(List<String> versionList);
}
