/*
 * Holds a name, a value and a flag; HttpUploader adds an imageDesc part for a file only when its
 * info's flag is true.
 */
package com.cynemex.base.upload;

import java.io.Serializable;

public class UploadInfo implements Serializable {
	private static final long serialVersionUID = 874305682175753061L;
	private String name;
	private String value;
	private boolean flag;
	public UploadInfo(){
		
	}
	/**
	 * isProduct is stored as flag, which getFlag reports.
	 */
	public UploadInfo(String name, String value, boolean isProduct){
		this.name = name;
		this.value = value;
		this.flag = isProduct;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public boolean getFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
}
