package dev.ralvifen.skyworlds;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;

/**
 * Reads a string stored either as one plain string or as a list of parts; always writes it
 * as a list of chunks of at most 8000 characters.
 */
public final class SavedJson {
    /**
     * Both forms are read; writing always picks the list form, so old single-string data is
     * rewritten as parts.
     */
    public static final Codec<String> CODEC = Codec
            .either(Codec.STRING, Codec.STRING.listOf())
            .xmap(value -> value.map(s -> s, parts -> String.join("", parts)), json -> {
                java.util.ArrayList<String> parts = new java.util.ArrayList<>();
                // A 20000-character string is split into 8000, 8000 and 4000; an empty string
                // gives an empty list, read back as "".
                for (int i = 0; i < json.length(); i += 8000) parts.add(json.substring(i, Math.min(json.length(), i + 8000)));
                return Either.right(parts);
            });
}
