// Stand-in for Brigadier's StringReader: holds the typed line.
package com.mojang.brigadier;

public class StringReader {
    private final String string;

    /**
     * Has no cursor, unlike Brigadier's.
     */
    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
