/*
 * Unchecked exception that carries only a message and has a fixed serial version.
 */
package io.evrilor.registration.exception;

public class InitializationException extends RuntimeException{

  public static final long serialVersionUID = 1L;
  public InitializationException(String message) {
    super(message);
  }
}
