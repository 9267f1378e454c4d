/*
 * Joins key:value pairs with "|" between them, writing a trailing "|" after each pair and trimming
 * the last one in build.
 */
package com.hikvision.park.common.util;

public class ParamBuilder {

    private StringBuilder builder;

    public ParamBuilder() {
        builder = new StringBuilder();
    }

    public ParamBuilder addPair(String key, String value) {
        builder.append(key).append(":").append(value).append("|");
        return this;
    }

    public String build() {
        if (builder.length() == 0) {
            return "";
        }
        String params = builder.toString();
        // Drops the final "|"; for example "a:1|b:2|" becomes "a:1|b:2".
        return params.substring(0, params.length() - 1);
    }
}
