package app.base;

/**
 * The screen that hosts the main and settings fragments; they cast it to BaseActivity.
 */
public interface ContentRefreshable {
}
