/*
 * Looks up implementations of an interface through java.util.ServiceLoader and returns the first
 * provider, or throws ServiceNotFoundException when there is none. Each load builds a fresh
 * loader, so it starts again from the first provider, and stores that iterator in the static map.
 */
package com.evrirex.common.display;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * 服务工厂，创建接口处理类
 */

public class ServicesFactory {

    public static Map<Class,Iterator> mCacheIterator = new HashMap<>();

    /**
     * 查询服务，并返回对应的接口处理类
     *
     * @throws ServiceNotFoundException 找不到对应接口处理类会抛出异常
     * @return 对应接口处理类
     */
    public static <T> T load(Class<T> clazz) throws ServiceNotFoundException {
        ServiceLoader<T> serviceLoader = ServiceLoader.load(clazz);
        Iterator<T> iterator = serviceLoader.iterator();
        mCacheIterator.put(clazz,iterator);
        if(iterator.hasNext()){
            return iterator.next();
        }else{
            throw new ServiceNotFoundException();
        }
    }
    /**
     * True only after load for this class, while that stored iterator still has providers left.
     */
    public static boolean hasNextDisplay(Class clazz){
        Iterator iterator = mCacheIterator.get(clazz);
        if(iterator != null){
            return iterator.hasNext();
        }
        return false;
    }

}
