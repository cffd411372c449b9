/*
 * Single-method contract that a screen implements to reload its own data.
 */
package ws.e2m.main.models;

/**
 * A screen that reloads itself after the update service has synced new data.
 */
public interface AutoScreenRefreshListener {
    void doAutoScreenRefresh();
}
