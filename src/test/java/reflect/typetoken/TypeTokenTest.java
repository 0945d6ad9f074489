/*
 * Checks that a TypeToken captured through an anonymous subclass agrees with one built from its
 * Type in raw type, readable name and equality. It also checks that fromClass keeps the class as
 * the token's type.
 */
package reflect.typetoken;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class TypeTokenTest {

    @Test
    public void capturedAndGivenTypesAreTheSameToken() {
        TypeToken<List<String>> captured = new TypeToken<List<String>>() {};
        assertEquals(List.class, captured.getRawType());
        assertEquals("java.util.List<java.lang.String>", captured.toString());
        // Tokens built either way compare equal when they wrap the same Type.
        assertEquals(captured, TypeToken.fromType(captured.getType()));
        assertEquals(String.class, TypeToken.fromClass(String.class).getType());
    }
}
