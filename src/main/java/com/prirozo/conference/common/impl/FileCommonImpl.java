/*
 * Wraps the FileService singleton for file transfer in a conference. Each command forwards its
 * arguments to the service and turns the integer result into a success or error message on the
 * handler, where 0 means success and any other value means error. Callbacks from the service go
 * the other way: their arguments are packed into a Message and posted to the same handler. If no
 * handler is set, results and events reach only the log.
 */
package com.prirozo.conference.common.impl;

import android.os.Message;
import android.util.Log;

import com.prirozo.conference.file.FileBean;
import com.prirozo.conference.file.FileCommon;
import com.prirozo.conference.file.FileService;

public class FileCommonImpl extends BaseCommon implements FileCommon {

	/**
	 * Fetched once in the constructor and used by every command below.
	 */
	private FileService fileService;
	/**
	 * The privilege flags are only stored and returned by their accessors; no transfer method here
	 * checks them.
	 */
	private boolean fileUpPriviledge = false;
	private boolean fileDownPriviledge = false;

	/**
	 * The field is always null at this point, so the singleton is always fetched.
	 */
	public FileCommonImpl() {
		if (fileService == null)
			fileService = FileService.getInstance();
	}

	@Override
	public void updateFile(String filePath, int ftMode, String remark) {
		// The second service argument is always 0. Result 0 posts UPDATEFILESUC; any other value,
		// such as -1, posts UPDATEFILEERR.
		int fileResultCode = fileService.updateFile(filePath, 0, ftMode,
				remark);
		Log.i("File", "updateFileFileResultCode=" + fileResultCode);
		// The result is not returned to the caller, so without a handler it is visible only in the
		// log.
		if (handler != null)
			if (fileResultCode == 0)
				handler.sendEmptyMessage(UPDATEFILESUC);
			else
				handler.sendEmptyMessage(UPDATEFILEERR);
	}

	@Override
	public void cancelUpdateFile(int fileid) {
		// The same 0/non-zero mapping holds for cancel, download, delete, clean-up and the config
		// commands below; only the message pair differs.
		int fileResultCode = fileService.cancelUpdateFile(fileid);
		Log.i("File", "cancelUpdateFileFileResultCode=" + fileResultCode);
		if (handler != null)
			if (fileResultCode == 0)
				handler.sendEmptyMessage(CANCELUPDATEFILESUC);
			else
				handler.sendEmptyMessage(CANCELUPDATEFILEERR);
	}

	@Override
	public void downLoadFile(int fileid, String filepath) {
		int fileResultCode = fileService.downLoadFile(fileid, filepath);
		Log.i("File", "downLoadFileFileResultCode=" + fileResultCode);
		if (handler != null)
			if (fileResultCode == 0)
				handler.sendEmptyMessage(DOWNLOADFILESUC);
			else
				handler.sendEmptyMessage(DOWNLOADFILEERR);

	}

	@Override
	public void cancelDownLoadFile(int fileid) {
		int fileResultCode = fileService.cancelDownLoadFile(fileid);
		Log.i("File", "cancelDownLoadFileFileResultCode=" + fileResultCode);
		if (handler != null)
			if (fileResultCode == 0)
				handler.sendEmptyMessage(CANCELDOWNLOADFILESUC);
			else
				handler.sendEmptyMessage(CANCELDOWNLOADFILEERR);

	}

	@Override
	public void deleteFile(int fileid) {
		int fileResultCode = fileService.deleteFile(fileid);
		Log.i("File", "deleteFileFileResultCode=" + fileResultCode);
		if (handler != null)
			if (fileResultCode == 0)
				handler.sendEmptyMessage(DELETEFILESUC);
			else
				handler.sendEmptyMessage(DELETEFILEERR);

	}

	@Override
	public void cleanUpFileList() {
		int fileResultCode = fileService.cleanUpFileList();
		Log.i("File", "cleanUpFileListFileResultCode=" + fileResultCode);
		if (handler != null)
			if (fileResultCode == 0)
				handler.sendEmptyMessage(CLEANUPFILESUC);
			else
				handler.sendEmptyMessage(CLEANUPFILEERR);

	}

	@Override
	public void getFileDetails(int fileid) {
		// There is no error branch: the string, even null, is always posted under
		// GETFILEDETAILSSUC as msg.obj, and it is logged after posting.
		String result = fileService.getFileDetails(fileid);
		if (handler != null) {
			Message msg = new Message();
			msg.obj = result;
			msg.what = GETFILEDETAILSSUC;
			handler.sendMessage(msg);
		}
		Log.i("File", "getFileDetailsFileResultresult=" + result);
	}

	@Override
	public void setMaxFileSize(int maxFileSize) {
		// A non-zero code, for example from a size the service rejects, posts SETMAXFILESIZEERR.
		int fileResultCode = fileService.setMaxFileSize(maxFileSize);
		Log.i("File", "setMaxFileSizeFileResultCode=" + fileResultCode);
		if (handler != null)
			if (fileResultCode == 0)
				handler.sendEmptyMessage(SETMAXFILESIZESUC);
			else
				handler.sendEmptyMessage(SETMAXFILESIZEERR);
	}

	@Override
	public void setTransferConfig(int uploadLimit, int downloadLimit,
			int sliceSize) {
		int fileResultCode = fileService.setTransferConfig(uploadLimit,
				downloadLimit, sliceSize);
		Log.i("File", "setTransferConfigFileResultCode=" + fileResultCode);
		if (handler != null)
			if (fileResultCode == 0)
				handler.sendEmptyMessage(SETTRANSFERCONFIGSUC);
			else
				handler.sendEmptyMessage(SETTRANSFERCONFIGERR);
	}

	@Override
	public void initTransferConfig(int serverMode, int clientMode,
			int updatePort) {
		int fileResultCode = fileService.initTransferConfig(serverMode,
				clientMode, updatePort);
		Log.i("File", "initTransferConfigFileResultCode=" + fileResultCode);
		if (handler != null)
			if (fileResultCode == 0)
				handler.sendEmptyMessage(INITTRANSFERCONFIGSUC);
			else
				handler.sendEmptyMessage(INITTRANSFERCONFIGERR);
	}

	@Override
	public void onNewUpdateFile(String uploadName, String uploadTime,
			String fileName, int fileid, String description, String saveFileName,
			int fileSize, int fileState, int own) {
		// Copies the nine callback values into a FileBean for the receiver. The id also goes in
		// arg1, so the receiver can read it without casting obj.
		FileBean fileBean = new FileBean();
		fileBean.setUpdateUser(uploadName);
		fileBean.setUploadtime(uploadTime);
		fileBean.setFileName(fileName);
		fileBean.setFileID(fileid);
		fileBean.setDescription(description);
		fileBean.setSaveFileName(saveFileName);
		fileBean.setFileSize(fileSize);
		fileBean.setFilestate(fileState);
		fileBean.setIsMyself(own);
		Log.i("File", "onNewUpdateFile=" + fileBean.toString());
		if (handler != null) {
			Message msg = new Message();
			msg.arg1 = fileid;
			msg.obj = fileBean;
			msg.what = ONNEWUPDATEFILE;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Message has only two int slots, so fileid and progress use arg1 and arg2, and reasonCode is
	 * boxed into obj as an Integer.
	 */
	@Override
	public void onDownLoadFile(int fileid, int progress, int reasonCode) {
		if (handler != null) {
			Message msg = new Message();
			msg.arg1 = fileid;
			msg.arg2 = progress;
			msg.obj = reasonCode;
			msg.what = ONDOWNLOADFILE;
			handler.sendMessage(msg);
		}
	}

	/**
	 * State changes carry the state in arg2 and leave obj null, which is how receivers tell them
	 * apart from progress messages.
	 */
	@Override
	public void onDownLoadState(int fileid, int state) {
		if (handler != null) {
			Message msg = new Message();
			msg.arg1 = fileid;
			msg.arg2 = state;
			msg.what = ONDOWNLOADFILESTATE;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onUpdateFile(int fileid, int progress, int reasonCode) {
		// The upload progress callback is also logged; the download one is not.
		Log.i("File", "onUpdateFile=" + fileid + ";" + progress + ";"
				+ reasonCode);
		if (handler != null) {
			Message msg = new Message();
			msg.arg1 = fileid;
			msg.arg2 = progress;
			msg.obj = reasonCode;
			msg.what = ONUPDATEFILE;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Unlike onUpdateFile, the state is logged before the id.
	 */
	@Override
	public void onUpdateState(int fileid, int state) {
		Log.i("File", "onUpdateState=" + state + ";" + fileid);
		if (handler != null) {
			Message msg = new Message();
			msg.arg1 = fileid;
			msg.arg2 = state;
			msg.what = ONUPDATEFILESTATE;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Only the id is sent; both arg2 and obj stay empty.
	 */
	@Override
	public void onDeleteFile(int fileid) {
		if (handler != null) {
			Message msg = new Message();
			msg.arg1 = fileid;
			msg.what = ONDELETEFILE;
			handler.sendMessage(msg);
		}
	}

	public boolean isFileUpPriviledge() {
		return fileUpPriviledge;
	}

	public void setFileUpPriviledge(boolean fileUpPriviledge) {
		this.fileUpPriviledge = fileUpPriviledge;
	}

	public boolean isFileDownPriviledge() {
		return fileDownPriviledge;
	}

	public void setFileDownPriviledge(boolean fileDownPriviledge) {
		this.fileDownPriviledge = fileDownPriviledge;
	}

}
