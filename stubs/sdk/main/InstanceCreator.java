// Stand-in for the settings SDK's instance creator.
package sdk.main;

public interface InstanceCreator {
    <T> T create(Class<T> c);
}
