/*
 * Loads and holds the picture editor's template lists: the kit (taotu) and quick-sticker (kuaitie)
 * assets and the saved custom logos. A single shared instance is built through instance(), and its
 * constructor starts loading the logo paths from LogoListDB. startInit() runs a background scan of
 * the assets. Once both the scan and the logo load have reported back, the logo paths become
 * PasterItems and every registered listener is told on the main thread. The static
 * parseTemplateFile overloads and the two asset getters turn JSON template files into WMTemplate
 * objects.
 */
package com.quaviro.funsclub.editpic.entity;

import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.quaviro.funsclub.FansClubApplacation;
import com.quaviro.funsclub.editpic.util.AsynchronousHandler;
import com.quaviro.funsclub.editpic.util.LogoListDB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 饰品、涂鸦模版、logo列表数据
 */
public class TemplateData implements LogoListDB.LogoDataCallback{
	public static final int NONE = 0;//还未初始化
	public static final int INITTING = 1;//初始化中
	public static final int INITSUCCESS = 2;//初始化成功
	/**
	 * Passed to logoListDB.init as the cap on how many history logo paths it keeps.
	 */
	public static final int LOGO_MAX = 40;//历史LOGO最大数量
	
	private static final String KTMPL_SYS_ASSETFOLDER = "sys_template";
	private static final String KTMPL_LOGO = "logo";
	private static final String KTMPL_TAOTU = "taotu";
	private static final String KTMPL_KUAITIE = "kuaitie";
	private static final String KFILE_DES = "des";
	/**
	 * volatile so the double-checked locking in instance() never hands out a half-built object.
	 */
	private static volatile TemplateData wTemplateData = null;
	private ArrayList<TemplateDataCallback> wCallbackList;
	private ArrayList<TaotuItem> taotuList;
	private ArrayList<PasterItem> logoList;
	private LogoListDB logoListDB;

	private ScanLocalTemplate wScanTemplate;
	private int initState;
	
	/**
	 * One count is for the asset scan and one for the logo DB. Each finishes through its own
	 * decrement, and whichever reaches zero calls notifyInitFinished(). For example, if the scan
	 * finishes first the count goes 2→1, and the DB callback then takes it 1→0.
	 */
	private int wInitCount = 2;//记录模版相关的尚在初始化的模块数
	
	
	private TemplateData(){
		wCallbackList = new ArrayList<TemplateDataCallback>();
		taotuList = new ArrayList<TaotuItem>();
		logoList = new ArrayList<PasterItem>();
		logoListDB = new LogoListDB();
		wScanTemplate = null;
		initState = NONE;
		// The listener is registered before init so that a completion reported by init is not
		// missed.
		logoListDB.enqueueListener(this);
		logoListDB.init(LOGO_MAX);
	}
	public static TemplateData instance(){
		if(wTemplateData == null){
			synchronized (TemplateData.class) {
				// The second check inside the lock stops two threads that both saw null from each
				// building an instance.
				if(wTemplateData == null){
					wTemplateData = new TemplateData();
				}
			}
		}
		return wTemplateData;
	}
	
	
	
	/*
	 * 读取模板文件，转为WMTemplate数据结构
	 * 返回值：合法模板对象；非法模板返回null
	 */
	public static WMTemplate parseTemplateFile(String pathnames){
		// A null or empty path returns null without touching the file system.
		if(pathnames == null || pathnames.length() == 0){
			return null;
		}
		
		WMTemplate tmplRet = null;
		
		File file;
		FileInputStream fin;
		byte[] tplContent;
		int     length;
		try{
			file = new File(pathnames);

			fin = new FileInputStream(file);
			// The whole file is read into a buffer sized by available(). Any exception, such as a
			// missing file or invalid JSON, leaves tmplRet null.
			length = fin.available();    
			tplContent = new byte[length];    
			fin.read(tplContent);    
			fin.close();   

			tmplRet = JSON.parseObject(tplContent, WMTemplate.class);
		}
		catch(Exception e)
		{
		}
		return tmplRet;
	}

	public static WMTemplate parseTemplateFile(InputStream fin){
		WMTemplate newWmTemplate = null;
		int KFONT_READBUFLENGTH = 4096;
		ByteArrayOutputStream byteArrayOstr = new ByteArrayOutputStream(KFONT_READBUFLENGTH);
		try{
			// The read size comes from available(). The 4096 passed above is only the starting
			// capacity of the output buffer.
			byte[] tempByt=new byte[fin.available()]; 
			fin.read(tempByt); 
			byteArrayOstr.write(tempByt);
			newWmTemplate = JSON.parseObject(byteArrayOstr.toByteArray(), WMTemplate.class);
			byteArrayOstr.close();
		}catch(Exception e){
		}

		//!!!!记得关闭-----没有写
		return newWmTemplate;
	}
	
	/*
	 * 初始化完成的回调接口
	 */
	public interface TemplateDataCallback{
		public void initFinished();
	}
	public void enqueueListener(TemplateDataCallback callback){
		wCallbackList.add(callback);
	}
	public void dequeueListener(TemplateDataCallback callback){
		wCallbackList.remove(callback);
	}

	//初始完成，通知所有监听者
	private void notifyInitFinished(){
		// Each path from the DB is appended as a type 0 PasterItem after any items already in
		// logoList.
		initState = INITSUCCESS;
		if(logoList == null){
			logoList = new ArrayList<PasterItem>();
		}
		for(String logoPath : logoListDB.getLogoDataList()){
			PasterItem pasterItem = new PasterItem();
			pasterItem.setPath(logoPath);
			pasterItem.setType(0);
			logoList.add(pasterItem);
		}
		// Posting to the main-thread handler means initFinished() always runs on the UI thread,
		// whatever thread reached this method.
		AsynchronousHandler.handlerMainThread().post(new Runnable() {
			@Override
			public void run() {
				for(TemplateDataCallback callback : wCallbackList){
					callback.initFinished();
				}
			}
		});
	}
	
	
	public void startInit(){
		// Only the NONE state starts a scan, so calls made while initializing or after success do
		// nothing.
		if(initState != INITTING && initState != INITSUCCESS){
			initState = INITTING;
			if(wScanTemplate == null){
				wScanTemplate = new ScanLocalTemplate();
			}
			wScanTemplate.execute(new Integer[]{1,null,null});
		}
	}
	
	public int getInitState(){
		return initState;
	}

	public WMTemplate getTextTemplate() {
		WMTemplate tmpl = null;
		InputStream fin = null;
		AssetManager assets = FansClubApplacation.getInstance().getAssets();
		try {
			// Asset paths must use "/" as the separator.
			fin = assets.open(KTMPL_SYS_ASSETFOLDER + "/signl_text_template");//模板路径一定要用“/”
			tmpl = TemplateData.parseTemplateFile(fin);
			fin.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tmpl;
	}
	
	public WMTemplate getGraffitiTemplate(){
		WMTemplate tmpl = null;
		InputStream fin = null;
		AssetManager assets = FansClubApplacation.getInstance().getAssets();
		try {
			fin = assets.open(KTMPL_SYS_ASSETFOLDER + "/graffiti_template");//模板路径一定要用“/”
			tmpl = TemplateData.parseTemplateFile(fin);
			fin.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tmpl;
	}
	
	private class ScanLocalTemplate extends AsyncTask<Integer, Void, Boolean>{
		
		public ScanLocalTemplate(){
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			AssetManager assetMgr = FansClubApplacation.getInstance().getAssets();
			try {
				// Each subfolder of taotu becomes one TaotuItem of type 0 items. The kuaitie
				// folder becomes a single type 1 TaotuItem inserted at index 0, so it always comes
				// first. An exception stops the scan partway, but the task still returns true, so
				// the count is still decremented.
				String taotuPaths[] = assetMgr.list(KTMPL_TAOTU);
				
				if(taotuList == null){
					taotuList = new ArrayList<TaotuItem>();
				}
				for(String taotuFP : taotuPaths){
					TaotuItem taotuItem = new TaotuItem();
					String taotuNames[] = assetMgr.list(KTMPL_TAOTU + "/" + taotuFP);
					taotuItem.setList(getTaotuList(taotuItem, taotuNames, KTMPL_TAOTU + "/" + taotuFP, 0));
					taotuList.add(taotuItem);
				}
				String taotuNames[] = assetMgr.list(KTMPL_KUAITIE);
				TaotuItem taotuItem = new TaotuItem();
				taotuItem.setList(getTaotuList(taotuItem, taotuNames, KTMPL_KUAITIE, 1));
				taotuList.add(0, taotuItem);
			} catch (Exception e) {
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean param) {
			// An AsyncTask can run only once, so the reference is dropped and any later scan uses
			// a fresh task.
			wScanTemplate = null;
			if(--wInitCount == 0){
				notifyInitFinished();
			}
		}

	}
	private ArrayList<PasterItem> getTaotuList(TaotuItem taotuItem, String []taotuList, String path, int pasterType){
		ArrayList<PasterItem> retList = new ArrayList<PasterItem>();
		for(String fileName : taotuList){
			// A name containing "_icon" sets the group icon instead of becoming an item, and the
			// last match wins. For example, a_icon.png, b.png and c.png give icon path/a_icon.png
			// and two items.
			if(fileName.contains("_icon")){
				taotuItem.setIcon(path + "/" + fileName);
			}else{
				PasterItem item = new PasterItem();
				item.setType(pasterType);
				item.setPath(path + "/" + fileName);
				retList.add(item);
			}
		}
		return retList;
	}
	@Override
	public void InitFinished() {
		// Completion from LogoListDB counts down the same shared counter as the asset scan.
		if(--wInitCount == 0){
			notifyInitFinished();
		}
	}

	@Override
	public void deleteSuccess() {
		
	}
	private LogoListDB getLogoListDB() {
	  return logoListDB;
  }
	/*获取各种模版的列表*/
	public ArrayList<TaotuItem> getTaotuList() {
	  return taotuList;
  }
	public ArrayList<PasterItem> getLogoList() {
	  return logoList;
  }
	public void addCustomLogo(PasterItem pasterItem){
		// The new logo goes to the front of the in-memory list and is saved to the DB by its path.
		logoList.add(0, pasterItem);
		logoListDB.add(pasterItem.getPath());
	}
	public void deleteCustomLogo(PasterItem pasterItem){
		// The in-memory removal matches the PasterItem with equals, while the DB delete matches
		// its path.
		logoList.remove(pasterItem);
		logoListDB.delete(pasterItem.getPath());
	}
}
