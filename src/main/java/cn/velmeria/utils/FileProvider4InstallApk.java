package cn.velmeria.utils;

import androidx.core.content.FileProvider;

/**
 * Describe: 用于安装更新
 */
public class FileProvider4InstallApk extends FileProvider {
}
