package io.evrilor.soip.android.sdk.models;

/**
 * One element of the server's list of AI model versions (getLatestAiModelVersion).
 */
public class AiModelVersionsResponse {
}
