/*
 * Keeps a container's child views in step with a required count, reusing existing children and
 * asking a ViewFactory to create, remove and bind them.
 */
package com.galrenex.letobox.happy.circle.popup;

import android.view.View;
import android.view.ViewGroup;

/**
 * 给竖向长列表的View回收复用到长列表中
 *
 * @param <ReturnView>
 *     承载子View的容器View ，继承ViewGroup
 */
public class ViewRecycler<ReturnView extends ViewGroup> {

  /**
   * 提供一个自用的Factory 接口，来绑定View
   */
  private ViewFactory factory;

  public ViewRecycler setFactory(ViewFactory factory) {
    this.factory = factory;
    return this;
  }

  /**
   * 回收额外的view，去除没用的子view.
   */
  public void refresh(ReturnView unusedViews, int useCount) {
    // Requires a factory and a non-negative useCount; growth appends children with their future
    // index, so 2 children and useCount 5 call createView for 2, 3 and 4.
    if (useCount > unusedViews.getChildCount()) {
      int lim;
      lim = useCount - unusedViews.getChildCount();
      for (int i = 0; i < lim; i++) {
        unusedViews.addView(factory.createView(unusedViews.getChildCount()));
      }
    } else {
      int delta = unusedViews.getChildCount() - useCount;
      while (delta > 0) {
        // Removes from the end, so the child count afterwards equals the removed view's index: 5
        // children and useCount 3 report 4, then 3.
        unusedViews.removeViewAt(unusedViews.getChildCount() - 1);
        factory.removeView(unusedViews.getChildCount());
        delta--;
      }
    }
    final int count = unusedViews.getChildCount();
    // Every remaining child is rebound, including ones just created.
    for (int i = 0; i < count; i++) {
      factory.bindView(i, unusedViews.getChildAt(i));
    }
  }


  /**
   * 增强子View与复用View的控制。以及实现初次子View的创建。
   */
  public interface ViewFactory<ReturnView> {

    View createView(int index);

    void bindView(int index, ReturnView view);

    void removeView(int index);
  }
}
