package com.bralavex.eWorld.view.holder;

import android.content.Context;
import android.view.View;

/**
 * Two steps: createView builds the item view, then UpdateUI fills it with the data for a position.
 */
public interface Holder<T> {

    /**
     * 创建视图
     *
     * @param context 环境
     * @return 视图
     */
    View createView(Context context);

    /**
     * 更新UI
     *
     * @param context  环境
     * @param position 位置
     * @param data     数据
     */
    void UpdateUI(Context context, int position, T data);

}
