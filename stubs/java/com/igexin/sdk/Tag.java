// Stand-in for the Getui push SDK's com.igexin.sdk.Tag, which no registry serves.
package com.igexin.sdk;

public class Tag {

    public void setName(String name) {
    }
}
