package com.alrivik.model;

import java.io.Serializable;

/**
 * 平台用户 (sx5uuser) 账号。应用只读取带它的返回结果的 code 和 message，不读其字段
 */
public class SUserXqwy implements Serializable {

	private static final long serialVersionUID = 1L;

}
