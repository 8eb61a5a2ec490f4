// Stand-in for the Getui push SDK's com.igexin.sdk.message.GTCmdMessage, which no registry serves:
// the answer to a command such as setTag, told apart by its action.
package com.igexin.sdk.message;

public class GTCmdMessage {

    private int action;

    public int getAction() {
        return action;
    }
}
