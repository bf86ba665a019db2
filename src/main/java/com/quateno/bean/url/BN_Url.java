package com.quateno.bean.url;

/**
 * 上传图片（upload/image）的结果，调用方不读取其内容
 */
public class BN_Url {
}
