/*
 * Checks by reflection that the two resource-id classes agree with each other and are internally
 * consistent. The fields helper flattens the nested classes of a class into a sorted map keyed
 * "type.name", and every test reads that map. The tests check three things. Styleable indexes must
 * point inside their arrays at the matching attr ids. Both classes must hold identical entries.
 * Non-styleable ids must be unique within their type and share upper 16 bits that no other type
 * uses.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;

public class ResourceIdsTest {
    /**
     * Order matters: bothClassesCarryTheSameIds reads index 0 as the support class and index 1 as
     * the gms class.
     */
    private static final Class<?>[] CLASSES = {android.support.v4.R.class, com.google.android.gms.R.class};

    /** Every field of every nested class of r, as "type.name" to an Integer, or a List of them for an int[]. */
    private static Map<String, Object> fields(Class<?> r) throws IllegalAccessException {
        // TreeMap keeps keys sorted, so iteration and assertion failures follow a stable order.
        Map<String, Object> fields = new TreeMap<>();
        for (Class<?> type : r.getClasses()) {
            for (Field field : type.getFields()) {
                // A null target works here only because every field read is static.
                Object value = field.get(null);
                if (value instanceof int[]) {
                    // Arrays compare by identity, so each is copied to a List, which equals by
                    // content when the maps are compared.
                    List<Integer> ids = new ArrayList<>();
                    for (int id : (int[]) value) {
                        ids.add(id);
                    }
                    value = ids;
                }
                fields.put(type.getSimpleName() + "." + field.getName(), value);
            }
        }
        return fields;
    }

    @Test
    public void styleableIndexPicksItsAttributeInItsSet() throws Exception {
        for (Class<?> r : CLASSES) {
            Map<String, Object> fields = fields(r);
            for (Map.Entry<String, Object> index : fields.entrySet()) {
                // Integer styleable fields are indexes into a set, while List-valued ones are the
                // sets themselves.
                if (!index.getKey().startsWith("styleable.") || !(index.getValue() instanceof Integer)) {
                    continue;
                }
                String name = index.getKey();
                String set = null;
                for (Map.Entry<String, Object> candidate : fields.entrySet()) {
                    String key = candidate.getKey();
                    // The longest matching set wins: with sets "styleable.A" and "styleable.A_B",
                    // the index "styleable.A_B_c" resolves to "styleable.A_B".
                    if (candidate.getValue() instanceof List && name.startsWith(key + "_")
                            && (set == null || key.length() > set.length())) {
                        set = key;
                    }
                }
                assertNotNull(r.getName() + ": no set for " + name, set);
                List<?> ids = (List<?>) fields.get(set);
                int position = (Integer) index.getValue();
                assertTrue(r.getName() + ": " + name + " outside " + set, position >= 0 && position < ids.size());
                int id = (Integer) ids.get(position);
                // For "styleable.ActionBar_background" in set "styleable.ActionBar", this yields
                // "background".
                String attribute = name.substring(set.length() + 1);
                if (attribute.startsWith("android_")) {
                    // The top byte of an "android_" attribute must be below 0x7f, because its id
                    // is not looked up in attr.
                    assertTrue(r.getName() + ": " + name + " is no framework attribute", id >>> 24 < 0x7f);
                } else {
                    // If "attr." plus the attribute name is missing, get returns null and the
                    // comparison with the boxed id fails.
                    assertEquals(r.getName() + ": " + name, fields.get("attr." + attribute), id);
                }
            }
        }
    }

    @Test
    public void bothClassesCarryTheSameIds() throws Exception {
        Map<String, Object> support = fields(CLASSES[0]);
        Map<String, Object> gms = fields(CLASSES[1]);
        // A union of both key sets makes a field present on one side only compare against null and
        // fail.
        Set<String> names = new TreeSet<>(support.keySet());
        names.addAll(gms.keySet());
        for (String name : names) {
            assertEquals(name, support.get(name), gms.get(name));
        }
    }

    @Test
    public void eachTypeHasDistinctIdsUnderItsOwnTypeByte() throws Exception {
        for (Class<?> r : CLASSES) {
            Map<String, Set<Integer>> ids = new HashMap<>();
            Map<Integer, String> typeBytes = new HashMap<>();
            for (Map.Entry<String, Object> field : fields(r).entrySet()) {
                String type = field.getKey().substring(0, field.getKey().indexOf('.'));
                // Styleable values are indexes or Lists rather than ids, and the Integer cast
                // below would fail on a List.
                if (type.equals("styleable")) {
                    continue;
                }
                int id = (Integer) field.getValue();
                if (!ids.containsKey(type)) {
                    ids.put(type, new HashSet<Integer>());
                    // The first field of a type claims its upper 16 bits, and a non-null return
                    // means another type already owns that prefix.
                    assertNull(r.getName() + ": type byte of " + type, typeBytes.put(id >>> 16, type));
                }
                assertTrue(r.getName() + ": " + field.getKey() + " repeats an id", ids.get(type).add(id));
                // Each later field must carry the prefix claimed by the first field of its type.
                assertEquals(r.getName() + ": type byte of " + field.getKey(), type, typeBytes.get(id >>> 16));
            }
        }
    }
}
