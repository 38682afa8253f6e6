package app.core;

/**
 * The base of the main-thread executors in app.mainthread (the place the androidx.arch.core
 * TaskExecutor holds in the library); they need nothing from it.
 */
public abstract class TaskExecutor {
}
