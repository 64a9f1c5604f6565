package app.hey.nms.account;

import nms.engine.Account;

/**
 * The accounts of the Hey network-message engine, one per SIM.
 */
public class SimAccounts {

    /** A Hey account bound to one SIM subscription. */
    public abstract static class SimAccountImpl extends Account {
    }
}
