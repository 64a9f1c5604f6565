package app.file;

public class DebugServerConfig {
}
