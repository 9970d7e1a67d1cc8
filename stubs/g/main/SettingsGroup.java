// Stand-in for the settings SDK's group annotation.
package g.main;

public @interface SettingsGroup {
    String group();

    String key();
}
