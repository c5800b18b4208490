/*
 * Shows a banner carousel whose height follows the aspect ratio of the defpic drawable. A
 * ViewPager reports a near-endless page count and maps each position onto the image URLs; a row of
 * dots marks the current picture, and a Handler advances one page every two seconds. Touching the
 * pager pauses the timer until the finger lifts, and a touch that barely moves opens the page at
 * the same index in urls. The constructor runs init, initView and initData in that order because
 * the height needs the image size and the data needs the pager.
 */
package cn.wl01.goods.cm.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.config.SimpleImageDisplayer;
import cn.wl01.goods.cm.util.DisplayUtils;
import cn.wl01.goods.module.webview.IndexWebViewActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 自动轮播 view
 * 
 */
public class AutoSwitchView extends FrameLayout implements ViewPager.OnPageChangeListener {

    private Context mContext;
    private ViewPager mPager;
    private LinearLayout mPointContainer;
    private BaseActivity act;
    /**
     * Index i here pairs with index i of urls; the host comes from the wl01.host system property,
     * with a fixed default.
     */
    private String[] mPicUrls = {"http://" + System.getProperty("wl01.host", "www.test-host.example:8080") + "/ftp/mobile_page/images/promotion_1.png","http://" + System.getProperty("wl01.host", "www.test-host.example:8080") + "/ftp/mobile_page/images/promotion_2.png","http://" + System.getProperty("wl01.host", "www.test-host.example:8080") + "/ftp/mobile_page/images/promotion_3.png"};
    private String[] urls = {"http://" + System.getProperty("wl01.host", "www.promo-host.example") + "/ftp/mobile_page/promotion_1.html","http://" + System.getProperty("wl01.host", "www.promo-host.example") + "/ftp/mobile_page/promotion_2.html","http://" + System.getProperty("wl01.host", "www.promo-host.example") + "/ftp/mobile_page/promotion_3.html"};
    /**
     * currentIndex runs from 0 to the picture count minus 1 and is set in onPageSelected; the rest
     * hold the screen width, the banner height and raw touch coordinates in pixels.
     */
    private int currentIndex,widthPx,heightPx,upX,downX,upY,downY;
    private AutoSwitchPicTask mSwitchPicTask;
    /**
     * Replaced in init by the decoded size of defpic.
     */
    private double imageW = 720.0,imageH = 311.0;
    private DisplayImageOptions options;

    public AutoSwitchView(Context context) {
        this(context, null);
    }

    public AutoSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initView(context);
        initData();
    }

    private void init(Context context) {
        // inJustDecodeBounds fills in only the width and height, so no bitmap memory is allocated.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), R.drawable.defpic, options);
        imageW = (double)options.outWidth;
        imageH = (double)options.outHeight;
    }

    private void initView(Context context) {
        mContext = context;
        // Both casts throw ClassCastException unless the context is a BaseActivity.
        act = (BaseActivity)mContext;
        widthPx = DisplayUtils.getWidthPx((Activity)mContext);
        // Keeps the picture's ratio at full screen width, e.g. a 1080 px screen and a 720 by 311
        // image give rate 2.315 and heightPx 466 after truncation.
        double rate = imageW/ imageH;
        heightPx = (int) (widthPx / rate);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defpic)
                .showImageForEmptyUri(R.drawable.defpic)
                .showImageOnFail(R.drawable.defpic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new SimpleImageDisplayer(widthPx))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Inflating with this as root attaches the layout and returns this, so the lookups below
        // search the inflated children.
        View view = View.inflate(context, R.layout.item_autoswitch, this);
        RelativeLayout view_root = (RelativeLayout) view.findViewById(R.id.view_root);
        FrameLayout.LayoutParams layoutParams= (LayoutParams) view_root.getLayoutParams();
        layoutParams.height = heightPx;
        view_root.setLayoutParams(layoutParams);
        mPager = (ViewPager) view.findViewById(R.id.myviewpager);
        mPointContainer = (LinearLayout) view.findViewById(R.id.news_list_point_container);
    }

    public void initData() {
        mPager.setAdapter(new NewsTopPicAdapter());
        mPointContainer.removeAllViews();
        for (int i = 0; i < mPicUrls.length; i++) {
            View point = new View(mContext);
            point.setBackgroundResource(R.drawable.point_999999);
            // Dots are 5 by 5 raw pixels with 10 pixel gaps; the first starts highlighted because
            // onPageSelected is not listening yet when the start item is set.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(5, 5);
            params.leftMargin = 10;
            if (i == 0) {
                point.setBackgroundResource(R.drawable.point_5ad173);
            }
            mPointContainer.addView(point, params);
        }

        // 移动到这个位置，后续就可以往左滑动了
        mPager.setCurrentItem((Integer.MAX_VALUE / 2) - (Integer.MAX_VALUE / 2 % mPicUrls.length));
        // The start item is a multiple of the picture count, 1073741823 for three pictures, so
        // picture 0 shows, matching currentIndex.
        mPager.setOnPageChangeListener(this);

        // Created once; start cancels any pending post first, so a second initData call does not
        // double the rate.
        if (mSwitchPicTask == null) {
            mSwitchPicTask = new AutoSwitchPicTask();
        }
        mSwitchPicTask.start();

        mPager.setOnTouchListener( new  OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
                 switch (event.getAction()) {
                      case MotionEvent.ACTION_DOWN:
                    	  // Stops auto-advance so the page cannot move under the finger.
                    	  mSwitchPicTask.stop();
    			          downX = (int) event.getRawX();
    			          downY = (int) event.getRawY();
                          break; 
                      case MotionEvent.ACTION_UP: 
                      case MotionEvent.ACTION_CANCEL: 
                          // Up and cancel both restart the timer with a fresh two-second delay.
                          upX = (int) event.getRawX();
				          upY = (int) event.getRawY();
				          // 几乎没有移动时视为点击
		                  if (Math.abs(upX-downX)<5 && Math.abs(upY-downY)<5)
		                    	jump(); 
                          mSwitchPicTask.start();
                          break;
                      default:
                          break;
                 }
                      // Returning false lets the ViewPager still handle the same events for
                      // swiping.
                      return  false;
			}
		});

    }
    
    private void jump(){
    	Bundle data = new Bundle();
		// Passes the page address under the "object" key to IndexWebViewActivity.
		data.putString("object", urls[currentIndex]);
		act.startActivity(IndexWebViewActivity.class, data);
    }

    class NewsTopPicAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(mContext);
            // Positions map to pictures by remainder, e.g. position 1073741824 shows picture 1.
            int index = position % mPicUrls.length;
            ImageLoader.getInstance().displayImage(mPicUrls[index], iv, options);

            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // All dots are reset before the selected one is highlighted, since only the new position
        // is known here.
        currentIndex = position % mPicUrls.length;
        int count = mPointContainer.getChildCount();
        for (int i=0;i<count;i++){
        	mPointContainer.getChildAt(i).setBackgroundResource(R.drawable.point_999999);
        }
        mPointContainer.getChildAt(currentIndex).setBackgroundResource(R.drawable.point_5ad173);
    }

    /**
     * The carousel runs only while the view is attached, so a closed screen does not keep it
     * posting.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already started the task; start removes that pending post, so
        // reattaching runs only one timer.
        mSwitchPicTask.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        mSwitchPicTask.stop();
        super.onDetachedFromWindow();
    }

    /**
     * A Handler posting itself; it uses the looper of the thread that runs initData.
     */
    class AutoSwitchPicTask extends Handler implements Runnable {
        private static final long DELAYED = 2000;

        public void start() {
            stop();
            postDelayed(this, DELAYED);
        }

        @Override
        public void run() {
            int item = mPager.getCurrentItem();
            // The last index is Integer.MAX_VALUE - 1 and wraps to 0; otherwise the pager moves
            // one page forward.
            if (item == mPager.getAdapter().getCount() - 1) {
                mPager.setCurrentItem(0);
            } else {
                mPager.setCurrentItem(++item);
            }
            // Re-posts itself every 2000 ms until stop(), which a detach from the window calls.
            postDelayed(this, DELAYED);
        }

        public void stop() {
            // A null token removes every pending post and message of this handler.
            removeCallbacksAndMessages(null);
        }
    }

}
