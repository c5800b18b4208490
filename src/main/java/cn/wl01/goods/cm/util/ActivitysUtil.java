/*
 * Helpers for screens: turn a message id into an int key through CommonConfig.MsgIDArray, route a
 * PictureButton tap to the dialog's chooser or to a preview of its stored path, and format a phone
 * field live as 3-4-4 digit groups. The phone formatter keeps static state, the last field handled
 * and its last digit count, shared by every call.
 */
package cn.wl01.goods.cm.util;

import android.text.TextUtils;
import android.widget.EditText;

import cn.wl01.goods.base.config.CommonConfig;
import cn.wl01.goods.cm.widget.GalleryDialog;
import cn.wl01.goods.cm.widget.PictureButton;

/**
 * 类摘要:ACT 工具类
 */
public class ActivitysUtil {

    
    /**
     * 方法简述:获取消息的KEY
     * @param msgId
     * @return
     */
    public static int getMSGKey(long msgId) {
        // A missing or empty entry falls back to "-1", so an unknown id returns -1; an entry that
        // is not a number makes Integer.parseInt throw NumberFormatException.
        String key = CommonConfig.MsgIDArray.get(msgId);
        if (key == null || key.equals("")) {
            key = "-1";
        }
        int no = Integer.parseInt(key);
        return no;
    }
    
    
    /**
     * 方法简述:提取图库图片
     * @param dialog
     * @param sbtn
     * @param src
     * @param thishi
     */
    public static void setPicture(GalleryDialog dialog, PictureButton sbtn, int src, int thishi) {
        String path = sbtn.getValue();
        // TextUtils.isEmpty treats null and "" alike: an empty button opens the dialog's chooser
        // with src and thishi, and a button that holds a path opens the gallery preview of that
        // path.
        if (TextUtils.isEmpty(path)) {
            dialog.show(sbtn, src, thishi);
        }
        else {
            dialog.startGalleryActivity(sbtn,path);
        }
    }
    
    
    
    /**
     * 方法简述:提取图库图片
     * @param dialog
     * @param sbtn
     */
    public static void  setPicture2(GalleryDialog dialog,PictureButton sbtn)
    {
        String path=sbtn.getValue();
        if(TextUtils.isEmpty(path)){
            dialog.show(sbtn);//选择上传方式
        }else {
            dialog.startGalleryActivity(sbtn, path);//预览图片
        }
        
    }
    
  
    /**
     * 方法简述:提取图库图片
     * @param dialog
     * @param sbtn
     * @param isShowDel
     */
    public static void  setPicture2(GalleryDialog dialog,PictureButton sbtn,boolean isShowDel)
    {
        String path=sbtn.getValue();
        if(TextUtils.isEmpty(path)){
            dialog.show(sbtn);//选择上传方式
        }else {
            // Unlike the two-argument form, this passes isShowDel on to the preview.
            dialog.startGalleryActivity(sbtn, path, isShowDel);//预览图片
        }
        
    }
    
    
    /**
     * 方法简述:提取图库图片
     * @param dialog
     * @param sbtn
     * @param src
     * @param thishi
     * @param isShowDel
     */
    public static void  setPicture(GalleryDialog dialog,PictureButton sbtn,int src,int thishi,boolean isShowDel)
    {
       String path=sbtn.getValue();
        if(TextUtils.isEmpty(path)){
            dialog.show(sbtn,src,thishi);//选择上传方式
        }else {
            dialog.startGalleryActivity(sbtn, path, isShowDel);//预览图片
        }
        
    }

    /**
     * 方法简述:提取图库图片
     * @param dialog
     * @param sbtn
     */
    public static void  setPicture(GalleryDialog dialog,PictureButton sbtn)
    {
        String path=sbtn.getValue();
        if(TextUtils.isEmpty(path)){
            dialog.show(sbtn);//选择上传方式
        }else {
            dialog.startGalleryActivity(sbtn, path);//预览图片
        }

    }
    
    
    //手机关键字回车格式化输入
    public static class FormatPhoneEditText {
        /**
         * Digit count seen on the previous call; reformatting runs only when the current count
         * differs from it.
         */
        private static int lastNo = 0;
        
        private static FormatPhoneEditText PhoneEditText = null;
        
        /**
         * Field formatted last; lastNo belongs to this field and is reset to 0 when a different
         * field is passed in.
         */
        private static EditText medt;
        
        public static String getText(EditText edt) {
            return StringUtils.replaceBlank(edt.getText().toString());
        }
        
        /**
         * 方法简述:将输入的手机号按 3-4-4 位用空格分隔
         * @param edt
         */
        public synchronized static void setPhoneEditText(EditText edt) {
            if (PhoneEditText == null) {
                PhoneEditText = new FormatPhoneEditText();
                medt = edt;
            }
            else {
                if (!medt.equals(edt)) {
                    lastNo = 0;
                    medt = edt;
                }
            }
            int location = edt.getSelectionStart();//获取光标位置;
            
            String temp = edt.getText().toString();
            
            // A trailing space is dropped and the cursor moved to the new end. The 3-digit and
            // exactly-7-digit layouts built below end in a space, which a later call removes here.
            if (temp.endsWith(" ")) {
                edt.setText(temp.subSequence(0, temp.length() - 1));
                edt.setSelection(temp.length() - 1);
            }
            else {
                
                String resource = StringUtils.replaceBlank(edt.getText().toString());
                String direct = "";
                
                // An unchanged length means there is nothing to do, so a call repeated after
                // setText with the same text leaves the field alone.
                if (lastNo != resource.length()) {//操作控制
                    
                    if (resource.length() < 3) {
                        
                        // Under three digits no separator is needed, so only the count is
                        // recorded.
                        lastNo = resource.length();
                    }
                    else {
                        
                        if (resource.length() >= 3 && resource.length() < 7) {
                            direct = resource.substring(0, 3) + " " + resource.substring(3, resource.length());
                        }
                        else
                            if (resource.length() >= 7) {
                                direct = resource.substring(0, 3) + " " + resource.substring(3, 7) + " "
                                    + resource.substring(7, resource.length());
                            }
                            
                        //光标的位置变更，空格删除后光标的位置调整
                        if (lastNo < resource.length() && (location == 4 || location == 9)) {
                            location++;
                        }
                        else
                            if (lastNo > resource.length() && (location == 4 || location == 9)) {
                                location--;
                            }
                            
                        lastNo = resource.length();
                        
                        edt.setText(direct);
                        // Spaces pasted into the raw text can put location past the formatted end.
                        edt.setSelection(Math.min(location, direct.length()));
                    }//操作 else
                    
                }//检测是否变更
            }
            
        }
    }
    
}
