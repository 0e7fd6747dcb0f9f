/*
 * Factory interface whose createHolder supplies a holder of the given type.
 */
package com.bralavex.eWorld.view.holder;

/**
 * 用于创建Holder实例的接口
 *
 * @param <Holder>
 */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();

}
