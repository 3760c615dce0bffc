package com.melteno.support;

/**
 * One APK to download: its URL, the name it is shown under and, for a promoted app, its package.
 */
public class DGDownloadInfo {
    private final String url;
    private final String name;
    private final String pkgName;

    public DGDownloadInfo(String url, String name) {
        this(url, name, "");
    }

    public DGDownloadInfo(String url, String name, String pkgName) {
        this.url = url;
        this.name = name;
        this.pkgName = pkgName == null ? "" : pkgName;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getFileName() {
        return name + ".apk";
    }
}
