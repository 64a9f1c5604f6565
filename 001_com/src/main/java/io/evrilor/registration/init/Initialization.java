/*
 * Lazily created process-wide holder for one SoIPEventHandler. getInstance builds it on the first
 * call, checking again under a class lock before constructing. The handler stays null until
 * setSoIPEventHandler is called.
 */
package io.evrilor.registration.init;

import io.evrilor.registration.handler.SoIPEventHandler;

public class Initialization {
  public SoIPEventHandler soIPEventHandler;
  public static Initialization Initialization;

  public static Initialization getInstance(){
    if(Initialization == null) {
      synchronized (Initialization.class) {
        if(Initialization == null) {
          Initialization = new Initialization();
        }
      }
    }
    return Initialization;
  }

  public SoIPEventHandler getSoIPEventHandler() {
    return soIPEventHandler;
  }

  public void setSoIPEventHandler(SoIPEventHandler soIPEventHandler) {
    this.soIPEventHandler = soIPEventHandler;
  }
}
