package app.ui;

public abstract class ActivationManager {
}
