package com.bralavex.AndroidRDP.RdpModel;

import java.io.Serializable;

/**
 * Class: BaseBean
 * 数据对象基类（不声明实例字段，避免与子类的 Gson 字段重名）
 **/
public class BaseBean implements Serializable {
}
