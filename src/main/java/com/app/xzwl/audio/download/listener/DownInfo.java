/*
 * Holds one offline lesson's download record. HttpDownManager reads the url, save path and read
 * length to build its request. It writes the read length, total length and state back on the main
 * thread. DbDownUtil maps every field except the listener and the selection flag to a row, keyed
 * by id.
 */
package com.app.xzwl.audio.download.listener;

/**
 * One lesson kept for offline use: where it comes from, where it is saved, how much is read, and
 * its state. Stored by DbDownUtil; the listener and the selection are not stored.
 */
public class DownInfo {
    /**
     * Key of the database row and of HttpDownManager's task map, so two DownInfo objects with one
     * id count as the same download.
     */
    private long id;
    private String url;
    private String savePath;
    private long countLength;
    /**
     * Bytes saved so far. When this is above zero and the file exists, HttpDownManager resumes
     * from the file's real length; otherwise it starts at byte 0.
     */
    private long readLength;
    /**
     * New records start in START, and startDown ignores any record already in FINISH.
     */
    private DownState state = DownState.START;
    /**
     * Gates only the updateProgress callback; onStart, onComplete and the others are called
     * whatever this says.
     */
    private boolean updateProgress;
    private String vid;
    private String cid;
    private String cname;
    private String img_url;
    private String label;
    private HttpDownOnNextListener listener;
    private boolean select;

    /**
     * The url has no setter, so a record's source is fixed when it is built.
     */
    public DownInfo(String url) {
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public long getCountLength() {
        return countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public long getReadLength() {
        return readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public DownState getState() {
        return state;
    }

    public void setState(DownState state) {
        this.state = state;
    }

    public boolean isUpdateProgress() {
        return updateProgress;
    }

    public void setUpdateProgress(boolean updateProgress) {
        this.updateProgress = updateProgress;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getImg_Url() {
        return img_url;
    }

    public void setImg_Url(String img_url) {
        this.img_url = img_url;
    }

    public String getLabel() {
        return label;
    }

    public void setlabel(String label) {
        this.label = label;
    }

    public HttpDownOnNextListener getListener() {
        return listener;
    }

    public void setListener(HttpDownOnNextListener listener) {
        this.listener = listener;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
