/*
 * Common parent that makes every bean here Serializable by inheritance.
 */
package com.a1b1.primaryschoolreport.bean;

import java.io.Serializable;

/**
 * Base实体类
 *
 */
public class Base implements Serializable{
	private static final long serialVersionUID = 1L;
	

}
