package com.quateno.utils;

/**
 * 地址选择器点确定时回调选中的省、市、区县、街道（名字和下标；某级没有数据时名字为空串、下标为 -1）
 */
public interface OnAddressSelectedListener {
    void onAddressSelected(String provinceName, int provinceIndex, String cityName, int cityIndex,
                           String districtName, int districtIndex, String streetName, int streetIndex);
}
