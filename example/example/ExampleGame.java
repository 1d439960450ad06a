/*
 * Runs a plain Activity under Robolectric and drives the SDK end to end on this one thread. It
 * reads server_url from the asset config, starts a StandInServer on that URL's port, and
 * initialises the SDK. It then pumps the main looper until an init callback sets initDone or 15
 * seconds pass, clicking agree on any privacy page the SDK starts along the way. Afterwards it
 * prints the activity the SDK opened, the requests the server recorded and the APM state, plays
 * one interstitial-full ad, and prints the PageStater events. The server is stopped in a finally
 * block.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdServiceImpl;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.common.dialog.OperationActivity;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.apm.ApmReporter;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

import standin.server.StandInServer;

/**
 * The example: a plain game starts the SDK against the stand-in server, agrees to the privacy
 * page, and prints what the SDK did.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Written by both init callbacks and read by the wait loop in play, so success and failure
     * both end the loop.
     */
    private static boolean initDone;

    @Test
    public void play() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // the stand-in server listens where the settings point the SDK
        String settings = new String(game.getAssets().open("lg_game_sdk_config.json").readAllBytes(), "UTF-8");
        String serverUrl = new JSONObject(settings).getString("server_url");
        StandInServer server = StandInServer.start(URI.create(serverUrl).getPort());
        // The finally block stops the server even when init, the privacy page or the ad flow
        // throws.
        try {
            System.out.println("== game: starting the SDK, server " + serverUrl);
            // The callback is registered only after init has been called; the loop below is what
            // lets queued main-looper work run and reach it.
            SDKInitController.init(game);
            SDKInitController.addSdkInitCallback(new LGSdkInitCallback() {
                @Override
                public void onInitSuccess(String lgAppId, String apAppId, String sdkAid, String channel) {
                    System.out.println("== game: init success, app " + lgAppId + ", channel " + channel);
                    initDone = true;
                }

                @Override
                public void onInitFailed(int code, String message) {
                    System.out.println("== game: init failed " + code + " " + message);
                    initDone = true;
                }
            });
            // The wait deadline is 15000 ms from now; reaching it is not an error, and the run
            // goes on to print whatever happened.
            long end = System.currentTimeMillis() + 15000;
            while (!initDone && System.currentTimeMillis() < end) {
                // Runs every task queued on the main looper, so the SDK's posted work and
                // callbacks happen on this thread.
                shadowOf(Looper.getMainLooper()).idle();
                // Started activities are no longer taken once initDone is set, so an activity
                // opened at init success is left for the popup check after the loop.
                Intent page = initDone ? null : shadowOf(game.getApplication()).getNextStartedActivity();
                if (page != null) {
                    // Creates the page's host from the SDK's own intent, so it takes the page
                    // registered under that intent's id, then clicks the agree button found by its
                    // resource name.
                    Activity privacy = Robolectric.buildActivity(OperationActivity.class, page).setup().get();
                    System.out.println("== game: the privacy page is up, the player agrees");
                    privacy.findViewById(ResourceUtils.getIdByName("lg_privacy_policy_agree")).performClick();
                }
                // Gives other threads 20 ms between looper idles.
                Thread.sleep(20);
            }
            // One more idle delivers work queued by the init callback before the started activity
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric returns the next recorded started-activity intent and removes it from
            // the queue, or null when there is none.
            Intent popup = shadowOf(game.getApplication()).getNextStartedActivity();
            if (popup != null) {
                System.out.println("== SDK opened " + popup.getComponent().getShortClassName() + " on " + popup.getStringExtra("key_url"));
            }
            for (StandInServer.Request request : server.requests()) {
                System.out.println("== server got " + request.path + " " + request.params);
            }
            System.out.println("== APM started: " + ApmReporter.started + ", channel " + ApmReporter.channel);
            playAd(game);
            for (PageStater.Event event : PageStater.getEvents()) {
                System.out.println("== event " + event);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * The mediation host fills ad unit 901; the game loads an interstitial-full ad through the
     * SDK, shows it, and the host plays the player's click and close.
     */
    private void playAd(final Activity game) {
        // Registers code id 901 with the value 12.5 before the load below asks for the same id.
        GMInterstitialFullAd.addAdUnit("901", "12.5");
        LGMediationAdInterstitialFullAdDTO dto = new LGMediationAdInterstitialFullAdDTO();
        dto.codeID = "901";
        // Load and cached only print or show; the ad is shown from the cached callback, after its
        // interaction callback is set.
        new LGMediationAdServiceImpl().loadInterstitialFullAd(dto, new LGMediationAdService.MediationInterstitialFullAdListener() {
            @Override
            public void onError(int code, String message) {
                System.out.println("== game: ad load error " + code + " " + message);
            }

            @Override
            public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad) {
                System.out.println("== game: ad loaded, eCPM " + ad.getPreEcpm());
            }

            @Override
            public void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad) {
                // The callback is set before showInterstitialFullAd, so the show event already has
                // a receiver.
                ad.setInteractionCallback(new LGMediationAdInterstitialFullAd.InteractionCallback() {
                    public void onInterstitialFullShow() { System.out.println("== game: ad shown"); }
                    public void onInterstitialFullShowFail(int code, String message) { System.out.println("== game: ad show failed " + message); }
                    public void onInterstitialFullClick() { System.out.println("== game: ad clicked"); }
                    public void onInterstitialFullClosed() { System.out.println("== game: ad closed"); }
                    public void onVideoComplete() { }
                    public void onVideoError() { }
                    public void onSkippedVideo() { }
                });
                ad.showInterstitialFullAd(game);
            }
        });
        // At most 50 idles are spent waiting for the shown ad to appear.
        for (int i = 0; i < 50 && GMInterstitialFullAd.showing() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Click comes before close, as a player would do; the final idle delivers the callbacks
        // those two calls queued.
        GMInterstitialFullAd.showing().click();
        GMInterstitialFullAd.showing().close();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
