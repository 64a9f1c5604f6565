package com.heytap.cloud.sdk.stream;

import android.os.Bundle;

import java.util.ArrayList;

/** What the cloud service asks of an agent when files are shared through the cloud. */
public interface IShareClouldCall {
    Bundle getShareImages(ArrayList<String> images);

    /**
     * Receives the files being shared and returns a list of file parameters in answer.
     */
    ArrayList<StreamSyncFileParams> notifyShareFiles(ArrayList<StreamSyncFileParams> files);
}
