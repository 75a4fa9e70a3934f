/*
 * Declares a single hook through which a plugin accepts the shared CDVListener.
 */
package com.prinero.games;

public interface ICDVPlay1717Plugin {
    void setListener(CDVListener listener);
}
