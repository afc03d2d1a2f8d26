/*
 * Wraps one family name and renders it as the query name=<family>, with the name put in as given
 * and nothing escaped.
 */
package com.altelor.photoframes.books;

/**
 * Makes the font provider's query for a font family.
 */
public class FontNameEncoder {
    private final String familyName;

    public FontNameEncoder(String familyName) {
        this.familyName = familyName;
    }

    public String toQuery() {
        return "name=" + familyName;
    }
}
