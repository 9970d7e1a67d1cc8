// Stand-in for the settings SDK's service locator, with no services registered.
package sdk.main;

public class ServiceLocator {
    public static <T> T getService(Class<T> type) {
        return null;
    }
}
