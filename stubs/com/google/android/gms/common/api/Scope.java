// Stand-in for Play services' OAuth scope (Play services is not here).
package com.google.android.gms.common.api;

public class Scope {
    public Scope(String uri) {
    }
}
