/*
 * Keeps the current user's login state, reading it from the user file loaded by LetoFileUtil and
 * falling back to values held by LoginControl. The getters for id, token and member id prefer a
 * non-empty file value and copy it into LoginControl. When both sources are empty, getUserId and
 * init create a temporary id of the form "mgc_" plus the device mark and save it. isTempAccount
 * treats empty ids and the "mgc_" prefix as temporary, and isSignedIn uses this together with
 * third-party user info. The setters change the loaded file bean and write it back through
 * saveLoginInfo.
 */
package com.galrenex.leto.game.base.login;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.bean.ThirdUser;
import com.galrenex.leto.game.base.db.LoginControl;
import com.galrenex.leto.game.base.http.SdkConstant;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.DeviceInfo;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.LetoFileUtil;
import com.galrenex.leto.game.base.utils.MD5;

/**
 * desc:  登录相关的操作
 */
@Keep
public class LoginManager {

    /**
     * 初始化登录信息
     *
     * @param context activity
     */
    public static void init(Context context) {

        // With a stored login, its mobile and token are pushed into LoginControl. Otherwise a
        // temporary id is reused from LoginControl or generated, then saved as a bean that holds
        // only that mobile.
        LoginResultBean loginResult = LetoFileUtil.loadUserInfo(context);

        if (loginResult != null) {
            LoginControl.setUserId(loginResult.getMobile());
            LoginControl.saveUserToken(loginResult.getUser_token());
        } else {

            String tmpId = LoginControl.getUserId();

            if (TextUtils.isEmpty(tmpId)) {
                tmpId = generateMgcMobile(context);
            }

            LoginResultBean tmpBean = new LoginResultBean();
            tmpBean.setMobile(tmpId);

            LoginControl.saveLoginInfo(context, tmpBean);
        }

    }

    /**
     * 获取登录用户的信息
     */
    public static LoginResultBean getUserLoginInfo(Context context) {
        return LetoFileUtil.loadUserInfo(context);
    }

    /**
     * 是否为临时账号
     */
    public static boolean isTempAccount(String id) {
        // Every id built by generateMgcMobile starts with "mgc_", so it counts as temporary. For
        // example, "mgc_" plus the device mark returns true, while a plain phone number returns
        // false.
        return TextUtils.isEmpty(id) || id.startsWith("mgc_");
    }

    /**
     * 是否已登录
     */
    public static boolean isSignedIn(Context context) {
        // A non-empty third-party guid counts as signed in whatever the mobile is. Otherwise
        // getMobile must return a non-empty value without the "mgc_" prefix.
        ThirdUser thirdUser = GameUtil.getThirdUserInfo(context);

        if (thirdUser != null && !TextUtils.isEmpty(thirdUser.getGuid())) {
            return true;
        }

        return !isTempAccount(getMobile(context));
    }

    /**
     * 获取用户的唯一标识
     *
     * @return 返回用户的唯一标识(可能是手机号也可能是临时账号)
     */
    public static String getUserId(Context context) {
        // Lookup order is the file mobile, then the id already held in LoginControl, then a newly
        // generated temporary id. The new id is saved so that later calls return the same value.
        LoginControl.init(context);

        LoginResultBean loginResult = LetoFileUtil.loadUserInfo(context);

        if (loginResult != null && !TextUtils.isEmpty(loginResult.getMobile())) {
            // 如果文件记录值不为空, 则覆盖sp数据
            LetoTrace.d("Leto", "getUserId:  loaded form  user file....");
            LoginControl.setUserId(loginResult.getMobile());

            return loginResult.getMobile();
        } else {
            LetoTrace.d("Leto", "getUserId:  dismiss user file....");

            if (!TextUtils.isEmpty(LoginControl.getUserId())) {
                // SP里面已存储有效值
                LetoTrace.d("Leto", "getUserId from sp");
                return LoginControl.getUserId();
            } else {
                // 都没有, 通过设备标识创建新的值, 并存储到sp\file

                LetoTrace.d("Leto", "getUserId:  new  temp account");

                String tmpId = generateMgcMobile(context);

                LoginResultBean tmpBean = new LoginResultBean();
                tmpBean.setMobile(tmpId);

                LoginControl.saveLoginInfo(context, tmpBean);

                return tmpId;

            }
        }

    }

    /**
     * 获取用户Token
     *
     * @return 返回用户token
     */
    public static String getUserToken(Context context) {
        // When the file has no token, this returns whatever LoginControl holds. A file token is
        // also copied into SdkConstant.userToken, which the fallback path leaves unchanged.
        LoginControl.init(context);

        LoginResultBean loginResult = LetoFileUtil.loadUserInfo(context);
        if (loginResult != null && !TextUtils.isEmpty(loginResult.getUser_token())) {
            // 如果文件记录值不为空, 则覆盖SP数据
            LoginControl.saveUserToken(loginResult.getUser_token());
            SdkConstant.userToken = loginResult.getUser_token();

            return loginResult.getUser_token();
        }

        return LoginControl.getUserToken();
    }

    /**
     * 获取memId
     *
     * @return 返回用户平台id
     */
    public static String getMemId(Context context) {
        LoginControl.init(context);

        LoginResultBean loginResult = LetoFileUtil.loadUserInfo(context);
        // Same file-first rule as the token: a non-empty file mem_id is copied into LoginControl,
        // otherwise LoginControl's stored value is returned as is.
        if (loginResult != null && !TextUtils.isEmpty(loginResult.getMem_id())) {
            // 如果文件记录值不为空, 则覆盖SP数据
            LoginControl.setMemId(loginResult.getMem_id());

            return loginResult.getMem_id();
        }

        return LoginControl.getMemId();
    }

    /**
     * 存储登录信息到SP\文件
     *
     * @param loginResult 登录信息对象
     */
    public static void saveLoginInfo(Context context, LoginResultBean loginResult) {

        // A null bean is ignored, so LoginControl never receives null from here.
        if (loginResult == null) return;

        LoginControl.saveLoginInfo(context, loginResult);
    }

    /**
     * 获取用户昵称
     */
    public static String getNickname(Context context) {
        // Unlike getUserId, the nickname, mobile and portrait getters never write back or generate
        // values. With neither source set, they return an empty string.
        LoginResultBean mInfoBean = LetoFileUtil.loadUserInfo(context);
        if (mInfoBean != null && !TextUtils.isEmpty(mInfoBean.getNickname())) {
            return mInfoBean.getNickname();
        } else {
            LoginControl.init(context);
            if (!TextUtils.isEmpty(LoginControl.getNickname())) {
                return LoginControl.getNickname();
            }
        }
        return "";
    }

    /**
     * 设置用户昵称
     */
    public static boolean setNickname(Context context, String nickname) {
        // Only an existing stored login can be edited. With no file bean, nothing is saved and
        // false is returned; setPortrait follows the same rule.
        LoginResultBean mInfoBean = LetoFileUtil.loadUserInfo(context);
        if (mInfoBean != null) {
            mInfoBean.setNickname(nickname);
            saveLoginInfo(context, mInfoBean);
            return true;
        }
        return false;
    }

    /**
     * 获取用户手机号
     */
    public static String getMobile(Context context) {
        LoginResultBean mInfoBean = LetoFileUtil.loadUserInfo(context);
        if (mInfoBean != null && !TextUtils.isEmpty(mInfoBean.getMobile())) {
            return mInfoBean.getMobile();
        } else {
            LoginControl.init(context);
            if (!TextUtils.isEmpty(LoginControl.getMobile())) {
                return LoginControl.getMobile();
            }
        }

        return "";
    }

    /**
     * 获取用户图像
     */
    public static String getPortrait(Context context) {
        LoginResultBean mInfoBean = LetoFileUtil.loadUserInfo(context);
        if (mInfoBean != null && !TextUtils.isEmpty(mInfoBean.getPortrait())) {
            return mInfoBean.getPortrait();
        } else {
            LoginControl.init(context);
            if (!TextUtils.isEmpty(LoginControl.getPortrait())) {
                return LoginControl.getPortrait();
            }
        }

        return "";
    }

    /**
     * 设置用户图像
     */
    public static boolean setPortrait(Context context, String portrait) {
        LoginResultBean mInfoBean = LetoFileUtil.loadUserInfo(context);
        if (mInfoBean != null) {
            mInfoBean.setPortrait(portrait);
            saveLoginInfo(context, mInfoBean);
            return true;
        }
        return false;
    }

    /**
     * 生成mgc_mobile, 例如 mgc_123456
     *
     * @param context 上下文
     * @return 返回mgc_mobile
     */
    public static String generateMgcMobile(Context context) {
        // The result always starts with "mgc_", which isTempAccount relies on.
        return "mgc_" + DeviceInfo.getDeviceMark(context);
    }

    /**
     * 生成mgc_mobile, 例如 mgc_123456_823e5131eb862af201ed0f0878501ca4
     *
     * @param nickname 昵称
     * @return 返回mgc_mobile
     */
    public static String generateMgcMobile(Context context, String nickname) {
        String mgc_mobile;
        // A non-empty nickname appends "_" and its MD5 to the device-based id. An empty or null
        // nickname gives the same value as generateMgcMobile(context).
        if (!TextUtils.isEmpty(nickname)) {
            mgc_mobile = "mgc_" + DeviceInfo.getDeviceMark(context) + "_" + MD5.md5(nickname);
        } else {
            mgc_mobile = "mgc_" + DeviceInfo.getDeviceMark(context);
        }
        return mgc_mobile;
    }
}
