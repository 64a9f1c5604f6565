/*
 * Groups three lists that arrive together: AiModelVersionsResponse entries, MaskDetails entries
 * and MSSDataResponse entries. The getters return the stored lists themselves, so a list that was
 * never set reads as null rather than empty.
 */
package io.evrilor.soip.android.sdk.models;

import io.evrilor.soip.android.sdk.MaskDetails;

import java.util.List;

public class ForceUpdateModel {

    public List<AiModelVersionsResponse> versions;
    public List<MaskDetails> brandDetailDtos;
    public List<MSSDataResponse> mssDtos;

    public List<MaskDetails> getBrandDetailDtos() {
        return brandDetailDtos;
    }

    public List<MSSDataResponse> getMssDtos() {
        return mssDtos;
    }

    public List<AiModelVersionsResponse> getVersions() {
        return versions;
    }

    public void setBrandDetailDtos(List<MaskDetails> brandDetailDtos) {
        this.brandDetailDtos = brandDetailDtos;
    }

    public void setMssDtos(List<MSSDataResponse> mssDtos) {
        this.mssDtos = mssDtos;
    }

    public void setVersions(List<AiModelVersionsResponse> versions) {
        this.versions = versions;
    }
}
