/*
 * Keeps one process-wide map from key name to a recolored Bitmap, filled in bulk by
 * saveJiZiBitmapList or one entry at a time by setChangedBitmap, and read through
 * getChangedBitmap.
 */
package com.ellelor.lnkfun.manager;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.List;

/**
 * 用于缓存 键子
 */
public class BitmapCacheManager {

    private static BitmapCacheManager manager;

    /**
     * 键子列表。Key等于键子名,Value为key改变颜色后对应图片
     */
    private HashMap<String,Bitmap> jiZiBitmaps;

    private BitmapCacheManager(){
    }

    /**
     * Lazily creates the single instance, taking the class lock only while it is still null.
     */
    public static BitmapCacheManager getInstance(){
        if(manager == null){
            synchronized (BitmapCacheManager.class){
                if(manager == null){
                    manager = new BitmapCacheManager();
                }
            }
        }
        return manager;
    }

    public void clearJiZiBitmapList(){
        if(jiZiBitmaps != null){
            jiZiBitmaps.clear();
            // Dropping the map makes getChangedBitmap return null until a save or set creates a
            // new one.
            jiZiBitmaps = null;
        }
    }

    public Bitmap getChangedBitmap(String keyName){
        if(jiZiBitmaps == null){
            return null;
        }
        return jiZiBitmaps.get(keyName);
    }

    public HashMap<String, Bitmap> getJiZiBitmapList(){
        return jiZiBitmaps;
    }

    /**
     * 保存键子列表,这个列表包含所有的键子的信息,KeyList和ValueList一个是Key名,一个是Key对应的Bitmap,
     * 不可改变的Key对应的Bitmap可以是null
     * @param keyList Key的名字
     * @param valueList Kye的Bitmap,如果这个key不需要用者自己的颜色, 对应的Bitmap设置成null,
     */
    public void saveJiZiBitmapList(List<String> keyList, List<Object> valueList){
        if(keyList == null || valueList == null){
            return;
        }

        // Pairs beyond the shorter list are ignored, e.g. 5 names with 3 values store 3 entries;
        // any earlier map is replaced, not merged.
        int size = Math.min(keyList.size(),valueList.size());
        jiZiBitmaps = new HashMap<>(size);

        for(int i = 0;i<size;i++){
            // A value that is not a Bitmap, including null, still stores its key, mapped to null.
            if(valueList.get(i) instanceof Bitmap){
                jiZiBitmaps.put(keyList.get(i),(Bitmap) valueList.get(i));
            }else{
                jiZiBitmaps.put(keyList.get(i),null);
            }
        }
    }

    public void setChangedBitmap(String keyName,Bitmap bitmap){
        if(jiZiBitmaps == null){
            jiZiBitmaps = new HashMap<>();
        }
        jiZiBitmaps.put(keyName,bitmap);
    }
}
