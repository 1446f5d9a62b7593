package cc.zuv.utility;

import java.util.UUID;

/**
 *  <br/>
 *	Description : 主键生成工具
 */
public class KeyGenUtils {

	/**
	 * 随机唯一键: 去掉横线的UUID, 32位十六进制字符
	 */
	public static String uuid() {
		return UUID.randomUUID().toString().replaceAll("\\-", "");
	}
}
