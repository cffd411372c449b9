/*
 * Callback through which a task delivers its result object to the caller.
 */
package ws.e2m.main.asynctask;

/**
 * Called on the main thread when a task has a result to hand back.
 */
public interface CompleteTask {
    void completeTask(Object result);
}
