/*
 * Keeps one process-wide stack of Activity references that screens register through addActivity or
 * pushActivity, and offers lookups, removals and bulk finishing over it. The stack is a static
 * field created lazily by those two adding methods, so an add or push must happen before the other
 * instance methods, which use the stack directly. Finishing methods remove an entry from the stack
 * and call finish() on it. Static helpers query the system ActivityManager for running tasks,
 * bring a task to the front, or launch the home screen and end the process.
 */
package com.common.android.library_common.util_common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.common.android.library_common.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Stack;

/**
 * activity管理器
 * 提供注册activity,管理activity的功能
 */
public class ActivityMgr extends Activity{
	/**
	 * Shared object, created on the first getInstance call and reused afterwards.
	 */
	private static ActivityMgr instance;
	private ActivityMgr() {
	}
	public static ActivityMgr getInstance() {
		if (instance == null)
			 instance = new ActivityMgr();
		return instance;
	}
	private static final String TAG = ActivityMgr.class.getSimpleName();
	/**
	 * Static, so every caller sees the same stack. It stays null until the first addActivity or
	 * pushActivity. Stack extends Vector, so index 0 is the oldest entry while peek and pop act on
	 * the newest.
	 */
	private static Stack<Activity> activityStack; //用来窗口管理的容器
	/**
	 * 向栈中添加一个Activity
	 * @param activity
	 * @return 添加的Activity
	 */
	public	 synchronized   Activity addActivity(Activity activity)
	{
		if(activityStack == null) /* 做简单的容错处理 */
			activityStack = new Stack<Activity>();
		// add appends at the end, just as push does, so an added activity becomes the top.
		activityStack.add(activity);
		Logger.debug("activityStack size---->" + activityStack.size());
		return activity;
	}
	
	/**
	 * 从Stack中删除指定的Activity
	 * @param index
	 * @return  删除的Activity
	 */
	public	 synchronized   Activity removeActivity(int index)
	{
		// Index counts from the bottom (0 is the first added), unlike searchActivity, which counts
		// from the top.
		return  activityStack.remove(index);
	}

	public	 Stack<Activity> getActivityStack(){
	    return  activityStack;
	}
	/**
	 * Keeps entries by class rather than by identity: every instance of self's class or a subclass
	 * survives, and every other entry is finished and removed.
	 */
	public  void finishOtherActivities(Activity self){
	    if(activityStack!=null){
	        for (int i=0;i<activityStack.size();i++) {
                Class selfClass=self.getClass();
                Activity activity=activityStack.get(i);
                if(!selfClass.isInstance(activity)){
                    activity.finish();
                    removeActivityIfPresent(activity);
                    // Removal shifts later entries down by one, so i steps back to re-examine the
                    // same slot. With [A, B, Self], A is removed at i=0 and B, now at 0, is
                    // checked next instead of being skipped.
                    i--;
                }
            }
        }


    }
	/**
	 * 弹出栈顶的Activity
	 * @return 弹出的Activity对象
	 */
	public  	synchronized    Activity popActivity()
	{
		// Throws EmptyStackException when the stack is empty.
		return activityStack.pop();
	}
	
	/**
	 * push一个Activity
	 * @param activity
	 * @return 压入的Activity对象
	 */
	public  	synchronized    Activity pushActivity(Activity activity)
	{
		if(activityStack == null) /* 做简单的容错处理 */
			activityStack = new Stack<Activity>();
		Activity pushed = activityStack.push(activity);  /* 将Activity压入栈中 */
		Logger.debug("push size--->" + activityStack.size());
		return pushed;
	}
	
	/**
	 * 从Stack中删除指定的Activity
	 * @param activity
	 */
	 public void removeActivity(Activity activity)
	{
		if(activity != null)
		{
			 // Removes only the first entry equal to the activity; nothing happens if it is
			 // absent.
			 activityStack.remove(activity);
		}
	}
	
	/**
	 * 查出Activity在Stack中的位置
	 * @param activity
	 * @return Stack中的位置
	 */
	public		synchronized    int searchActivity(Activity activity)
	{
		// Result is 1-based from the top, or -1 if absent: with [A, B, C], C gives 1 and A gives
		// 3.
		return activityStack.search(activity);
	}

	public		synchronized    boolean containsActivity(Activity activity)
	{
		return activityStack.contains(activity);
	}
	
	/**
	 * 结束一个Activity
	 * @param activity
	 */
	public void finishActivity(Activity activity)
	{
		if(activity != null)
		{
			// Dropped from the stack before finish() so the manager no longer holds it.
			activityStack.remove(activity);
			activity.finish();
		}
	}
	public boolean isTopActivity(Activity activity){
		boolean isTop = false;
		// Compares by identity with the top entry; peek throws EmptyStackException on an empty
		// stack.
		if(activity != null && activity == activityStack.peek()){
			isTop = true;
		}
		Logger.e(" isTopActivity -- "+activity + " -- is" + isTop);
		return isTop;
	}
	/**
	 * 结束所有的Activity
	 */
	public		void finishAllActivities()
	{try {
    // Walks from the top down, so each removal done by finishActivity only shifts slots already
    // visited. With size 3, i runs 2, 1, 0.
    for(int i = getStackSize()-1;i >= 0;i--)
    {
    	 Logger.debug("  ???? size-->"+getStackSize());
        // Null entries are only logged; the clear after the loop drops them.
        if(activityStack.get(i)!=null) {
        	Logger.debug(" finish activityStack "+i+":-->"+activityStack.get(i).getClass().getName());
        	finishActivity(activityStack.get(i));
		}else{
			Logger.debug(" finish activityStack  null "+i);
		}
    }
	}catch (Exception e) {
		e.printStackTrace();
	}
    Logger.debug("  ???? size-->" + getStackSize());
    // Runs even when the loop ended early on an exception, so the stack always ends up empty.
    activityStack.clear();
	}

	public static String getTopActivityName  (Context context){
		String topActivityClassName=null;
		ActivityManager activityManager =
				(ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		// Asks for at most one task, the most recent; an empty list leaves the result null.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		if(runningTaskInfos != null && runningTaskInfos.size()>0){
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			topActivityClassName=topActivity.getClassName();
		}
		return topActivityClassName;
	}

	public		synchronized    boolean removeActivityIfPresent(Activity task)
	{
		return activityStack.remove(task);
	}
	
	/**
	 * Stack是否为空  @return 栈是否为空
	 */
	public   	  boolean isStackEmpty()
	{
		return activityStack.empty();
	}
	/**
	 * 获得栈中的Activity数目
	 * @return 栈中的Activity数目
	 */
	public		synchronized     int   getStackSize()
	{
		return activityStack.size();
	}
	/**
	 * 删除Execution Stack 中的一系列Activity
	 * @param activitys
	 * @return 删除Execution Stack 中的一系列Activity
	 */
	public		synchronized   	  boolean removeActivities(Collection<Activity> activitys)
	{
		return activityStack.removeAll(activitys);
	}

	public		synchronized    Activity getTopActivity()
	{
		return activityStack.peek();
	}
	public		synchronized     Activity getActivity(int index)
	{
		return activityStack.get(index);
	}
	/**
	 * Loops over a copy so that removing from activityStack inside the loop does not break the
	 * iteration. Matches the exact class only; subclasses are kept, unlike in
	 * finishOtherActivities.
	 */
	public void finishActivitiesByClass(Class<?> cls) {
		if (activityStack != null) {
			for (Activity activity : new ArrayList<>(activityStack)) {// 关闭任务栈中该类的所有活动
				if (activity.getClass().equals(cls)) {
					activityStack.remove(activity);
					finishActivity(activity);
				}
			}
		}
	}

	public static void logRunningTasks(Context context){
		ActivityManager am = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runInfo = am.getRunningTasks(30);
		Logger.info("runInfo:--->"+runInfo.size());
		for(int i=0;i<runInfo.size();i++){
			ActivityManager.RunningTaskInfo taskInfo=runInfo.get(i);
			Logger.info("runInfo:base--->"+taskInfo.baseActivity.getClassName());
			Logger.info("runInfo:top--->"+taskInfo.topActivity.getClassName());
		}
	}
	/**
	 * With isExiting false the finally block ends the process after finishAllActivities, even if
	 * it threw. With true, activities are finished and the process keeps running.
	 */
	public void exitApp(Boolean isExiting) {
		try {
			finishAllActivities();
		}catch (Exception e){
			if (!isExiting)
				System.exit(0);
		}finally {
			if (!isExiting)
				System.exit(0);
		}
	}

	/**
	 * Returns the first of up to 30 tasks whose base activity class name equals baseActivityClassName, or null
	 * if none match.
	 */
	public static ActivityManager.RunningTaskInfo findRunningTask( Context context ,String baseActivityClassName) {
		ActivityManager.RunningTaskInfo resultTaskInfo=null;
		ActivityManager am = (ActivityManager) context.getSystemService( android.content.Context.ACTIVITY_SERVICE );
		List<ActivityManager.RunningTaskInfo> runInfo = am.getRunningTasks( 30 );
		// Stops at the first task whose base activity matches; only non-matching names are logged.
		for (int i = 0; i < runInfo.size(); i++) {
			ActivityManager.RunningTaskInfo taskInfo = runInfo.get( i );
			String clsName = taskInfo.baseActivity.getClassName();
			if (clsName.equals( baseActivityClassName )) {
				resultTaskInfo=taskInfo;
				break;
			}
			Logger.debug( "runInfo:--->" + clsName );
		}
		return resultTaskInfo;
	}

	public static void moveTaskToFront( Context context, int taskId) {
		ActivityManager am = (ActivityManager) context.getSystemService( android.content.Context.ACTIVITY_SERVICE );
		// MOVE_TASK_WITH_HOME also places the home screen behind the task.
		am.moveTaskToFront(taskId,ActivityManager.MOVE_TASK_WITH_HOME);
	}

	public static void  exitToHome(Context context){
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK is required when the Context passed in is not an Activity.
		intent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// The process ends right after the home intent is sent to the system.
		System.exit(0);
	}


}
