package com.hikvision.common.util;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Activity的相关工具类
 */
public class ActivityUtils {

    /**
     * 将fragment加入到{@link FragmentManager}中
     *
     * @param fragmentManager {@link FragmentManager}
     * @param fragment        要被加入的{@link Fragment}
     * @param frameId         fragment布局id(容器布局)
     */
    public static void addFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int frameId) {
        // A null tag means the fragment can be found only by its container id or its class, never
        // by tag.
        addFragment(fragmentManager, fragment, frameId, null);
    }

    public static void addFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int frameId, String tag) {
        addFragment(fragmentManager, fragment, frameId, tag, false);
    }

    /**
     * Add the passed fragment to the given FragmentManager
     *
     * @param fragmentManager The {@link FragmentManager}
     * @param fragment        The {@link Fragment} to be added to the view hierarchy
     * @param frameId         The id of the container layout the fragment is added to
     * @param tag             The tag to be associated with the added fragment
     * @param transition      Whether the fragment is added with a fade transition
     */
    public static void addFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int frameId, String tag, boolean transition) {
        // The back stack entry is named after the fragment's simple class name, which is what
        // isFragmentAtIndex compares against; two fragments of the same class get the same entry
        // name.
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .add(frameId, fragment, tag)
                .addToBackStack(fragment.getClass().getSimpleName());
        // The transition has to be set before commit, because the transaction can't be changed
        // once committed.
        if (transition) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        // commit() is asynchronous, so getCurrentFragment called straight after may still return
        // the previous fragment. It throws IllegalStateException if the host's state has already
        // been saved.
        transaction.commit();
    }

    /**
     * 将fragment加入到{@link FragmentManager}中（切换添加）
     *
     * @param fragmentManager {@link FragmentManager}
     * @param fragment        要被加入的{@link Fragment}
     * @param frameId         fragment布局id(容器布局)
     */
    public static void addFragmentWithTransition(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int frameId) {
        addFragment(fragmentManager, fragment, frameId, null, true);
    }

    /**
     * 获取当前的fragment
     *
     * @param manager {@link FragmentManager}
     * @param resId   fragment容器id
     * @return 当前显示的fragment
     */
    public static Fragment getCurrentFragment(FragmentManager manager, int resId) {
        // Returns null when the container holds no fragment.
        return manager.findFragmentById(resId);
    }


    /**
     * 判断当前显示的fragment类型
     *
     * @param manager  {@link FragmentManager}
     * @param resId    需要判断fragment容器id
     * @param fragment 判断的fragement类型
     */
    public static boolean isCurrentFragment(FragmentManager manager, int resId, Class<? extends Fragment> fragment) {
        Fragment currentFragment = getCurrentFragment(manager, resId);
        // Only an exact class match counts; a subclass of the given type returns false.
        return currentFragment != null && currentFragment.getClass().equals(fragment);
    }


    /**
     * 判断某个位置的Fragment
     *
     * @param manager  {@link FragmentManager}
     * @param count    回退栈中的位置
     * @param fragment fragment类型
     */
    public static boolean isFragmentAtIndex(FragmentManager manager, int count, Class<? extends Fragment> fragment) {
        // count must be between 0 and getBackStackEntryCount() - 1, where 0 is the oldest entry.
        FragmentManager.BackStackEntry backEntry = manager.getBackStackEntryAt(count);
        String tag = fragment.getSimpleName();
        return tag.equals(backEntry.getName());
    }

    /**
     * 移除当前的fragment
     *
     * @param manager {@link FragmentManager}
     */
    public static void popBackStack(FragmentManager manager) {
        // Pops synchronously and does nothing when the back stack is empty.
        manager.popBackStackImmediate();
    }

    /**
     * 将Fragment回滚到某个位置
     *
     * @param manager {@link FragmentManager}
     * @param position 目标位置
     */
    public static void popBackStackTo(FragmentManager manager, int position) {
        // position must be a valid back stack index.
        FragmentManager.BackStackEntry backEntry = manager.getBackStackEntryAt(position);
        // Flag 0 keeps the target entry and pops only the entries above it. For example, with 4
        // entries and position 1, entries 2 and 3 are popped and 2 remain.
        manager.popBackStackImmediate(backEntry.getId(), 0);
    }

    //transaction配置的是fragment的跳转方式
    public static void replaceFragment( FragmentManager supportFragmentManager, int main_fragment_frame, Fragment fragment) {
        // replace removes every fragment in the container. Because the transaction is on the back
        // stack, pressing back restores them.
        supportFragmentManager.beginTransaction()
               .replace(main_fragment_frame, fragment)
               .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
               .addToBackStack(fragment.getClass().getSimpleName())
               .commit();
       /*
       常量FragmentTransaction.TRANSIT_FRAGMENT_OPEN的值为0x1001。
       其他常用的FragmentTransaction类静态常量有：
       FragmentTransaction.TRANSIT_FRAGMENT_CLOSE（值为0x1002）
       FragmentTransaction.TRANSIT_FRAGMENT_FADE（值为0x1003）
       可用于设置转场效果。
       */
    }



}
