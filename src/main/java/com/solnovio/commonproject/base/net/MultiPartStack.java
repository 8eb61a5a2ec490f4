package com.solnovio.commonproject.base.net;

import com.android.volley.toolbox.HurlStack;

/**
 * 上传文件队列用的HttpStack：MultiPartStringRequest自己生成multipart body
 */
public class MultiPartStack extends HurlStack {
}
