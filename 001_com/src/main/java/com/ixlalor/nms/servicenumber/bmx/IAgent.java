package com.ixlalor.nms.servicenumber.bmx;

/**
 * all agents must take IAgent interface to do works
 * !!! never pass sub-interface as the parameter to do function, which must be prohibited
 */
public interface IAgent {

    /**
     * handle sign out to clear reference, never do unregister operation
     */
    void handleSignOut();


    /**
     * Used as maxNum: at most one agent of the type may be registered at a time.
     */
    int SINGLETON = 1; //for SINGLETON:it can be registered ONCE

    /**
     * This sentinel makes addUserListener skip all limit and duplicate checks.
     */
    int UNLIMITED = -1; //for UNLIMITED:they can be registered MULTI
}
