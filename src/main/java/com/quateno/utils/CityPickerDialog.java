/*
 * Shows a dialog with three wheels for picking a province, a city and, optionally, an area from a
 * nested map of province to city to area list, and passes the confirmed choice to a listener. The
 * constructor stores the data and any preselected names. createDialog and setupButtons then fill
 * each wheel from loadItems and set its position with findSelectedIndex. Scrolling a wheel calls
 * onChanged, which rebuilds the lists below it and keeps the province, city and area fields in
 * step with the wheels. The initialized flag is false while showDialog rebuilds the wheels, so
 * onChanged does not move the lower wheels during that rebuild.
 */
package com.quateno.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.android.library_common.util.DialogBuilder;
import com.common.android.library_custom_dialog.CustomDialog;
import com.quateno.customview.wv.AbstractWheelAdapter;
import com.quateno.customview.wv.AddressModel;
import com.quateno.customview.wv.OnWheelChangedListener;
import com.quateno.customview.wv.WheelView;
import com.quateno.project.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 支持省、市、区(县)三级联动
 * 数据结构：{省：{市：[区、县]}}
 */
public class CityPickerDialog implements OnWheelChangedListener {

    //选择器是否已初始化完成
    boolean initialized=false;
    /**
     * The three wheels are told apart in onChanged by their view ids, not by these references.
     */
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView areaWheel;
    private Context context;
    //当前选中的省、市、县
    String province = "";
    String city = "";
    String area ="";

    /**
     * The insertion order of each LinkedHashMap sets the order on screen. Cities and areas are
     * looked up by the names exactly as stored, including any text after the display separator.
     */
    LinkedHashMap<String, LinkedHashMap<String, List<String>>> regionData;  //地区数据
    OnAddressSelectedListener listener;
    private final static String REGION_FILE = "region.json";
    /**
     * These level codes choose which list loadItems builds and which saved name findSelectedIndex
     * matches. loadItems treats any other code as the province level, while findSelectedIndex
     * treats it as the area level.
     */
    private final static int PROVINCE_LEVEL = 0x01;
    private final static int CITY_LEVEL=0x02;
    private final static int AREA_LEVEL=0x03;
    CustomDialog dialog;


    public CityPickerDialog(Context context,
                            LinkedHashMap<String, LinkedHashMap<String, List<String>>> regionData,
                            String province, String city,
                            OnAddressSelectedListener listener) {
        // This is the two-level form: area starts empty and the area wheel is hidden.
        this(context,regionData,province,city,"",false,listener);
    }

    public CityPickerDialog(Context context,
                            LinkedHashMap<String, LinkedHashMap<String, List<String>>> regionData,
                            String province, String city,String area,boolean isAreaShow,
                            OnAddressSelectedListener listener) {
        super();
        this.context = context;
        this.province = province;
        this.city = city;
        this.area = area;

        View view = LayoutInflater.from(context).inflate(R.layout.pop_city_picker,
                null);
        // The background is grey at alpha 150 out of 255, so the content behind it shows through.
        view.setBackgroundColor(Color.argb(150, 0x48, 0x47, 0x48));

        provinceWheel = (WheelView) view.findViewById(R.id.wv_provice);
        cityWheel = (WheelView) view.findViewById(R.id.wv_city);
        areaWheel = view.findViewById(R.id.wv_area);
        this.regionData = regionData;

        // regionData must already be set here, because createDialog runs setupButtons, which fills
        // every wheel from it.
        dialog= createDialog(DialogBuilder.DialogType.INFO,view);

        // The area wheel is filled either way. Hiding it only changes what is displayed, and
        // confirmSelection still reads it.
        if (isAreaShow){
            areaWheel.setVisibility(View.VISIBLE);
        }else {
            areaWheel.setVisibility(View.GONE);
        }
        this.listener = listener;

    }

    public boolean isDialogShowing(){
        // If there is no dialog, this returns false instead of asking the dialog.
        if (dialog!=null){
            return dialog.isShowing();
        }
        return false;
    }

    public void showDialog(){
        // The wheels are rebuilt with initialized false so that setupWheel can place each wheel on
        // the saved names without onChanged moving the lower wheels back to index 0.
        initialized=false;
        setupButtons();
        dialog.show();
        //是否要初始化
        if (TextUtils.isEmpty(province)){
            // With no saved province, the fields are filled from what the wheels show after the
            // rebuild. That is index 0 for each empty name, so the first province, its first city
            // and that city's first area become the current choice. The size checks skip a wheel
            // whose list is empty.
            province= ((CityPickerDialog.CityWheelAdapter)provinceWheel.getViewAdapter())
                    .getItems().get(provinceWheel.getCurrentItem()).toString();
            if (cityWheel.getViewAdapter().getItemsCount()!=0&&
                    cityWheel.getViewAdapter().getItemsCount()>cityWheel.getCurrentItem()){
                city = ((CityPickerDialog.CityWheelAdapter)cityWheel.getViewAdapter())
                        .getItems().get(cityWheel.getCurrentItem()).toString();
            }
            if (areaWheel.getViewAdapter().getItemsCount()!=0&&
                    areaWheel.getViewAdapter().getItemsCount()>areaWheel.getCurrentItem()){
                area = ((CityPickerDialog.CityWheelAdapter)areaWheel.getViewAdapter())
                        .getItems().get(areaWheel.getCurrentItem()).toString();
            }
        }
        // From here on, a wheel change resets the lower wheels and copies their first entries into
        // the fields.
        initialized=true;

    }


    /**
     * This assigns the dialog field itself before returning it, and setupButtons depends on that
     * when it sets the button texts.
     */
    public CustomDialog createDialog(DialogBuilder.DialogType type, View v)
    {
        // The builder only supplies the colours and icons copied onto the dialog below.
        DialogBuilder dialogBuilder = new DialogBuilder.Builder(context)
                .setTitleBackgroundColor(R.color.color_04)
                .setCancelColor(R.color.color_01)
                .setAlertIcon(android.R.drawable.ic_dialog_alert)
                .setInfoIcon(android.R.drawable.ic_dialog_info)
                .setMessageColor(R.color.color_06)
                .setConfirmColor(R.color.color_01)
                .build();

        //建立对话框
        CustomDialog.clearInstance();
        dialog = CustomDialog.getInstance(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitleBackgroundColor(dialogBuilder.getTitleBackgroundColor());    //标题背景
        dialog.setTitleText((CharSequence) null);
        dialog.setDuration(200);
        dialog.setConfirmTextColor(dialogBuilder.getConfirmColor());    //确定
        dialog.setCancelTextColor(dialogBuilder.getCancelColor());    //取消
        dialog.setMessageTextColor(dialogBuilder.getMessageColor());    //消息
        dialog.setMessageText((CharSequence) null);
        // This needs the dialog field assigned above and regionData set by the constructor. It
        // fills the wheels before the custom view is attached.
        setupButtons();

        if(v != null){
            dialog.setCustomView(v,v.getContext());
        }

        // A null type leaves the icon unset. ALERT gets the alert icon; INFO and any other type
        // get the info icon.
        if(type != null){
            switch (type){
                case INFO:
                    dialog.setIcon(dialogBuilder.getInfoIcon());
                    break;
                case ALERT:
                    dialog.setIcon(dialogBuilder.getAlertIcon());
                    break;
                default:
                    dialog.setIcon(dialogBuilder.getInfoIcon());
                    break;
            }
        }

        return  dialog;

    }


    /**
     * Builds one wheel's list from the current positions of the wheels above it, not from the
     * saved fields, so those wheels must already have their adapter and position. The province
     * level returns all province keys.
     */
    private List<String> loadItems(int level){
        List<String> items= new ArrayList<>();
        if (level ==AREA_LEVEL){

            // For the area level, if the city wheel has no entry at its position, the province's
            // first city is used. An unknown province or city yields null, which the adapter shows
            // as an empty wheel.
            String selectedProvince = ((CityPickerDialog.CityWheelAdapter) provinceWheel.getViewAdapter()).getItems().get(provinceWheel.getCurrentItem()).toString();
            String selectedCity = null;
            if (cityWheel.getViewAdapter().getItemsCount()!=0&&
                    cityWheel.getViewAdapter().getItemsCount()>cityWheel.getCurrentItem()){
                selectedCity = ((CityPickerDialog.CityWheelAdapter) cityWheel.getViewAdapter()).getItems().get(cityWheel.getCurrentItem()).toString();
            }
            //市变化后，区的集合会刷新
            //若市为空，默认加载第一个市对应的区。
            if (TextUtils.isEmpty(selectedCity)){
                LinkedHashMap<String, List<String>> provinceCities = regionData.get(selectedProvince);
                List<String> cityNames = new ArrayList<>();
                if (provinceCities != null) {
                    cityNames.addAll(provinceCities.keySet());
                }
                if (cityNames.size()>0){
                    selectedCity=cityNames.get(0);
                }
            }
            LinkedHashMap<String, List<String>> provinceCities = regionData.get(selectedProvince);
            if (provinceCities != null) {
                // This returns the list object held in regionData, not a copy.
                items = provinceCities.get(selectedCity);
            }
        }else if(level ==CITY_LEVEL){
            String selectedProvince = ((CityPickerDialog.CityWheelAdapter) provinceWheel.getViewAdapter()).getItems().get(provinceWheel.getCurrentItem()).toString();
            // An empty province name falls back to the first province key.
            if (TextUtils.isEmpty(selectedProvince)){
                List<String> provinceNames = new ArrayList<>();
                provinceNames.addAll(regionData.keySet());
                if (provinceNames.size()>0){
                    selectedProvince=provinceNames.get(0);
                }
            }
            LinkedHashMap<String, List<String>> provinceCities = regionData.get(selectedProvince);
            if (provinceCities != null) {
                items.addAll(provinceCities.keySet());
            }
        }else {
            items.addAll(regionData.keySet());
        }

        return items;
    }

    /**
     * 设置省份、城市选择器
     *
     * @param wheel
     * @param level
     */
    private void setupWheel(WheelView wheel,int level) {
        // The order across calls matters: setupButtons sets the province wheel first, so the city
        // and area lists built here see its final position.
        List<String> items = loadItems(level) ;
        wheel.setWheelBackground(R.drawable.wheel_bg_holo);
        wheel.setWheelForeground(R.drawable.wheel_val_holo);
        CityWheelAdapter provinceAdapter = new CityWheelAdapter(
                context, items);
        wheel.setViewAdapter(provinceAdapter);
        //设置wheel false表示数据不循环
        wheel.setCyclic(false);
        wheel.addChangingListener(this);
        // The position is set after the adapter, so the index refers to the new list.
        wheel.setCurrentItem(findSelectedIndex(level));
    }

    /**
     * Returns the wheel index of the saved name for this level. The lists are built from the
     * province and city fields, not from the wheels. An empty name, an unknown parent or no match
     * gives 0.
     */
    private int findSelectedIndex(int level){
        if (level ==PROVINCE_LEVEL
                ){
            if (TextUtils.isEmpty(this.province)){
                return 0;
            }
        }else if(level==CITY_LEVEL){
            if (TextUtils.isEmpty(city)){
                return 0;
            }
        }else {
            if (TextUtils.isEmpty(area)){
                return 0;
            }
        }
        List<String> items= new ArrayList<>();
        if (level ==PROVINCE_LEVEL){
            items.addAll(regionData.keySet());
        }else if(level ==CITY_LEVEL){
            LinkedHashMap<String, List<String>> map = regionData.get(province);
            if (map!=null){
                items.addAll(map.keySet());
            }
        }else {
            LinkedHashMap<String, List<String>> map = regionData.get(province);
            if (map!=null){
                items=map.get(city);
            }
        }
        if (items!=null){
            for (int i = 0; i < items.size(); i++) {
                // Matching is by substring and the first hit wins. With items [AB, B] and saved
                // name B, the result is 0, because AB contains B.
                if (items.get(i).contains(level ==PROVINCE_LEVEL?
                        province:(level ==CITY_LEVEL?city:area))) {
                    return i;
                }
            }
        }
        return 0;
    }


    /**
     * Rebuilds all three wheels from the top down, then sets the cancel and confirm texts and
     * handlers. It runs once from createDialog and again on every showDialog.
     */
    private void setupButtons() {

        setupWheel(provinceWheel,PROVINCE_LEVEL);
        setupWheel(cityWheel,CITY_LEVEL);
        setupWheel(areaWheel,AREA_LEVEL);

        dialog.setCancelText(context.getResources().getString(R.string.btn_cancel));

        dialog.setCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismissDialog();
            }
        });
        dialog.setConfirmText(context.getResources().getString(R.string.sure));
        dialog.setConfirmClick(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                confirmSelection();
            }
        });
    }

    /**
     * pop消失
     */
    public void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * 选择回调
     */
    private void confirmSelection() {
        // Reads the wheels rather than the fields, so the result matches the screen. If the area
        // wheel is empty, area keeps its previous value, which onChanged has already cleared to
        // empty when the new city or province has no areas.
        province= (((CityWheelAdapter) provinceWheel.getViewAdapter()).getItems().get(provinceWheel.getCurrentItem())).toString();
        city = (((CityWheelAdapter) cityWheel.getViewAdapter()).getItems().get(cityWheel.getCurrentItem())).toString();
        if (areaWheel.getViewAdapter().getItemsCount()!=0){
            area =(((CityWheelAdapter) areaWheel.getViewAdapter()).getItems().get(areaWheel.getCurrentItem())).toString();
        }

        AddressModel address = new AddressModel();
        address.setCity(city);
        address.setProvince(province);
        address.setArea(area);


        // The listener may be null; the dialog is dismissed either way.
        if (listener != null) {
            listener.onAddressSelected(address);

        }
        dismissDialog();

    }

    /**
     * wheelview 选择监听时的回调
     */
    @Override
    public void onChanged(WheelView wheel, int oldIndex, int newIndex){
        // On a province change, the city list is rebuilt first, so the area list, which is built
        // from the city wheel's position, belongs to the new province. When initialized is true,
        // both lower wheels go to index 0.
        if (wheel.getId() == R.id.wv_provice) {
            String selectedProvince = ((CityWheelAdapter) wheel.getViewAdapter()).getItems().get(newIndex).toString();
            if (!TextUtils.isEmpty(selectedProvince)){
                province=selectedProvince;
                List<String> itemCity = loadItems(CITY_LEVEL);
                cityWheel.setViewAdapter(new CityWheelAdapter(context, itemCity));
                //默认选择第一位
                if (initialized){
                    cityWheel.setCurrentItem(0);
                }

                List<String> itemArea = loadItems(AREA_LEVEL);
                areaWheel.setViewAdapter(new CityWheelAdapter(context, itemArea));
                //默认选择第一位
                if (initialized) {
                    areaWheel.setCurrentItem(0);
                }

                // Empty lists clear the old names, so a city or area from the previous province is
                // not reported.
                if (itemCity==null||itemCity.size()==0){
                    city="";
                }
                if (itemArea==null||itemArea.size()==0){
                    area="";
                }
                // Copies the newly shown first entries into the fields, so they match the wheels
                // even if confirmSelection skips the area.
                if (initialized){
                    if (cityWheel.getViewAdapter().getItemsCount()!=0&&
                            cityWheel.getViewAdapter().getItemsCount()>cityWheel.getCurrentItem()){
                        city = (((CityWheelAdapter) cityWheel.getViewAdapter()).getItems().get(cityWheel.getCurrentItem())).toString();
                    }
                    if (areaWheel.getViewAdapter().getItemsCount()!=0&&
                            areaWheel.getViewAdapter().getItemsCount()>areaWheel.getCurrentItem()){
                        area = (((CityWheelAdapter) areaWheel.getViewAdapter()).getItems().get(areaWheel.getCurrentItem())).toString();
                    }
                }

            }

        }else if (wheel.getId() == R.id.wv_city) {
            // On a city change, only the area list is rebuilt. When initialized is true, its first
            // entry becomes the current area.
            String selectedCity = (((CityWheelAdapter) wheel.getViewAdapter()).getItems().get(newIndex)).toString();
            if (!TextUtils.isEmpty(selectedCity)){
                city=selectedCity;
                List<String> itemArea = loadItems(AREA_LEVEL);
                areaWheel.setViewAdapter(new CityWheelAdapter(context, itemArea));
                //默认选择第一位
                if (initialized){
                    areaWheel.setCurrentItem(0);
                    if (areaWheel.getViewAdapter().getItemsCount()!=0&&
                            areaWheel.getViewAdapter().getItemsCount()>areaWheel.getCurrentItem()){
                        area = (((CityWheelAdapter) areaWheel.getViewAdapter()).getItems().get(areaWheel.getCurrentItem())).toString();
                    }
                }
                if (itemArea==null||itemArea.size()==0){
                    area="";
                }
            }
        } else if (wheel.getId() == R.id.wv_area) {
            String selectedArea = (((CityWheelAdapter) wheel.getViewAdapter()).getItems().get(newIndex)).toString();
            if (!TextUtils.isEmpty(selectedArea)){
                // An area change affects no other wheel, so only the field is updated.
                area = selectedArea;
            }
        }
    }


    /**
     * Called once when confirm is pressed. The model holds the full stored strings, not just the
     * displayed part.
     */
    public interface OnAddressSelectedListener {

        /**
         * 点击确定时的回调
         * @param address  地址
         */
        void onAddressSelected(AddressModel address);
    }

    /**
     * Feeds one name list to a wheel; getItems exposes that same list for reading the selection
     * back.
     */
    public class CityWheelAdapter extends AbstractWheelAdapter {
        private List<String> items = null;

        protected CityWheelAdapter(Context context, List<String> items) {
            super(context, R.layout.item_wheelview_city, 0);
            this.items = items;
            setItemTextResource(R.id.tv_item);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }

        public List<String> getItems() {
            return items;
        }


        @Override
        public int getItemsCount() {
            // A null list, such as an area list missing from regionData, counts as zero items.
            return (items != null) ? items.size() : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            String item = items.get(index);
            // Only the text before the separator marker is shown. The full string stays in
            // getItems, and that is what the dialog stores and reports.
            return item.split("_#QZSP#_")[0];
        }
    }
}
