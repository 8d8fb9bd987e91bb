package com.app.bussiness.changecity.adapter;

/**
 * Item source for a wheel; indexOf maps an item back to its position.
 */
public interface WheelAdapter<T> {

    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 获取项
     * @param index the item index
     * @return the wheel item text or null
     */
    T getItem(int index);

    /**
     * 获取item 的 index
     * @param o the wheel item
     * @return the item index
     */
    int indexOf(T o);
}
