/*
 * Holds one settable type string and nothing else.
 */
package com.pellenex.baseapp.server;

public class BusResult {
    private String type;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
