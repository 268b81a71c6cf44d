package com.quaviro.funsclub.editpic.entity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;

import com.quaviro.funsclub.editpic.util.PhotoUtil;
import com.quaviro.funsclub.editpic.util.TemplateUtils;
import com.quaviro.funsclublib.utils.UIUtils;

/**
* <p>Title: 基本元素操作类</p>
* <p>Description: 定义此实体用来描述对一个bitmap的操作如：平移，旋转，缩放及其它</p>
*/

public class TElement { 	
	
	/********************************************************操作元素范围参数****************************************************************/
	
	/**
	 * 各个事件的点击区域是一个圆圈，这是圆的半径 <b>单位</b> dp
	 */
	public static final int KBUTTON_RADIUS_DIP = 20;
		
	/********************************************************定义事件类型****************************************************************/
	
	/**
	 * 当前无事件产生	<br>
	 */
	public static final int KEVENTTYPE_DEFAULT = 0;
	
	/**
	 * 删除Bitmap事件	<br>
	 */
	public static final int KEVENTTYPE_DELETE = 1;
	
	/**
	 * 平移Bitmap事件	<br>
	 */
	public static final int KEVENTTYPE_TRANSLATE = 2;
	
	/**
	 * 旋转缩放Bitmap事件	<br>
	 */
	public static final int KEVENTTYPE_ROTATESCALE = 3;
	
	/********************************************************定义需要用到的坐标点****************************************************************/
	
	/**
	 * 当前图片矩形的左上角坐标点	<br>
	 */
	public static final int KPOINT_LEFT_TOP = 0;
	
	/**
	 * 当前图片坐标矩形的右上角坐标点	<br>
	 */
	public static final int KPOINT_RIGHT_TOP = 1;
	
	/**
	 * 当前图片坐标矩形的右下角坐标点	<br>
	 */
	public static final int KPOINT_RIGHT_BOTTOM = 2;
	
	/**
	 * 当前图片坐标矩形的左下角坐标点	<br>
	 */
	public static final int KPOINT_LEFT_BOTTOM = 3;
	
	/**
	 * 当前图片坐标矩形的中心点	<br>
	 */
	public static final int KPOINT_CENTER = 4;
	
	/********************************************************定义业务模块中用来区分按钮的Tag****************************************************************/
	
	/**
	 * 模板图片更换图片按钮的tag	<br>
	 */
	public static final int KTTAG_CUSTOM_ADD = -102;
	
	/*****************************************************下面的参数被子类直接访问**************************************************************/
	
	/**
	 * 初始化bitmap平移的x值
	 */
	public float initTranslateX = 0.0f;
	
	/**
	 * 初始化bitmap平移的y值
	 */
	public float initTranslateY = 0.0f;
	
	/**
	 * 通过手势Bitmap总共在x轴平移的坐标	<br>
	 */
	public float doTranslateX = 0.0f;
	
	/**
	 * 通过手势Bitmap总共在y轴平移的坐标	<br>
	 */
	public float doTranslateY = 0.0f;
	
	/**
	 * 通过手势Bitmap总共缩放的倍数	<br>
	 */
	public float doScale = 1.0f;
	
	/**
	 * 通过手势Bitmap总共旋转的角度	<br>
	 */
	public float doRotate = 0.0f;
	
	/********************************************************下面的参数代表了bitmap状态的各个属性****************************************************************/
	
	/**
	 * 原始的bitmap的宽 <b>单位</b> px	<br>
	 */
	protected float wWidth = 0.0f;
	
	/**
	 * 原始的bitmap的高 <b>单位</b> px	<br>
	 */
	protected float wHeight = 0.0f;
	
	/**
	 * 能够点击判断的Bitmap，现在取的是编辑按钮的半径 <b>单位</b> px	<br>
	 */
	protected float wBtnRadius = 0.0f;
	
	/**
	 * 点击时记录的上一个角度的坐标的度数 <b>单位</b> 度	<br>
	 */
	protected float wLastDegree = 0.0f;
	
	/**
	 * 每次 ACTTION_MOVE 之前最后一个x坐标 <b>单位</b> px	<br>
	 */
	protected float wLastX = 0.0f;
	
	/**
	 * 每次 ACTTION_MOVE 之前最后一个y坐标 <b>单位</b> px	<br>
	 */
	protected float wLastY = 0.0f;
	
	/**
	 * 原始右下角点的角度 用于计算长按左下角点屏幕的弧度(度数) <b>单位</b> 度	<br>
	 */
	protected float wRightBottomRotate = 0.0f;
	
	/**
	 * 是否可以编辑：目前只有文字有这个属性	<br>
	 */
	protected boolean canEdit = false;

	/**
	 * 是否可以删除	<br>
	 */
	protected boolean canClose = true;
	
	/**
	 * 是否可以旋转	<br>
	 */
	protected boolean canRotate = true;
	
	/**
	 * 是否可以缩放	<br>
	 */
	protected boolean canScale = true;
	
	/**
	 * 是否可以平移	<br>
	 */
	protected boolean canMove = true;
	
	/**
	 * 初始化右下角的旋转缩放点	<br>
	 */
	protected boolean initRBRotate = false;
	
	/**
	 * BaseTemplatePanelFragmentTP < mItemParentListTP 中的顺序 背影放置中 <br>
	 */
	protected int translateDrt = 0;
	
	/**
	 * 是否已经初始化了Bitmap位图	<br>
	 */
	protected boolean init = false;
	
	/**
	 * 是否需要刷新位图 <b>前提：</> 不可编辑的情况下，图片内容刷新，比如：刷新联线layout里面的字符时需要刷新，不然拖动的时候显示的还是上次的内容<br>
	 */
	protected boolean needRefresh = false;
	
	/**
	 * 手势处理，是动态设置呢，还是根据container的大小定义？	<br>
	 */
	protected float parentW;
	
	/**
	 * 手势处理，是动态设置呢，还是根据container的大小定义？	<br>
	 */
	protected float parentH;
	
	/********************************************************下面定义的参数都是bitmap当前的状态	<br>****************************************************************/
	
	/*
	 * Bitmap的移动和旋转经过的每个步骤的矩阵	<br>
	 */
	protected Matrix wMatrix;
	
	/*
	 * 矩阵转换的原始坐标	<br> 
	 * 普通图片：矩形数组{左上角x, 左上角y, 右上角x, 右上角y, 右下角x, 右下角y, 左下角x, 左下角y, 中心点x, 中心点y}	<br>
	 */
	protected float[] wSrc;
	
	/*
	 * 矩阵转换后的经过旋转和平移等变化后的坐标	<br> 
	 * 普通图片：矩形数组{左上角x, 左上角y, 右上角x, 右上角y, 右下角x, 右下角y, 左下角x, 左下角y, 中心点x, 中心点y}	<br>
	 */
	protected float[] wDes;
	
	/**
	 * 当前按钮的中心点那个坐标	<br>
	 */
	protected float[] wDesBtnCenter;
	
	/**
	 * 自身的位图	<br>
	 */
	protected Bitmap bitmap;
	
	/**
	 * 自身持有的模板区域  <br>
	 */
	protected TPItemBase itemBaseTP;
	
	/**
	 * 自身期待的container的大小	<br>
	 */
	protected float ancestorW;
	protected float ancestorH;
	
	/********************************************************函数模块开始****************************************************************/

	/**
	 * 单独的构造函数，根据宽高来作为初始化，避免getDrawBitmap之前做关键对象提前实例化的null异常问题	<br>
	 */
	public TElement(float wWidth, float wHeight) {
		this.wWidth = wWidth;
		this.wHeight = wHeight;
		initData();
	}
	
	/**
	 * 构造函数，根据宽高来作为初始化，需要某些参数，避免getDrawBitmap之前做关键对象提前实例化的null异常问题	<br>
	 */
	public TElement(float wWidth, float wHeight, float ancestorW, float ancestorH
			, boolean canClose, boolean canRotate, boolean canScale, boolean canMove, boolean canEdit) {
		
		this.wWidth = wWidth;
		this.wHeight = wHeight;
		this.canClose = canClose;
		this.canRotate = canRotate;
		this.canScale = canScale;
		this.canMove = canMove;
		this.canEdit = canEdit;
		this.ancestorH = ancestorH;
		this.ancestorW = ancestorW;
		initData();
	}
	
	/**
	 * 初始化一些简单对象信息	<br>
	 */
	private void initData() {
		wSrc = new float[] {0, 0, wWidth, 0, wWidth, wHeight, 0, wHeight, wWidth/2, wHeight/2};
		wDes = wSrc.clone();
		wMatrix = new Matrix();
		wBtnRadius = UIUtils.dip2px(KBUTTON_RADIUS_DIP);
		wDesBtnCenter = new float[] {0,0,wWidth, wHeight};
	}
	/**
	 * 根据触摸的坐标预测现在需要处理哪些事件	<br>
	 * @return 参考 KEVENTTYPE_DEFAULT, KEVENTTYPE_DELETE, KEVENTTYPE_TRANSLATE, KEVENTTYPE_ROTATESCALE；
	 */
	public int eventType() {
		return wEventType;
	}
	
	private int wEventType;
	
	/**
	 * 根据当前的坐标判断是否符合删除的事件	<br>
	 * @param curX 当前操作坐标的x值
	 * @param curY 当前操作坐标的y值
	 * @return 是否产生了删除事件
	 */
	public boolean isDeleteEvent(float curX, float curY) {
		float wPLTx = wDesBtnCenter[KPOINT_LEFT_TOP];
		float wPLTy = wDesBtnCenter[KPOINT_LEFT_TOP + 1];
		boolean result = (wPLTx - wBtnRadius <= curX && 
						  wPLTx + wBtnRadius >= curX &&
						  wPLTy + wBtnRadius >= curY && 
						  wPLTy - wBtnRadius <= curY);
		return result;
	}
	
	/**
	 * 根据当前的坐标判断是否符合旋转缩放的事件	<br>
	 * 旋转缩放按钮在右下角
	 * @param curX 当前操作坐标的x值
	 * @param curY 当前操作坐标的y值
	 * @return 是否产生了旋转缩放事件
	 */
	public boolean isRotateAndScaleEvent(float curX, float curY) {
		//right bottom
		float wPLTx = wDesBtnCenter[KPOINT_RIGHT_BOTTOM];
		float wPLTy = wDesBtnCenter[KPOINT_RIGHT_BOTTOM + 1];
		
		boolean result = (wPLTx - wBtnRadius <= curX &&
						  wPLTx + wBtnRadius >= curX && 
						  wPLTy + wBtnRadius >= curY && 
						  wPLTy - wBtnRadius <= curY);
		
		return result;
	}
	
	/**
	 * 根据当前的坐标判断是否符合平移的事件	<br>
	 * @param curX 当前操作坐标的x值
	 * @param curY 当前操作坐标的y值
	 * @return 是否产生了平移事件
	 */
	public boolean isTranslateEvent(float curX, float curY) {
		return TemplateUtils.rectContain(curX, curY
							, wDes[0], wDes[1]
							, wDes[2], wDes[3]
							, wDes[4], wDes[5]
							, wDes[6], wDes[7]);
	}
	
	/**
	 * 分发touch事件的时候，判断每个点是否应该响应事件，这个传坐标进来的判断耗时比较多，不要判断
	 */
	public boolean shouldDoAction() {
		return true;
	}
	
	/**
	 * 根据触屏事件来处理当前模板Bitmap应该做的一些动作	<br>
	 * @param curX 当前操作坐标的x值
	 * @param curY 当前操作坐标的y值
	 * @param type 代表了当前触摸事件的状态，目前用到了 按下，移动，抬起 部分，具体请参阅MotionEvent类
	 * @return 是否处理了事件，处理了表明这个点击事件已经被本模板所吸收
	 */
	public boolean dispatchTouchEvent(float curX, float curY, int type) {
		
		boolean isdeal = false;
		
		if (type == MotionEvent.ACTION_DOWN) {
			if (this.canClose && isDeleteEvent(curX, curY)) {
				//可以删除 同时，点击的就是删除按钮的时候，可以计算删除事件
				wEventType = KEVENTTYPE_DELETE;
			} else if ((this.canRotate || this.canScale) && isRotateAndScaleEvent(curX, curY)) {
				initLastDegree(curX, curY);
				wEventType = KEVENTTYPE_ROTATESCALE;
			} else if (this.canMove && isTranslateEvent(curX, curY)) {
				//可以移动 同时，点击的还是有效的移动区域的时候，可以预测平移事件（建规矩，先下手为强）
				//添加进来的就可以平移这条规矩别忘记了
				wEventType = KEVENTTYPE_TRANSLATE;
			} else {
				wEventType = KEVENTTYPE_DEFAULT;
			}
			wLastX = curX;
			wLastY = curY;
		}
		
		if (type == MotionEvent.ACTION_UP) {
			//ACTION_UP事件，这个手势操作就结束了
			wEventType = KEVENTTYPE_DEFAULT;
		}
		
		if (shouldDoAction() || type != MotionEvent.ACTION_MOVE) {
			if (type != MotionEvent.ACTION_DOWN) { //踩在非ACTION_DOWN的点击上
				switch (eventType()) {
					case KEVENTTYPE_DEFAULT:
						break;
					case KEVENTTYPE_DELETE:
						break;
					case KEVENTTYPE_TRANSLATE:
						doTranslate(curX, curY);
						break;
					case KEVENTTYPE_ROTATESCALE:
						doRotateAndScale(curX, curY);
						break;
				}
			}
			wLastX = curX;
			wLastY = curY;
			isdeal = true;
		}
		
		return isdeal;
	}
	
	private void doTranslate(float curX, float curY) {
		float x = curX - wLastX;
		float y = curY - wLastY;
		postTranslate(x, y);
	}
	
	private void doRotateAndScale(float curX, float curY) {
		
		//只要一个就需要过滤掉坐标了
		if (canRotate || canScale) {	
			
			float cX = wDes[8];
			float cY = wDes[8 + 1];
			
			if (curX <= 0 || curX >= parentW || curY <= 0 || curY >= parentH) {
				//超出container范围则认为是无效操作
				return ;
			}
			
			if (canRotate) {
				float rX = curX - cX;
				float rY = curY - cY;
				float angle = (float) (Math.asin(rY / Math.sqrt(rX * rX + rY * rY)) * 180 / Math.PI) ;
				float curDegree = 0f;
				if (!Float.isNaN(angle)) {
					if (rX >= 0 && rY >= 0) {
						curDegree = angle;
					} else if (rX < 0 && rY >= 0) {
						curDegree = 180 - angle;
					} else if (rX >= 0 && rY < 0) {
						curDegree = 360 + angle;
					} else if (rX < 0 && rY < 0) {
						curDegree = 180 - angle;
					}
				}
				
				if (canScale) { //如果除了rotate事件之外还有scale事件，则不能在此处映射dest矩阵
					postRotateNoMap(curDegree - wLastDegree, cX, cY);
				} else {
					postRotate(curDegree - wLastDegree, cX, cY);
				}
				
				wLastDegree = curDegree;
			}	
			
			if (canScale) { //先旋转，再放大缩小，并在此处映射dest矩阵
				float disNow = TemplateUtils.getDistanceOfTwoPoints(curX, curY, cX, cY);
				float disOrg = TemplateUtils.getDistanceOfTwoPoints(wLastX, wLastY, cX, cY);
				float scaleValue = disNow / disOrg;
				postScale(scaleValue, scaleValue, cX, cY);
			}
			
		}
	}
	
	/**
	 * 对不进行dst映射后的更改	<br>
	 * @param degrees 旋转的角度 正值：顺时针 负值：逆时针
	 * @param px 旋转点x轴的坐标
	 * @param py 旋转点y轴的坐标
	 */
	public void postRotateNoMap(float degrees, float px, float py) {
		doRotate += degrees;
		wMatrix.postRotate(degrees, px, py);
	}
	
	/**
	 * 对matrix变换矩阵作 旋转 的变换	<br>
	 * @param degrees 旋转的角度 正值：顺时针 负值：逆时针
	 * @param px 旋转点x轴的坐标
	 * @param py 旋转点y轴的坐标
	 */
	public void postRotate(float degrees, float px, float py) {
		doRotate += degrees;
		wMatrix.postRotate(degrees, px, py);
		wMatrix.mapPoints(wDes, wSrc);
		mapBtnPoints();
	}
	
	/**
	 * 对matrix变换矩阵作 缩放 的变换	<br>
	 * @param sx x轴的缩放倍数
	 * @param sy y轴的缩放倍数
	 * @param px 缩放中心点的x轴的坐标
	 * @param py 缩放中心点的y轴的坐标
	 */
	public void postScale(float sx, float sy, float px, float py) {
		doScale *= sx;
		wMatrix.postScale(sx, sy, px, py);
		wMatrix.mapPoints(wDes, wSrc);
		mapBtnPoints();
	}
	
	/**
	 * 对matrix变换矩阵作 平移 的变换	<br>
	 * @param dx x轴的平移坐标
	 * @param dy y轴的平移坐标
	 */
	public void postTranslate(float dx, float dy) {
		doTranslateX += dx;
		doTranslateY += dy;
		wMatrix.postTranslate(dx, dy);
		wMatrix.mapPoints(wDes, wSrc);
		mapBtnPoints();
	}
	
	/**
	 * 初始化时的平移	<br>
	 * @param dx x轴的平移坐标
	 * @param dy y轴的平移坐标
	 */
	public void initPostTranslate(float dx, float dy) {
		initTranslateX = dx;
		initTranslateY = dy;
		wMatrix.postTranslate(dx, dy);
		wMatrix.mapPoints(wDes, wSrc);
		mapBtnPoints();
	}
	
	/**
	 * 初始化wLastDegree，一定要在按下时提前做好设置，避免：
	 *     1、计算角度用的中心点发生了偏移；
	 *     2、刚按下去的事件被下一个点的坐标给影响了。
	 */
	public void initLastDegree(float curX, float curY) { 
		float cX = wDes[8];
		float cY = wDes[8 + 1];
		float rX = curX - cX;
		float rY = curY - cY;
		float angle = (float) (Math.asin(rY / Math.sqrt(rX * rX + rY * rY)) * 180 / Math.PI) ;
		
		if (!Float.isNaN(angle)) {
			if (rX >= 0 && rY >= 0) {
				wLastDegree = angle;
			} else if (rX < 0 && rY >= 0) {
				wLastDegree = 180 - angle;		
			} else if (rX >= 0 && rY < 0){
				wLastDegree = 360 + angle;
			} else if (rX < 0 && rY < 0) {
				wLastDegree = 180 - angle;
			}
		}
		
		if (!initRBRotate) {
			//第一次的时候才初始化右下角的点的旋转角度
			initRBRotate = true;
			wRightBottomRotate = wLastDegree;
		}
	}

	/**
	 * 同步按钮点的位置	<br>
	 */
	public void mapBtnPoints() {
		//左上角删除按钮
		wDesBtnCenter[0] = wDes[0];
		wDesBtnCenter[1] = wDes[1];
		//右下角旋转缩放按钮
		if (this.canRotate || this.canScale) {
			wDesBtnCenter[2] = wDes[2 * 2];
			wDesBtnCenter[2 + 1] = wDes[2 * 2 + 1];
		}
	}
	
	public Matrix getwMatrix() {
		return wMatrix;
	}
	
	public float[] getwDes() {
		return wDes;
	}
	
	public float[] getwSrc() {
		return wSrc;
	}

	public float[] getwDesBtnCenter() {
		return wDesBtnCenter;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public void recycle() {
		itemBaseTP = null;
		if (bitmap != null) {
			bitmap.recycle();
		}
		bitmap = null;
	}
	
	public void recycleBitmapOnly() {
		if (bitmap != null) {
			bitmap.recycle();
		}
		bitmap = null;
		this.init = false;
	}

	public boolean isNeedRefresh() {
		return needRefresh;
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}
	
	public void initBitmap() {
		this.init = true;
	}
	
	/**
	 * 切换Bitmap	<br>
	 * @param wWidth 新的Bitmap的宽
	 * @param wHeight 新的Bitmap的高
	 * @param ancestorW 父控件的宽
	 * @param ancestorH 父控件的高
	 */
	public void changeBitmap(float wWidth, float wHeight, float ancestorW, float ancestorH, boolean useByCombine) {
		this.wWidth = wWidth;
		this.wHeight = wHeight;
		this.ancestorW = ancestorW;
		this.ancestorH = ancestorH;
		if (!useByCombine) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap = PhotoUtil.getScaledBitmap(bitmap, (int)this.wWidth, (int)this.wHeight);
			} else {
				bitmap = Bitmap.createBitmap((int)this.wWidth, (int)this.wHeight, Bitmap.Config.ARGB_8888);
			}
		} else {
			if (bitmap != null) {
				bitmap.recycle();
			}
			bitmap = null;
			this.init = false;
		}
		
		wSrc = new float[] {0, 0, this.wWidth, 0, this.wWidth, this.wHeight, 0, this.wHeight, this.wWidth/2, this.wHeight/2};
		wDes = wSrc.clone();
	}
	
	/*****************************************************子书写类重写	<br>**************************************************************/
	
	public Bitmap getDrawBitmap() {
		if (!init) {
			initBitmap();
		}
		if (needRefresh) {
			refreshBitmap();
		}
		return bitmap;
	}
	/**
	 * 刷新bitmap	<br>
	 */
	public void refreshBitmap() {
		needRefresh = false;
	}
	
	public TPItemBase getItemBaseTP() {
		return itemBaseTP;
	}

	public void setItemBaseTP(TPItemBase itemBaseTP) {
		this.itemBaseTP = itemBaseTP;
	}

	public boolean isCanRotate() {
		return canRotate;
	}

	public boolean isCanScale() {
		return canScale;
	}

	public float getwWidth() {
		return wWidth;
	}

	public void setwWidth(float wWidth) {
		this.wWidth = wWidth;
	}

	public float getwHeight() {
		return wHeight;
	}

	public void setwHeight(float wHeight) {
		this.wHeight = wHeight;
	}

	/**
	 * 是否可以编辑：目前只有文字才有这个属性
	 * @return
	 */
	public boolean isCanEdit() {
		return canEdit;
	}

	public int getTranslateDrt() {
		return translateDrt;
	}

	public void setTranslateDrt(int translateDrt) {
		this.translateDrt = translateDrt;
	}

	public float getParentW() {
		return parentW;
	}

	public void setParentW(float parentW) {
		this.parentW = parentW;
	}

	public float getParentH() {
		return parentH;
	}

	public void setParentH(float parentH) {
		this.parentH = parentH;
	}
	
}
