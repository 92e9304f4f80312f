/*
 * Reply of UpdateApi.checkVersion; ForceUpdateDialog downloads from downloadUrl.
 */
package cn.bd.bigbox.update;

/**
 * 服务器的版本信息。updateType：0 无更新，1 可选更新，2 强制更新。
 */
public class UpdateInfo {
    public int updateType;
    public String description;
    public long fileSize;
    public String fileSizeText;
    public String downloadUrl;
}
