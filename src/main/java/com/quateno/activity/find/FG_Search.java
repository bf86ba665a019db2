/*
 * Runs the search screen, which shows a discovery list until the user searches and then shows
 * results in its place. Views are built in a fixed order: the list and its adapter first, then the
 * list header, then the data. The data is operation JSON read from PrefStore. If none is cached,
 * the fragment posts an event asking for it, and an ET_Find refresh event reloads it later.
 * applyOperateData parses that JSON, shows hot keys and fills the adapter with groups, then two
 * network calls attach video lists to matching content elements. A keyboard search, the search
 * button or a hot key tap calls showSearchResult, which hides the list and puts a
 * FG_SearchCategotyRecycle child in ll_search_content; clearing the text shows the list again.
 */
package com.quateno.activity.find;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import app.api.content.NetworkApi;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.fragment.customview.ClearEditText;
import com.common.android.library_common.fragment.customview.FixGridLayout;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.utils.ClickUtils;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.find.adapter.AD_Find_Recycle;
import com.quateno.activity.my.FG_Login;
import com.quateno.activity.my.FG_UploadVideo;
import com.quateno.bean.VideoData;
import com.quateno.bean.eventtypes.ET_Find;
import com.quateno.bean.eventtypes.ET_HomePageDataSpecailLogic;
import com.quateno.bean.find.BN_Operate;
import com.quateno.bean.find.ContentElementResponseListBean;
import com.quateno.bean.find.GcOperationContentGroupResponseListBean;
import com.quateno.project.R;
import com.quateno.utils.EventUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FG_Search extends FG_Tab implements OnRefreshListener
{

	@BindView(R.id.recyclerview)
	IRecyclerView recyclerview;

	@BindView(R.id.ll_find_search)
	LinearLayout ll_find_search;

	@BindView(R.id.ll_search_content)
	LinearLayout ll_search_content;

	@BindView(R.id.et_key)
	ClearEditText et_key;

	@BindView(R.id.tv_search)
	TextView tv_search;

	/**
	 * Set from the header inflated in initHeaderView, so it is null before that call.
	 */
	protected LinearLayout noDataLayout;
	
	protected TextView uploadVideoView;

    /**
     * Hot key container and grid from the header; showHotKeys fills hotKeyGrid, so the header must
     * already exist when data is applied.
     */
    protected LinearLayout hotKeyLayout;
	protected FixGridLayout hotKeyGrid;

	/**
	 * The list handed to AD_Find_Recycle when the adapter is built in initViews.
	 */
	protected List<GcOperationContentGroupResponseListBean> operateList =new ArrayList<>();
	protected AD_Find_Recycle adapter;
	protected int page=1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set in onCreate, before the view is made, because onEventMainThread can only receive
		// ET_Find while the fragment takes part in EventBus delivery.
		this.setNeedEventBus(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View bindView = bindView(R.layout.fg_search, container);
		View baseView = addChildView(bindView, "");
		EventUtils.onEvent("search_page_view");
		// The order matters: initViews creates the adapter and initHeaderView creates hotKeyGrid,
		// and loadFindData may call applyOperateData at once, which uses both.
		initViews();
		initHeaderView();
		hideKeyboard();
		loadFindData();
		return baseView;
	}

	private void loadFindData()
	{
		// An absent value reads as "", which takes the else branch below.
		String findData = new PrefStore(LibraryApplication.getAppContext(), AppConstants.findDataKey).getString(AppConstants.findDataContentKey, "");
		if (!TextUtils.isEmpty(findData))
		{
			applyOperateData(findData);
		}else
		{
			// Nothing is shown yet; when an ET_Find refresh event arrives, onEventMainThread calls
			// loadFindData again to read the cache.
			EventBus.getDefault().post(new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_FIND_DATA_STRUCT));
		}
	}
	private void initViews()
	{

		GradientDrawable drawable = DrawableFactory.create(this.getActivity(),
				DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.find_search_bg_color), getResources()
						.getColor(R.color.find_search_bg_color), 0,20);
		ll_find_search.setBackgroundDrawable(drawable);
		LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
		recyclerview.setLayoutManager(layoutManager);
		recyclerview.setOnRefreshListener(this);
		// The host activity is cast to AC_Base, so this fragment must live in an AC_Base or a
		// ClassCastException is thrown here.
		adapter =new AD_Find_Recycle((AC_Base) getActivity(),operateList);
		recyclerview.setIAdapter(adapter);
		adapter.notifyDataSetChanged();

		// Returning false lets the edit text still handle the touch (focus, cursor); the listener
		// only logs when the finger lifts.
		et_key.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction()==MotionEvent.ACTION_UP)
					EventUtils.onEvent("search_enter_click");
				return false;
			}
		});
		et_key.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Any edit that leaves the field empty, including the clear action, hides the
				// results and shows the discovery list again; non-empty edits do nothing here.
				if(TextUtils.isEmpty(et_key.getText().toString())){
					showSearchResult(false,"");
				}
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
		et_key.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only the keyboard's search action starts a search; other actions return false so
				// their default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					search();
					return true;
				}
				return false;
			}
		});
		recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
			{
				super.onScrollStateChanged(recyclerView, newState);
				// Logs once each time a scroll comes to rest.
				if(newState == RecyclerView.SCROLL_STATE_IDLE){
					EventUtils.onEvent("search_page_sliding");
				}
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

			}
		});

	}

	protected void applyOperateData(String buffer)
	{
		// The whole cached string is parsed into BN_Operate entries; malformed JSON makes Gson
		// throw here.
		List<BN_Operate> operates = new Gson().fromJson(buffer, new TypeToken<List<BN_Operate>>()
		{ }.getType());
		// Only the first entry with code "p_01" is used, and only its first content group; that
		// group's element names become the hot key labels.
		BN_Operate hotKeyOperate = Stream.of(operates).filter(operate -> operate.getCode().equals("p_01")).findFirst().orElse(null);
		if (hotKeyOperate != null && hotKeyOperate.getGcOperationContentGroupResponseList().size() > 0)
		{
			List<String> tags = Stream.of(hotKeyOperate.getGcOperationContentGroupResponseList().get(0).getContentElementResponseList()).map(bean -> bean.getName()).collect(Collectors.toList());
			showHotKeys(tags);
		}

		// Groups from an earlier load are dropped so that a reload does not stack them.
		adapter.getData().clear();
		adapter.notifyDataSetChanged();

		// Collects the content element codes of the "p_08" groups; these are the tags whose videos
		// are requested below.
		List<String> tags=new ArrayList<>();
		// The "p_07" groups are added before the "p_08" groups, which fixes their order in the
		// list.
		BN_Operate specialOperate=Stream.of(operates).filter(operate->operate.getCode().equals("p_07")).findFirst().orElse(null);
		if(specialOperate!=null&&specialOperate.getGcOperationContentGroupResponseList().size()>0){
			List<GcOperationContentGroupResponseListBean> specialObject = specialOperate.getGcOperationContentGroupResponseList();
		 	adapter.addData(specialObject);
		}

		BN_Operate tagsOperate=Stream.of(operates).filter(operate->operate.getCode().equals("p_08")).findFirst().orElse(null);
		if(tagsOperate!=null&&tagsOperate.getGcOperationContentGroupResponseList().size()>0){
            List<GcOperationContentGroupResponseListBean> findObject = tagsOperate.getGcOperationContentGroupResponseList();
			adapter.addData(findObject);
            Stream.of(findObject).forEach(groupItem->{
				tags.addAll(Stream.of(groupItem.getContentElementResponseList()).map(item->item.getCode()).collect(Collectors.toList()));
			});
		}

		//按照tag加载
		List<String> distinctTags = Stream.of(tags).distinct().collect(Collectors.toList());
		// One request covers all tags; the reply is a map from tag code to VideoData, looked up by
		// the same codes below.
		NetworkApi.loadVideosByTags(getActivity(),  distinctTags, 1, 3, new ResultSubscriber<Map<String, VideoData>>(getActivity()) {

			@Override
			protected void onSuccess(Map<String, VideoData> datas)
			{
				List<GcOperationContentGroupResponseListBean> operatelist = adapter.getData();
				 // For each tag, every group in the adapter is searched and its first element with
				 // that code gets the tag's video list, so a code present in several groups is
				 // filled in each.
				 Stream.of(distinctTags).forEach(key-> {
					 Stream.of(operatelist).forEach(bean->{
						 ContentElementResponseListBean operate = Stream.of(bean.getContentElementResponseList()).filter(key1 -> key1.getCode().equals(key)).findFirst().orElse(null);
						 if(operate!=null)  operate.setList(datas.get(key).getList());
					 });
				 });
				adapter.notifyDataSetChanged();
			}

			@Override
			protected void onApiError(BN_Exception e) {
				ToastUtil.show(LibraryApplication.getAppContext(), e.getErrorDesc());
			}
		}, false, mLifeCycleEvents);

		//按照key加载
		NetworkApi.loadVideosByTag(getActivity(),  "video_setting_rank","all", 1, 3, new ResultSubscriber<VideoData>(getActivity()) {

			@Override
			protected void onSuccess(VideoData videoData) {
				List items=videoData.getList();
				List<GcOperationContentGroupResponseListBean> operatelist = adapter.getData();
				Stream.of(operatelist).forEach(bean->{
					// Checks every group, not only the "p_07" or "p_08" ones, and fills the first
					// matching element in each.
					ContentElementResponseListBean operate = Stream.of(bean.getContentElementResponseList()).filter(key -> key.getCode().equals("video_setting_rank")).findFirst().orElse(null);
					if(operate!=null)  operate.setList(items);
				});
				adapter.notifyDataSetChanged();
			}

			@Override
			protected void onApiError(BN_Exception e) {
				ToastUtil.show(LibraryApplication.getAppContext(), e.getErrorDesc());
			}
		}, false, mLifeCycleEvents);

	}

	protected void search(){
		// An empty keyword shows the hint text as a toast and leaves the current view unchanged.
		if(TextUtils.isEmpty(et_key.getText().toString())){
			ToastUtil.show(LibraryApplication.getAppContext(),getResources().getString(R.string.search_input_hint));
			return;
		}
		showSearchResult(true,et_key.getText().toString());
	}

	protected void initHeaderView()
	{
		// Inflated without a parent and added as the list header at the end of this method; it
		// holds the no-data area, the upload button and the hot key area.
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fg_search_header, null);
		noDataLayout=(LinearLayout)headerView.findViewById(R.id.ll_no_data_search);

		uploadVideoView = (TextView) headerView.findViewById(R.id.tv_upload_video);
		uploadVideoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// ClickUtils filters out rapid repeated taps.
				if (!ClickUtils.isValidClick())
					return;
					// A missing flag counts as not logged in, which routes to the login page
					// instead of the upload page.
					if (!userSharedPreferences.getBoolean("S_PHONE_STATUS", false))
					{
						ToastUtil.show(getActivity(), "登录后才可以上传视频");
						Intent intent = AC_ContainFGBase.createIntent(getActivity(), FG_Login.class.getName(), "");
						// Stores JUMP_STATUS as 2 in the LOGIN_STATUS store before the login page
						// starts.
						new PrefStore(LibraryApplication.getAppContext(), "LOGIN_STATUS").put("JUMP_STATUS", Integer.valueOf(2));
						startActivity(intent);

						return;
					}
					Intent intent = AC_ContainFGBase.createIntent(getActivity(), FG_UploadVideo.class.getName(), "");
					startActivity(intent);

			}
		});

		hotKeyLayout=(LinearLayout)headerView.findViewById(R.id.ll_hot_key);
		hotKeyGrid=(FixGridLayout) headerView.findViewById(R.id.fix_grid);

		this.recyclerview.addHeaderView(headerView);

	}

	/**
	 * tv_search and iv_back clicks reach here through the debouncing listeners set in
	 * FG_Search_ViewBinding.
	 */
	@OnClick({R.id.iv_back,R.id.tv_search})
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_back:
				EventUtils.onEvent("search_page_quit");
				finishActivity();
				break;
			case R.id.tv_search:
				search();
				break;


		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ET_Find event)
	{
		// Only the refresh task id reloads; applyOperateData then clears the old groups before
		// adding new ones.
		if(event.taskId == ET_Find.TASKID_FIND_DATA_REFRESH)
          loadFindData();
	}


	@Override
	public void onRefresh()
	{

	}


	/**
	 * With show true, a new result fragment for key replaces any earlier one in ll_search_content;
	 * with show false the container is only hidden and its fragment stays.
	 */
	protected void showSearchResult(boolean show,String key){
		hideKeyboard();
		if(show){
			ll_search_content.setVisibility(View.VISIBLE);
			recyclerview.setVisibility(View.GONE);

			FG_SearchCategotyRecycle fGSearchRecycle=new FG_SearchCategotyRecycle();
			fGSearchRecycle.setArguments(FG_SearchCategotyRecycle.createArguments(key));
			FragmentTransaction transaction=getChildFragmentManager().beginTransaction();
			transaction.replace(R.id.ll_search_content , fGSearchRecycle);
			// Commits even after the state is saved; in that case the change is not restored if
			// the activity is recreated.
			transaction.commitAllowingStateLoss();
		}else {
			ll_search_content.setVisibility(View.GONE);
			recyclerview.setVisibility(View.VISIBLE);
		}

	}

	private void showHotKeys(List<String> tags)
	{
		// Cleared first so a repeated load does not add the same chips twice.
		hotKeyGrid.removeAllViews();
		int size=tags.size();
		for(int i=0;i<size;i++){
			// Empty names are skipped, but i still counts them, so each chip keeps the position of
			// its label in tags.
			if(!tags.get(i).equals("")){
				final LayoutInflater inflater=getActivity().getLayoutInflater();
				View view=inflater.inflate(R.layout.tag_content,null);
				final TextView textView=(TextView) view.findViewById(R.id.btn);
				GradientDrawable drawable = DrawableFactory.create(this.getActivity(),
						DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.find_search_bg_color), getResources()
								.getColor(R.color.find_search_bg_color), 0,16);
				textView.setText(tags.get(i));
				textView.setBackgroundDrawable(drawable);
				textView.setTag(i);
				hotKeyGrid.addView(view);
				final int index=i;
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Reads the label by its original index; setText gives a non-empty field,
						// so the text watcher does not hide the results that the next line shows.
						String key=tags.get(index);
						Map<String,String> map=new HashMap<>();
						map.put("words",key);
						EventUtils.onEvent("hot_search_click",map);
						et_key.setText(key);
						showSearchResult(true,key);
					}
				});
			}
		}
	}

}
