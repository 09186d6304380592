package com.a1b1.primaryschoolreport.bean;

import java.io.Serializable;

/**
 * Base实体类
 *
 */
public class Base implements Serializable{
	/**
	 * Subclasses get Serializable from this class, and none of the beans shown declare their own
	 * id.
	 */
	private static final long serialVersionUID = 1L;
	

}
