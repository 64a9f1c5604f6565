/*
 * Base for compression policies. Each instance owns one CompressResult and one
 * CompressProgressManager, and resetRcsCompressResult swaps in a new result and returns it, so
 * later getRcsCompressResult calls see the fresh object.
 */
package com.garvivan.rcs.mdiacompress;

public abstract class CompressPolicy {

    public CompressResult mCompressResult = new CompressResult();
    public CompressProgressManager mCompressProgressManager = new CompressProgressManager();

    //获取压缩进度管理类
    public CompressProgressManager getRcsCompressProgressManager() {
        return mCompressProgressManager;
    }

    //获取压缩结果参数信息
    public CompressResult getRcsCompressResult() {
        return mCompressResult;
    }

    //重置压缩结果信息
    public CompressResult resetRcsCompressResult() {
        mCompressResult = new CompressResult();
        return mCompressResult;
    }

    @Override
    public String toString() {
        return getClass().getName();
    }

}
