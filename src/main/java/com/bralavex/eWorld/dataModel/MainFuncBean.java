package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;
import com.bralavex.eWorld.utils.AppUtil;

import java.util.List;

/**
 * 功能宫格项：名称和图标
 */
public class MainFuncBean extends BaseBean {

    private String name;

    private int logo;//图标 drawable 资源ID

    public MainFuncBean(String name, int logo) {
        this.name = name;
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public int getLogo() {
        return logo;
    }

    /**
     * 按标题生成宫格项，第 i 项的图标为 drawable "imgResPre + i"（从 0 开始）
     *
     * @param list      宫格数据（先清空）
     * @param titles    标题
     * @param imgResPre 图标名前缀，如 ic_home_
     */
    public static void fillData(List<Object> list, String[] titles, String imgResPre) {
        list.clear();
        for (int i = 0; i < titles.length; i++) {
            list.add(new MainFuncBean(titles[i], AppUtil.getImgRes(imgResPre, i)));
        }
    }
}
