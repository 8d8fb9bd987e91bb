/*
 * Keeps the current user profile in memory and mirrors it to a serialized file named "UserData" in
 * the app cache directory. setData stores the bean, writes it to the file, then reads it back into
 * mOriginalData, so the original is a separate deserialized copy that later edits to the in-memory
 * bean do not reach. init must be called with a Context before setData or getOriginalData, because
 * both use mContext to find the cache directory.
 */
package com.app.bussiness.login;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DataUserCenter {
    private static DataUserCenter sInstance;
    /**
     * Copy read back from the file; null until the first setData or getOriginalData, after
     * clearData, or when the file cannot be read.
     */
    private UserInfoBean mOriginalData;
    private UserInfoBean mData;
    private Context mContext;

    private DataUserCenter() {
    }

    public void init(Context context) {
        mContext = context;
    }

    public static DataUserCenter getInstance() {
        if (sInstance == null) {
            sInstance = new DataUserCenter();
        }
        return sInstance;
    }

    public void setData(UserInfoBean data) {
        mData = data;
        writeDataToFile(data);
        // If the write failed, this reads whatever the file held before, or null when there is
        // none.
        mOriginalData = getDataFromFile();
    }

    public UserInfoBean getData() {
        return mData;
    }

    private void writeDataToFile(UserInfoBean data) {
        ObjectOutputStream oos = null;
        try {
            File file = new File(mContext.getCacheDir(), "UserData");
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private UserInfoBean getDataFromFile() {
        try {
            File file = new File(mContext.getCacheDir(), "UserData");
            try (ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(file))) {
                return (UserInfoBean) inputStream.readObject();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public UserInfoBean getOriginalData() {
        if (mOriginalData == null) {
            mOriginalData = getDataFromFile();
        }
        return mOriginalData;
    }

    /**
     * Only the cached copy is dropped; mData and the file stay, so the next getOriginalData
     * reloads from the file.
     */
    public void clearData() {
        if (mOriginalData != null) {
            mOriginalData = null;
        }
    }
}
