package okhttp.upload;

/**
 *
 * 描述：上传文件回调
 *
 */
public interface FileUploadCallback {
    /**
     * 开始
     */
    void onStart();
    /**
     * 正在上传
     *
     * @param progress 上传进度
     * @param total    文件总字节数
     */
    void onProgress(int progress, long total);

    /**
     * 上传失败
     *
     * @param errorMsg 错误信息
     */
    void onFailure(String errorMsg);

    /**
     * 上传成功
     *
     * @param result 服务器返回结果
     */
    void onSuccess(String result);
}
