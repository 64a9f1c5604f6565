/*
 * Supplies an EngineConfig with no members of its own, passed when NmsHelper.notifyUiSwitch
 * initializes an engine.
 */
package app.nms;

import nms.engine.EngineConfig;

public class NoOpNmsListener implements EngineConfig {}
