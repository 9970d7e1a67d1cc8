// Stand-in for the network library's request header.
package g.main;

public class HeaderItem {
    public final String name;
    public final String value;

    public HeaderItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
