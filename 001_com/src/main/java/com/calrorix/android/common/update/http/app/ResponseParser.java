package com.calrorix.android.common.update.http.app;

import com.calrorix.android.common.update.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * Description: 转换response的数据
 */
public interface ResponseParser {

    /**
     * 如果自定义实现了这个接口中的任意parse方法, 这个方法应该throw new Exception()或重新定义一个check过程通知外部处理. 并注意线程同步问题
     *
     * @param request 包含callbackHandler的请求对象
     * @throws Exception
     */
    void checkResponse(UriRequest request) throws Exception;

    /**
     * 用于自定义的请求结果类型转换
     */
    Object parse(Type resultType, Class<?> resultClass, String result) throws Exception;
}
