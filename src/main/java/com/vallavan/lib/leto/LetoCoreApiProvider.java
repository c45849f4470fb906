/*
 * Registers the JS API modules of this library with the given module manager in a single pass.
 * Each module is built with the same context passed in, and the provider keeps no state of its
 * own, so every installModules call adds a fresh set of modules. The order of the add calls is the
 * order the manager receives them. Only one storage module is added.
 */
package com.vallavan.lib.leto;

import android.content.Context;
import android.support.annotation.Keep;

import com.galrenex.leto.game.base.interfaces.IApiModuleManager;
import com.galrenex.leto.game.base.interfaces.IApiModuleProvider;
import com.vallavan.lib.leto.api.debug.DebugModule;
import com.vallavan.lib.leto.api.device.BatteryModule;
import com.vallavan.lib.leto.api.device.ClipboardModule;
import com.vallavan.lib.leto.api.device.LocationModule;
import com.vallavan.lib.leto.api.device.OrientationModule;
import com.vallavan.lib.leto.api.device.PhoneCallModule;
import com.vallavan.lib.leto.api.device.ScreenModule;
import com.vallavan.lib.leto.api.device.SensorModule;
import com.vallavan.lib.leto.api.device.VibrateModule;
import com.vallavan.lib.leto.api.feedback.FeedbackButtonModule;
import com.vallavan.lib.leto.api.keyboard.KeyboardModule;
import com.vallavan.lib.leto.api.loadpackage.LoadModule;
import com.vallavan.lib.leto.api.loadpackage.VersionUpdateModule;
import com.vallavan.lib.leto.api.login.LifecycleModule;
import com.vallavan.lib.leto.api.media.RecorderModule;
import com.vallavan.lib.leto.api.mgc.DailyTaskModule;
import com.vallavan.lib.leto.api.mgc.GuessYouLikeModule;
import com.vallavan.lib.leto.api.mgc.LotteryModule;
import com.vallavan.lib.leto.api.mgc.MGCModule;
import com.vallavan.lib.leto.api.mgc.TopGameModule;
import com.vallavan.lib.leto.api.mgc.UpgradeGiftIconModule;
import com.vallavan.lib.leto.api.open.CloudStorageModule;
import com.vallavan.lib.leto.api.open.MiniAppModule;
import com.vallavan.lib.leto.api.open.GameClubButtonModule;
import com.vallavan.lib.leto.api.open.SettingButtonModule;
import com.vallavan.lib.leto.api.open.SettingModule;
import com.vallavan.lib.leto.api.open.UserInfoButtonModule;
import com.vallavan.lib.leto.api.payment.PaymentModule;
import com.vallavan.lib.leto.api.performance.PerformanceModule;
import com.vallavan.lib.leto.api.reward.RewardModule;
import com.vallavan.lib.leto.api.share.ShareModule;
import com.vallavan.lib.leto.api.storage.StorageModule_3_3_8;

/**
 * Adds the game JS API modules of this package; ApiModuleManager finds it by name. Of the three
 * storage versions, which answer the same names, the newest (it also migrates the older ones'
 * data) is the one registered.
 */
@Keep
public class LetoCoreApiProvider implements IApiModuleProvider {
    @Override
    public void installModules(IApiModuleManager apiManager, Context context) {
        // The debug module comes first.
        apiManager.add(new DebugModule(context));
        // The device group: battery, clipboard, phone call, screen, vibration, location, sensor
        // and orientation modules, each a separate object.
        apiManager.add(new BatteryModule(context));
        apiManager.add(new ClipboardModule(context));
        apiManager.add(new PhoneCallModule(context));
        apiManager.add(new ScreenModule(context));
        apiManager.add(new VibrateModule(context));
        apiManager.add(new LocationModule(context));
        apiManager.add(new SensorModule(context));
        apiManager.add(new OrientationModule(context));
        // The button modules: feedback, game club, settings and user info.
        apiManager.add(new FeedbackButtonModule(context));
        apiManager.add(new GameClubButtonModule(context));
        apiManager.add(new SettingButtonModule(context));
        apiManager.add(new UserInfoButtonModule(context));
        // The keyboard module.
        apiManager.add(new KeyboardModule(context));
        // The package group: load and version update, then lifecycle and recorder.
        apiManager.add(new LoadModule(context));
        apiManager.add(new VersionUpdateModule(context));
        apiManager.add(new LifecycleModule(context));
        apiManager.add(new RecorderModule(context));
        // The MGC group: daily task, lottery, guess-you-like, MGC, top game and upgrade gift icon.
        apiManager.add(new DailyTaskModule(context));
        apiManager.add(new LotteryModule(context));
        apiManager.add(new GuessYouLikeModule(context));
        apiManager.add(new MGCModule(context));
        apiManager.add(new TopGameModule(context));
        apiManager.add(new UpgradeGiftIconModule(context));
        // The open group: cloud storage, mini app and setting.
        apiManager.add(new CloudStorageModule(context));
        apiManager.add(new MiniAppModule(context));
        apiManager.add(new SettingModule(context));
        // Payment, performance, reward and share modules, each built from the same context.
        apiManager.add(new PaymentModule(context));
        apiManager.add(new PerformanceModule(context));
        apiManager.add(new RewardModule(context));
        apiManager.add(new ShareModule(context));
        // Storage is added last, and only in this one version.
        apiManager.add(new StorageModule_3_3_8(context));
    }
}
