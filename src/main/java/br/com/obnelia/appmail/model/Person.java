/*
 * Holds one address and an optional name, and derives from them what the avatar and the lists
 * show. An absent address reads as "". Equality and hashing both ignore the case of the address,
 * so two persons whose addresses differ only in case are equal, whatever their names.
 */
package br.com.obnelia.appmail.model;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

/** A mail address with its optional name: a sender, a recipient or a contact. */
public class Person implements Serializable {

    private static final int[] COLORS = {
            0xFF6A1B9A, 0xFF1565C0, 0xFF2E7D32, 0xFFEF6C00, 0xFFC62828, 0xFF00838F, 0xFF4E342E, 0xFFAD1457
    };

    private String email;
    private String name;

    public Person(String email) {
        this(email, null);
    }

    public Person(String email, String name) {
        this.email = email;
        this.name = name;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name when there is one, else the address. */
    public String getDisplayName() {
        return name != null && !name.trim().isEmpty() ? name.trim() : getEmail();
    }

    /** The upper-cased first letter of the display name, for the avatar. */
    public String getFirstChar() {
        String display = getDisplayName();
        // The display name is empty only when there is neither a name nor an address, and then the
        // result is "". A name "xyz" gives "X".
        return display.isEmpty() ? "" : display.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    /** The avatar colour: always the same one for the same address. */
    public int getColor() {
        // The remainder of the lower-cased hash lies in -7..7, and Math.abs turns it into an index
        // from 0 to 7. Lower-casing first makes the colour ignore case, as equals does.
        return COLORS[Math.abs(getEmail().toLowerCase(Locale.ROOT).hashCode() % COLORS.length)];
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Person && getEmail().equalsIgnoreCase(((Person) other).getEmail());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getEmail().toLowerCase(Locale.ROOT));
    }
}
