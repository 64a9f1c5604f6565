package app.log;

/** The logging facade under the name the network-message (NMS) code uses. */
public class NmsLogger extends Logger {
}
