/*
 * Shows an address picker as a full-width dialog pinned to the bottom of the screen, 350 dp tall.
 * Every constructor builds an AddressPickerView from the given address list and uses its view as
 * the content. The public setters only forward settings, the selection and listeners to that view.
 */
package com.quateno.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.quateno.project.R;

import java.util.List;

/**
 * 对话框方式的收货地址选择器
 */
public class AddressPickerDialog extends Dialog {
    /**
     * Assigned in initView, which every constructor calls, so the forwarding setters never see it
     * null.
     */
    private AddressPickerView contentView;

    public AddressPickerDialog(Context context, List<AddressItem> addressDataList) {
        // Falls back to the bottom_dialog style when no theme is given.
        super(context, R.style.bottom_dialog);
        initView(context, addressDataList);
    }
    
    public AddressPickerDialog(Context context, int themeResId, List<AddressItem> addressDataList) {
        super(context, themeResId);
        initView(context, addressDataList);
    }
    
    public AddressPickerDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener, List<AddressItem> addressDataList) {
        super(context, cancelable, cancelListener);
        initView(context, addressDataList);
    }
    
    private void initView(Context context, List<AddressItem> addressDataList) {
        contentView = new AddressPickerView(context, addressDataList);
        setContentView(contentView.createView());
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is fixed in dp, so the dialog takes the same physical height on any screen
        // density.
        lp.height = dpToPx(context, 350f);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }
    
    /**
     * Rounds up rather than truncating. For example, density 2.75 × 350 dp = 962.5, which becomes
     * 963 px, so a fractional result never loses a pixel.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) Math.ceil(scale * dpValue);
    }
    
    /**
     * 设置省级下标
     * @param provinceIndex 下标
     */
    public void setProvinceIndex(int provinceIndex) {
        contentView.setProvinceIndex(provinceIndex);
    }
    
    /**
     * 设置城市下标
     * @param cityIndex 下标
     */
    public void setCityIndex(int cityIndex) {
        contentView.setCityIndex(cityIndex);
    }
    
    /**
     * 设置区县下标
     * @param districtIndex 下标
     */
    public void setDistrictIndex(int districtIndex) {
        contentView.setDistrictIndex(districtIndex);
    }
    
    public void setDialogDismisListener(AddressPickerView.OnDialogCloseListener listener) {
        contentView.setOnDialogCloseListener(listener);
    }
    
    /**
     * 设置地址数据
     * @param addressData 地址数据
     */
    public void setAddressData(AddressPickerView.AddressData addressData) {
        contentView.setAddressData(addressData);
    }
    
    /**
     * 设置选项高度
     * @param itemHeight 高度
     */
    public void setItemHeight(float itemHeight) {
        contentView.setItemHeight(itemHeight);
    }
    
    /**
     * 设置显示行数
     * @param visibleItemCount 个数
     */
    public void setVisibleItemCount(int visibleItemCount) {
        contentView.setVisibleItemCount(visibleItemCount);
    }
    
    /**
     * 设置标题文字
     * @param titleText 文字
     */
    public void setTitleText(String titleText) {
        contentView.setTitleText(titleText);
    }
    
    /**
     * 设置被选择的地址下标
     * @param provinceName 省名字
     * @param provinceIndex 省下标
     * @param cityName 市名字
     * @param cityIndex 市下标
     * @param districtName 区县名字
     * @param districtIndex 区县下标
     * @param streetName 街道名字
     * @param streetIndex 街道下标
     */
    public void setSelectedAddress(String provinceName, int provinceIndex,
            String cityName, int cityIndex, String districtName, int districtIndex, String streetName, int streetIndex) {
        // Passes both the names and the indexes for all four levels (province, city, district,
        // street) through unchanged.
        contentView.setSelectedAddress(provinceName, provinceIndex, cityName, cityIndex, districtName, districtIndex, streetName, streetIndex);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        contentView.setOnAddressSelectedListener(listener);
    }
}
