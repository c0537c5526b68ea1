// A caller of both resource-id classes, as library code compiled against the jar reads them.
// Run after the build: java -cp target/classes example/Example.java
public class Example {
    /**
     * Prints the same few entries from each class under a header line naming the class, so the two
     * outputs can be compared row by row.
     */
    public static void main(String[] args) {
        System.out.println("android.support.v4.R");
        print("string.app_name", android.support.v4.R.string.app_name);
        print("layout.abc_action_bar_title_item", android.support.v4.R.layout.abc_action_bar_title_item);
        print("id.action_bar", android.support.v4.R.id.action_bar);
        // A styleable index is a position, not an id, so the id printed is the element at that
        // position in the ActionBar array.
        print("styleable.ActionBar[ActionBar_background]",
                android.support.v4.R.styleable.ActionBar[android.support.v4.R.styleable.ActionBar_background]);
        print("attr.background", android.support.v4.R.attr.background);

        System.out.println("com.google.android.gms.R");
        print("string.app_name", com.google.android.gms.R.string.app_name);
        print("layout.abc_action_bar_title_item", com.google.android.gms.R.layout.abc_action_bar_title_item);
        print("id.action_bar", com.google.android.gms.R.id.action_bar);
        print("styleable.MapAttrs[MapAttrs_cameraZoom]",
                com.google.android.gms.R.styleable.MapAttrs[com.google.android.gms.R.styleable.MapAttrs_cameraZoom]);
        print("attr.cameraZoom", com.google.android.gms.R.attr.cameraZoom);
    }

    private static void print(String name, int id) {
        // The name is left-aligned in 44 columns, and the id is shown as eight zero-padded hex
        // digits, so 255 prints as 0x000000ff.
        System.out.printf("  %-44s 0x%08x%n", name, id);
    }
}
