/*
 * Picture-upload tile: a RelativeLayout that inflates button_pic into itself, applies its XML
 * attributes to the image and caption, then switches between an empty state and an uploaded state.
 * The constructor reads the attributes first and init then looks up the child views, so every
 * public method relies on init having run. setPicture and delPicture keep str_value, str_id and
 * the visibility of tv_text and ll_tishi in step, calling the select or delete listener when one
 * is set. int_default_pic, set from XML or setDefaultPic, is the fallback image they hand to
 * ImageManager. setStatePic, setPass and setNotPass drive a separate pass/not-pass overlay that is
 * looked up by id on each call.
 */
package cn.wl01.goods.cm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.engine.ImageManager;

/**
 * PictureButton 组件
 */
public class PictureButton extends RelativeLayout {

    private ImageView iv_card;
    private Button btn_delect;
    private TextView tv_text;
    /**
     * Fallback image for the empty state; replaced by the XML default in init or by setDefaultPic,
     * and read by each later setPicture or delPicture.
     */
    private int int_default_pic = R.drawable.btn_upload_picture_selector;
    private Context mContext;
    //图片宽度
    double width = getResources().getDimension(
            R.dimen.dimen_277px_dp);
    // 高度
    double height = getResources().getDimension(
            R.dimen.dimen_167px_dp);

    /**
     * Resource id from attribute index 6; 0 means no default was given, and then the image size
     * and ll_tishi width stay as laid out in the XML.
     */
    private int set_default = 0;
    /**
     * Attribute dimensions in pixels; 0 means unset and skips the matching step in init.
     */
    private float tv_text_size = 0;
    private float tv_Text_marginBottom = 0;
    private int tv_Text_textColor  = 0;
    private String str_tv_text = "";
    /**
     * Path given to setPicture; reset to the empty string whenever the tile returns to the empty
     * state, so callers can test getValue for emptiness.
     */
    private String str_value = "";
    /**
     * Id stored through setPicId; kept non-null and cleared together with str_value.
     */
    private String str_id = "";

    private LinearLayout ll_tishi;
    private ImageView iv_flag ;
    private TextView  tv_tishi;

    /**
     * Plain holders for callers: nothing in this class reads intState or status, and status starts
     * at -2.
     */
    private int intState = 0;
    private int status = -2;

    public interface SelectChange {
        void onSelect();
    }
    private SelectChange slistener ;

    public void setSelectListener(SelectChange sl){
        this.slistener = sl;
    }

    public interface DelListener {
        void onDelect();
    }
    private DelListener dellistener ;

    public void setDelListener(DelListener dellistener) {
        this.dellistener = dellistener;
    }

    public PictureButton(Context context) {
        this(context, null);
    }

    public PictureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttributs reads by index, so those indexes must follow the attribute order declared
        // in PictureButtonsAttrs; recycle comes only after all reads.
        TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.PictureButtonsAttrs, 0, 0);
        initAttributs(attrsArray);
        attrsArray.recycle();
        // init must run after initAttributs because it branches on the attribute fields.
        init(context);
    }
    /**
     * 获取控件的属性索引
     * @param attrsArray
     */
    private void initAttributs(TypedArray attrsArray) {
        str_tv_text = attrsArray.getString(0);
        set_default = attrsArray.getResourceId(6, 0);
        tv_text_size = attrsArray.getDimension(1, 0);
        tv_Text_marginBottom = attrsArray.getDimension(2, 0);
        tv_Text_textColor = attrsArray.getColor(3, 0);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        // 上传
        View v = View.inflate(context, R.layout.button_pic, null);
        // The view is added before the lookups below, since findViewById here searches only this
        // layout's attached children.
        addView(v);

        // 上传图片
        iv_card = (ImageView) findViewById(R.id.iv_card);
        // 设置上传图片控件的高度
        if (set_default != 0) {
            int_default_pic = set_default;
            ViewGroup.LayoutParams params = iv_card.getLayoutParams();
            // The default drawable is decoded once so its pixel size can drive the image and
            // caption sizes.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), int_default_pic);
            params.height = bmp.getHeight();
            params.width = bmp.getWidth();
            iv_card.setLayoutParams(params);
            // width and height start as the two dimension resources, resolved in field
            // initializers after the super constructor; here they take the bitmap's pixel size so
            // ll_tishi can match it below.
            width = bmp.getWidth()+0.0 ;
            height = bmp.getHeight()+0.0 ;
              iv_card.setImageBitmap(bmp);
        }

        // 删除按钮
        btn_delect = (Button) findViewById(R.id.btn_delect);
        // 请在按钮的下方上传
        tv_text = (TextView) findViewById(R.id.tv_text);
        // 设置按钮下方文字的
        tv_text.setText(str_tv_text);
        // 设置文字大小
        if(tv_text_size!=0){
            // getDimension returns pixels while setTextSize(float) takes sp, so dividing by
            // density converts: 30px at density 2.0 becomes 15.
            tv_text.setTextSize(tv_text_size / context.getResources().getDisplayMetrics().density);
        }
        if(tv_Text_marginBottom!=0){
            //设置文字下方留白
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tv_text.getLayoutParams();
            // Adding 0.5 before the int cast rounds to nearest: 12.6px gives 13.
            lp.setMargins(0, 0, 0, (int) (tv_Text_marginBottom+0.5));
            tv_text.setLayoutParams(lp);
        }
        // 设置文字颜色
        if(tv_Text_textColor!=0){
            tv_text.setTextColor(tv_Text_textColor);
        }
        // 已上传！此卡可再次编辑
        ll_tishi = (LinearLayout) findViewById(R.id.ll_tishi);

        if (set_default != 0) {
            ViewGroup.LayoutParams params = ll_tishi.getLayoutParams();
            // The caption strip takes the same width as the default bitmap.
            params.width = (int) width;
            ll_tishi.setLayoutParams(params);
        }

        // 勾勾
        iv_flag = (ImageView) findViewById(R.id.iv_flag);
        // 文字
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        // The tile starts in the empty state with the success strip hidden.
        ll_tishi.setVisibility(View.GONE);

        tv_tishi.setText(str_tv_text);
        // 设置文字大小
        if(tv_text_size!=0){
            tv_tishi.setTextSize(tv_text_size / context.getResources().getDisplayMetrics().density);
        }

        mContext = context;
    }

    /**
     * 设置图片默认样式
     *
     */
    public void setDefaultPic(int intDefaultPic) {
        // 0 falls back to the built-in selector drawable.
        if (intDefaultPic == 0) {
            intDefaultPic = R.drawable.btn_upload_picture_selector;
        }
        // Only stores the id; the shown image changes on the next setPicture or delPicture.
        this.int_default_pic = intDefaultPic;
        //提示文字
        tv_text.setVisibility(View.VISIBLE);
        //上传成功
       ll_tishi.setVisibility(View.GONE);
    }

    /**
     * 设置图片
     *
     * @param mCurrentPhotoPath
     */
    public void setPicture(String mCurrentPhotoPath) {

        // A null or empty path resets like delPicture but without calling dellistener.
        if (mCurrentPhotoPath == null || ("").equals(mCurrentPhotoPath)) {
            ImageManager.showImage(mContext, iv_card, int_default_pic);
            this.str_value = "";
            setPicId("");
            //提示文字
            tv_text.setVisibility(View.VISIBLE);
            //上传成功
            ll_tishi.setVisibility(View.GONE);
        } else {
            // The success state is shown and the listener called before ImageManager loads the
            // image.
            setUpSucessPicture();
            this.str_value = mCurrentPhotoPath;
            if(slistener != null) {
        	slistener.onSelect();
            }
            ImageManager.showImage(mContext, mCurrentPhotoPath, iv_card, int_default_pic);
        }
    }

    /**
     * 取消图片
     */
    public void delPicture() {
        // The listener runs before the reset, so getValue and getPicId still return the old
        // picture inside onDelect.
        if(dellistener != null){
            dellistener.onDelect();
        }
        ImageManager.showImage(mContext, iv_card, int_default_pic);
        this.str_value = "";
        setPicId("");
        //提示文字
        tv_text.setVisibility(View.VISIBLE);
        //上传成功
        ll_tishi.setVisibility(View.GONE);
    }

    /**
     * 设置图片已通过
     *
     */
    public void setPass(){
        ((TextView)findViewById(R.id.tv_tishi2)).setText(str_tv_text);
        findViewById(R.id.rl_pass).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_nopass).setVisibility(View.GONE);
    }

    /**
     * Shows the same rl_pass overlay as setPass, then restyles its label and icon to the
     * unverified look; setPass does not restore them.
     */
    public void setNotPass(){
        ((TextView)findViewById(R.id.tv_tishi2)).setText(str_tv_text);
        findViewById(R.id.rl_pass).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_nopass).setVisibility(View.GONE);

        TextView tv_text2 = (TextView)findViewById(R.id.tv_text2);
        tv_text2.setText("未认证");
        tv_text2.setTextColor(mContext.getResources().getColor(R.color.red_d55249));

        ((ImageView)findViewById(R.id.iv_pass)).setBackgroundResource(R.drawable.unauthorized);

    }



    /**
     * 支持手工设置图片信息
     */
    public void setIniPicture() {
        //提示文字
        tv_text.setVisibility(View.VISIBLE);
        //上传成功
        iv_flag.setVisibility(View.GONE);
        // Caption is refreshed from str_tv_text in case setTishi changed it.
        tv_tishi.setText(str_tv_text);
        ll_tishi.setVisibility(View.GONE);
    }

    /**
     * 图片上传成功
     *
     */
    public void setUpSucessPicture() {
        //提示文字
        tv_text.setVisibility(View.GONE);
        //上传成功
        iv_flag.setVisibility(View.GONE);
        tv_tishi.setText(str_tv_text);
        ll_tishi.setVisibility(View.VISIBLE);
    }

    /**
     * 图片上传异常，以重新上传
     *
     */
    public void setUpMissPicture() {
        //提示文字
        tv_text.setVisibility(View.GONE);
        //上传成功
        iv_flag.setVisibility(View.VISIBLE);
        // Unlike setUpSucessPicture, this shows iv_flag and leaves tv_tishi's text as it is.
        ll_tishi.setVisibility(View.VISIBLE);
    }

    /**
     * 取消按钮点击事件
     *
     * @param listen
     */
    public void setOndelect(final OnClickListener listen) {
        // Visibility and listener are set together; setDelBtnHide hides the button but keeps the
        // listener attached.
        btn_delect.setVisibility(View.VISIBLE);
        btn_delect.setOnClickListener(listen);
    }
    /**
     * 隐藏取消按钮
     *
     */
    public void setDelBtnHide() {
        btn_delect.setVisibility(View.GONE);
    }

    // 设置文字
    public void setText(String str) {
        this.str_tv_text = str;
        tv_text.setText(str_tv_text);
    }

    // 设置文字
    public void setText(String str , String tishi) {
        // Only str is stored; the suffix is for display only, so getText returns str without
        // tishi.
        this.str_tv_text = str;
        tv_text.setText(str_tv_text + tishi);
    }

    // 设置文字
    public void setTishi(String str) {
        // setIniPicture and setUpSucessPicture overwrite this text with str_tv_text.
        tv_tishi.setText(str);
    }

    // 设置图片id
    public void setPicId(String id) {
        // Null is stored as the empty string so getPicId never returns null.
        if(id == null){
            this.str_id = "";
        }else{
            this.str_id = id;
        }
    }

    public String getText() {
        return str_tv_text;
    }

    public String getValue() {
        return str_value;
    }

    public String getPicId() {
        return str_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public int getIntState() {
        return intState;
    }

    public void setIntState(int intState) {
        this.intState = intState;
    }
    public void setStatePic(int state){
        // Only 1 counts as passed; any other value, including 0 or -2, shows the not-passed look.
        if(state==1){
            //已通过
            setPass();
        }else{
            //未通过
            setNotPass();
        }

    }
}
