package com.quateno.bean.op;

/**
 * 首页banner（op/index/banner）的结果，调用方不读取其内容
 */
public class BN_BannerArrayVo {
}
