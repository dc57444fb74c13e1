/*
 * Checks the chained setters of a_2, which store each value under a short parameter key in its
 * public map a, and g, which gives a prefixed copy of that map. The null-name test expects
 * NullPointerException with the message "Name should be non-null".
 */
package com.google.android.gms.analytics.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class ProductTest {

    @Test
    public void settersStoreTheirParameters() {
        // a(double), a(int) and b(int) fill pr, ps and qt; a(1, "Member") gives cd1, and a(4, 7)
        // gives cm4. Numbers are kept as their string form, so 29.2 becomes "29.2".
        a_2 product = new a_2().a("P12345").b("Android T-Shirt").c("Google").d("Apparel").e("Black")
                .f("SUMMER").a(29.2).a(3).b(2).a(1, "Member").a(4, 7);

        Map<String, String> expected = new HashMap<>();
        expected.put("id", "P12345");
        expected.put("nm", "Android T-Shirt");
        expected.put("br", "Google");
        expected.put("ca", "Apparel");
        expected.put("va", "Black");
        expected.put("cc", "SUMMER");
        expected.put("pr", "29.2");
        expected.put("ps", "3");
        expected.put("qt", "2");
        expected.put("cd1", "Member");
        expected.put("cm4", "7");
        assertEquals(expected, product.a);

        Map<String, String> prefixed = new HashMap<>();
        // g("pr1") puts the prefix before every key, so id becomes pr1id; the check that follows
        // shows the map a is left unchanged.
        expected.forEach((key, value) -> prefixed.put("pr1" + key, value));
        assertEquals(prefixed, product.g("pr1"));
        assertEquals(expected, product.a);
    }

    @Test
    public void nullNameIsRefused() {
        try {
            // The two-argument setter takes a parameter name; a null name must throw before
            // anything is stored.
            new a_2().a(null, "value");
            fail();
        } catch (NullPointerException e) {
            assertEquals("Name should be non-null", e.getMessage());
        }
    }
}
