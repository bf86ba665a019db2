package com.quateno.ttldx.base;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 多Item Adapter
 */
 public abstract class BaseMultiItemQuickAdapterSub<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
     
     
     /**
      * Every type-to-layout pair from getLayoutTypes() is registered here, before any subclass
      * field is set, so the map must not depend on those fields. A null or empty map registers no
      * types.
      */
     public BaseMultiItemQuickAdapterSub(List<T> data) {
         super(data);
         HashMap<Integer, Integer> layoutTypes = getLayoutTypes();
         if (layoutTypes != null && !layoutTypes.isEmpty()) {
         	Set<Integer> keySet = layoutTypes.keySet();
         	for (Integer key : keySet) {
         		addItemType(key,layoutTypes.get(key));
 			}
         }
     }
     
     /**
      * Forwards to convertItem, so a subclass implements only that and the layout map.
      */
     @Override
     protected void convert(BaseViewHolder helper, T item) {
     	convertItem(helper, item);
     }

	/**
	 * item类型与布局id的对应关系
	 */
	public abstract HashMap<Integer, Integer> getLayoutTypes();
	
    /**
     * 适配item
     * 
     * @param helper 控件容器
     * @param item 对应的item数据
     */
    public abstract void convertItem(BaseViewHolder helper, T item);
    
    
}
