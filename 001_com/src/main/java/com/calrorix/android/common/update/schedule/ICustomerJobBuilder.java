package com.calrorix.android.common.update.schedule;

import android.app.job.JobInfo;

public interface ICustomerJobBuilder {

    /**
     * Action types are bit flags, so they can be OR-ed together, e.g. 1 | 2 = 3 for idle and
     * charging.
     */
    int ACTION_TYPE_DEVICE_IDLE = 1;
    int ACTION_TYPE_CHARGING = 1 << 1;

    /**
     * @param updateGroup  更新分组
     * @param registerClsn 唯一标识
     * @param jobId        jobId
     * @param actionType   动作
     */
    JobInfo.Builder getBuilder(int actionType, String updateGroup, String registerClsn, int jobId);


}
