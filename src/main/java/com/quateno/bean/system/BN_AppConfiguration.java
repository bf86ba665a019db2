package com.quateno.bean.system;

/**
 * 系统配置（sys/appConfig）的结果，调用方不读取其内容
 */
public class BN_AppConfiguration {
}
