/*
 * Mutable record of one conference file, filled field by field through setters; numeric fields are
 * 0 and text fields null until set.
 */
package com.prirozo.conference.file;

/**
 * 会议中共享的文件
 */
public class FileBean {
	private String updateUser;
	private String uploadtime;
	private String fileName;
	private int fileID;
	private String description;
	private String saveFileName;
	private int fileSize;
	private int filestate;
	private int isMyself;

	public String getUpdateUser() {
		return updateUser;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}

	public void setUploadtime(String uploadtime) {
		this.uploadtime = uploadtime;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getFileID() {
		return fileID;
	}

	public void setFileID(int fileID) {
		this.fileID = fileID;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSaveFileName(String saveFileName) {
		this.saveFileName = saveFileName;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setFilestate(int filestate) {
		this.filestate = filestate;
	}

	public void setIsMyself(int isMyself) {
		this.isMyself = isMyself;
	}

	/**
	 * For logs it lists id, name, size, uploader, upload time, state and isMyself; description and
	 * saveFileName are left out.
	 */
	@Override
	public String toString() {
		return "FileBean [fileID=" + fileID + ", fileName=" + fileName + ", fileSize=" + fileSize
				+ ", updateUser=" + updateUser + ", uploadtime=" + uploadtime + ", filestate=" + filestate
				+ ", isMyself=" + isMyself + "]";
	}
}
