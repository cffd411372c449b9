/*
 * Callback signalling that a task ended, carrying no result.
 */
package ws.e2m.main.asynctask;

/**
 * Called on the main thread when a task has finished, whether or not it succeeded.
 */
public interface ProcessTask {
    void completeTask();
}
