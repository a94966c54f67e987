/*
 * One element of the JSON array kept as text in DataBaseResult.pimage.
 */
package com.pellenex.baseapp.server;

public class ThumbResult {
    private String path;

    public String getPath() { return path; }
}
