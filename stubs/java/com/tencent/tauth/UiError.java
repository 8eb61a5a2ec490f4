// Stand-in for the QQ open SDK's com.tencent.tauth.UiError, which no registry serves.
package com.tencent.tauth;

public class UiError {
}
