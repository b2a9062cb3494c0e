package store;

/**
 * The app-wide holder app.sms.AppSettings hands out through getStore() and replaces through
 * setStore(Store). Made with no arguments; it carries no state of its own.
 */
public class Store {
}
