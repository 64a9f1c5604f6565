package app.bugle;

public abstract class AppContext extends AppHolder {
}
