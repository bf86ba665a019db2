package com.quateno.bean.system;

/**
 * 服务器时间（sys/time）的结果，调用方不读取其内容
 */
public class BN_Time {
}
