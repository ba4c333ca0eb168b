// Stand-in for DataFixerUpper's DynamicOps: reads and writes one serialized form (written from the mod's calls).
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T createNumeric(Number value);
    DataResult<Number> getNumberValue(T input);
    T createString(String value);
    DataResult<String> getStringValue(T input);
    T createBoolean(boolean value);
    DataResult<Boolean> getBooleanValue(T input);
    T createList(Stream<T> values);
    DataResult<Stream<T>> getStream(T input);
    /** Map keys are strings, as in JSON objects; entries keep their order. */
    T createMap(Map<String, T> values);
    DataResult<Map<String, T>> getMap(T input);
}
