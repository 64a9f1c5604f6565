package app.file;

public class ToastUtils {
}
