/*
 * Holds a single scope string and checks whether it appears in a comma-separated list of scopes.
 * Equality, hash code and string form all rest on that one value, and copy builds a new set from
 * it.
 */
package scope;

import java.util.regex.Pattern;

public class CsvScopeSet implements ScopeSet {

    private final String               value;
    private static final Pattern       SPACE_PATTERN = Pattern.compile(" ");
    private static final Pattern       COMMA_PATTERN = Pattern.compile(",");

    /**
     * Null is rejected with IllegalArgumentException, so equals, hashCode and contains can use
     * value without null checks.
     */
    public CsvScopeSet(String value) {
        if (value == null) {
            throw new IllegalArgumentException();
        }

        this.value = value;
    }

    @Override
    public ScopeSet copy() {
        return new CsvScopeSet(getValue());
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean contains(String scope) {
        // Spaces are stripped from the argument before splitting, so "read, write" becomes
        // "read,write" and then ["read", "write"], which matches a stored "write". Only the
        // argument is cleaned, so a stored value that contains a space cannot match.
        scope = SPACE_PATTERN.matcher(scope).replaceAll("");

        String[] scopeArray = COMMA_PATTERN.split(scope);
        for (String item : scopeArray) {
            // Whole items are compared exactly, so a stored "read" does not match an item
            // "readonly".
            if (value.equals(item)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class check keeps a subclass instance from being equal to a CsvScopeSet with
        // the same value.
        if (o == null || CsvScopeSet.class != o.getClass()) {
            return false;
        }

        CsvScopeSet that = (CsvScopeSet) o;

        return value.equals(that.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return getValue();
    }

}
