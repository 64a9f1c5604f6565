package app.autodelete;

public class Analytics {
}
