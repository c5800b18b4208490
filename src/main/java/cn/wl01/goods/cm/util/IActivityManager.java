package cn.wl01.goods.cm.util;

import android.app.Activity;
import android.content.Intent;

import cn.wl01.app.goods.R;

import java.util.LinkedList;

/**
 * 类摘要：Activity 容器管理，封装堆栈方式
 */
public class IActivityManager {
    
    private IActivityManager() {
    
    }
    
    private static IActivityManager instance = null;
    
    /**
     * Static and shared by all callers. It is null until the first addActivity and kept oldest
     * first, so the last element is the top.
     */
    private static LinkedList<Activity> actsContainer = null;
    
    public static IActivityManager getInstance() {
        if (instance == null) {
            return instance = new IActivityManager();
        }
        else {
            return instance;
        }
    }
    
    //当前ACT的数量
    public  static int getActsNo(){
       return actsContainer != null  && !actsContainer.isEmpty() ? actsContainer.size():0;
    }
    
    /**
     * 添加 Activity 注意.. "自己当前" 的 Activity
     * @param act
     * @return
     */
    public IActivityManager addActivity(Activity act) {
        if (actsContainer == null) {
            actsContainer = new LinkedList<Activity>();
        }
        actsContainer.add(act);
        return instance;
    }
    
    //获取栈顶Activity
    public static Activity getCurrentAct(){
       // Throws NullPointerException if addActivity has never been called; returns null when the
       // list is empty.
       return  !actsContainer.isEmpty() ? actsContainer.getLast():null;
    }
    
    
    /**
     * 方法简述:从容器中移除指定的Activity(不结束它)
     * @param act
     */
    public void removeCurrentAct(Activity act){
        actsContainer.remove(act);
    }

    /**
     * 方法简述: 结束指定的Activity
     * @param act
     */
    public void finishActivity(Activity act){
        if (act != null ) {
            actsContainer.remove(act);
            // The activity leaves the list before it finishes. overridePendingTransition must
            // follow finish for the exit animation to apply.
            act.finish();
            act.overridePendingTransition(R.anim.none_to, R.anim.out_to_right);
        }
    }

    /**
     * 方法简述: 结束指定类名的Activity
     * @param class1
     */
    public void finishActivity(Class<?> class1){
        // Walks backwards because finishActivity removes entries, which keeps the lower indexes
        // valid. Only exact class matches are finished, not subclasses.
        for(int x=actsContainer.size()-1;x>=0;x--){
            if(actsContainer.get(x).getClass()==class1)
                finishActivity(actsContainer.get(x));
        }
    }

    /**
     * 方法简述: 结束所有Activity
     */
    public void finishAllActivity(){
        // finishActivity 会从容器中移除，因此始终取第一个
        int i = 0;
        while (i < actsContainer.size())
            finishActivity(actsContainer.get(i));
    }

    /**
     * 方法简述:结束所有Act
     */
    public void finishAll(){
        int i = 0;
        // i never changes: each pass removes element 0, so the loop ends only when the list is
        // empty. No screen opened yet (a push received in the background): nothing to finish.
        while (actsContainer != null && i < actsContainer.size()) {
            finishActivity(actsContainer.get(i));
        }
    }


    /**
     * 方法简述: 判断栈顶Activity是否为指定类
     * @param class1
     * @return
     */
    public boolean isLastActivity(Class<?> class1){
        return getCurrentAct().getClass() == class1 ? true : false;
    }

    /**
     * 方法简述:查找类名
     * @param class1
     * @return
     */
    public  boolean findClass(Class<?> class1){

        boolean flg = false;
        for(Activity it: actsContainer){
            if (it.getClass() == class1) {
                flg = true;
            }
        }

        return flg;
    }

    /**
     * 方法简述:返回指定类名ACT
     * @param act
     * @param class1
     */
    public void goBackSpecificAct(Activity act,Class<?> class1){
       Intent  intent = new Intent(act,class1);
       // If class1 is already in the task, the activities above it are closed and the existing
       // instance receives this intent instead of a new one being created.
       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
       act.startActivity(intent);
    }
}
