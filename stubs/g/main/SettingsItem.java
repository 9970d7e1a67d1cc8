// Stand-in for the settings SDK's item annotation.
package g.main;

public @interface SettingsItem {
    String key();

    String desc();

    String owner();
}
