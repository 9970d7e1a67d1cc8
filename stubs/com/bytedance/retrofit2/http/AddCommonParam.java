// Stand-in for the network library's @AddCommonParam annotation.
package com.bytedance.retrofit2.http;

public @interface AddCommonParam {}
