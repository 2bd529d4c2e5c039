package util;

/**
 * 日志开关：LYCustomApplication 在启动时设置，Logger 只在打开时输出。
 */
public class LogConfig {

	public static boolean enabled = false;
}
