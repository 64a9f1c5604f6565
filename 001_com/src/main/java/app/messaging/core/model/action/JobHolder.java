package app.messaging.core.model.action;

/**
 * Holder of the action service of the app's component factory; actions are started through
 * BaseAction.start, so it carries no state of its own.
 */
public class JobHolder {
}
