package net;

import android.net.Uri;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.utils.StringUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 域名解析：把视频服务器地址的域名解析为IP
 */
public class DomainResolver {

    private static final String TAG = "DomainResolver";

    private static volatile DomainResolver instance;

    private DomainResolver() {
    }

    public static DomainResolver getInstance() {
        if (instance == null) {
            synchronized (DomainResolver.class) {
                if (instance == null) {
                    instance = new DomainResolver();
                }
            }
        }
        return instance;
    }

    /**
     * The IP address of the URL's host ("http://pvs.example.com:8080/x" or a bare host name), or
     * "" when the URL is empty or the host cannot be resolved.
     */
    public String resolve(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        String host = url.contains("://") ? Uri.parse(url).getHost() : url.split("[:/]")[0];
        if (StringUtils.isEmpty(host)) {
            return "";
        }
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException | RuntimeException e) {
            Logger.logE(TAG, "resolve " + host + " failed: " + e.getMessage());
            return "";
        }
    }
}
