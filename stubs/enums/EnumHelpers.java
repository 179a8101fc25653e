// Stand-in for the stdlib's enumEntries(Array) (PublishedApi internal).
package enums;

import app.enumentries.EnumEntriesList;

public final class EnumHelpers {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object enumEntries(Enum<?>[] entries) {
        return new EnumEntriesList(entries);
    }
}
