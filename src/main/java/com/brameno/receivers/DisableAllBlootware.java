/*
 * Turns applications off or on by package name through the enterprise application policy, and
 * writes each outcome only to the debug log. The Context passed to the constructor is kept for the
 * object's lifetime and used to reach both the policy service and string resources. disable and
 * enable walk a caller's list one package at a time with the same steps and differ only in the
 * policy call they make. A static array holds a fixed catalogue of package names.
 */
package com.brameno.receivers;

import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brameno.R;

import java.util.List;

public class DisableAllBlootware {

    /**
     * Static catalogue of package names, with one shared array per process; disable and enable
     * take a List, so this array is not passed to them as it stands.
     */
    public static String bloatwareList[] = {"tv.peel.app", "ru.yandex.taxi", "org.simalliance.openmobileapi.service",
            "net.aetherpal.device", "kt.navi", "flipboard.boxer.app", "flipboard.app", "eu.chainfire.supersu",
            "com.yellowpages.android.ypmobile", "com.yahoo.mobile.client.android.yahoo.att",
            "com.yahoo.mobile.client.android.mail.att", "com.yahoo.mobile.client.android.liveweather",
            "com.whitepages.nameid.tmobile", "com.vzw.hs.android.modlite", "com.vlingo.midas",
            "com.visionobjects.resourcemanager", "com.vcast.mediamanager", "com.ubercab", "com.tripadvisor.tripadvisor",
            "com.tmobile.vvm.application", "com.tmobile.pr.mytmobile", "com.tmobile.pr.adapt", "com.sprint.w.v8",
            "com.smlds", "com.sec.spp.push", "com.sec.readershub", "com.sec.pcw", "com.sec.msc.nts.android.proxy",
            "com.sec.msc.learninghub", "com.sec.knox.switchknoxII", "com.sec.knox.switchknoxI", "com.sec.knox.switcher",
            "com.sec.knox.store", "com.sec.knox.shortcutsms", "com.sec.knox.setupwizardstub", "com.sec.knox.seandroid",
            "com.sec.knox.packageverifier", "com.sec.knox.knoxsetupwizardclient", "com.sec.knox.eventsmanager",
            "com.sec.knox.containeragent2", "com.sec.knox.containeragent", "com.sec.knox.bridge",
            "com.sec.knox.app.container", "com.sec.kidsplat.installer", "com.sec.factory.camera", "com.sec.factory",
            "com.sec.everglades", "com.sec.enterprise.mdm.vpn", "com.sec.enterprise.mdm.services.simpin",
            "com.sec.enterprise.knox.cloudmdm.smdms", "com.sec.enterprise.knox.attestation",
            "com.sec.enterprise.app.knoxvpn", "com.sec.dsm.system", "com.sec.chromecast.remoteplayer", "com.sec.chaton",
            "com.sec.app.samsungprintservice", "com.sec.android.widgetapp.webmanual",
            "com.sec.android.widgetapp.samsungapps", "com.sec.android.widgetapp.locationwidget",
            "com.sec.android.widgetapp.easymodecontactswidget",
            "com.sec.android.widgetapp.easyfavoritescontactswidget", "com.sec.android.widgetapp.dualsimwidget",
            "com.sec.android.widgetapp.dualclockdigital", "com.sec.android.widgetapp.diotek.smemo",
            "com.sec.android.widgetapp.ap.yahoostock.stockclock", "com.sec.android.widgetapp.ap.yahoonews",
            "com.sec.android.widgetapp.ap.hero.accuweather", "com.sec.android.widgetapp.activeapplicationwidget",
            "com.sec.android.widgetapp.SPlannerAppWidget", "com.sec.android.widget.samsungapps",
            "com.sec.android.service.health", "com.sec.android.scloud.quota", "com.sec.android.sCloudSyncSBrowser",
            "com.sec.android.sCloudSyncContacts", "com.sec.android.sCloudSyncCalendar", "com.sec.android.sCloudSync",
            "com.sec.android.sCloudRelayData", "com.sec.android.sCloudBackupProvider",
            "com.sec.android.sCloudBackupApp", "com.sec.android.providers.tasks", "com.sec.android.pagebuddynotisvc",
            "com.sec.android.ofviewer", "com.sec.android.motions.settings.airmotiontutorial", "com.sec.android.mmapp",
            "com.sec.android.mimage.photoretouching", "com.sec.android.iap", "com.sec.android.fwupgrade",
            "com.sec.android.easysettings", "com.sec.android.directshare", "com.sec.android.directconnect",
            "com.sec.android.devicehelp", "com.sec.android.daemonapp", "com.sec.android.cloudagent",
            "com.sec.android.chromecastservice", "com.sec.android.app.wfdbroker", "com.sec.android.app.voicenote",
            "com.sec.android.app.videoplayer", "com.sec.android.app.tourviewer", "com.sec.android.app.sns3",
            "com.sec.android.app.shealth", "com.sec.android.app.samsungapps.una2", "com.sec.android.app.samsungapps",
            "com.sec.android.app.ocr", "com.sec.android.app.nfctest", "com.sec.android.app.mv.player",
            "com.sec.android.app.music", "com.sec.android.app.mt", "com.sec.android.app.mobileprint",
            "com.sec.android.app.minimode.res", "com.sec.android.app.mediasync", "com.sec.android.app.magnifier",
            "com.sec.android.app.keyguard", "com.sec.android.app.interactivekeyguardtutorial",
            "com.sec.android.app.gamehub", "com.sec.android.app.dictionary", "com.sec.android.app.chromecustomizations",
            "com.sec.android.app.billing", "com.sec.android.app.FlashBarService",
            "com.sec.android.allshare.service.controlshare", "com.sec.android.SimpleWidget", "com.sec.android.Kies",
            "com.sec.android.AutoPreconfig", "com.sec.allsharecastplayer", "com.samsung.safetyinformation",
            "com.samsung.pickuptutorial", "com.samsung.milk.milkvideo", "com.samsung.mdl.radio",
            "com.samsung.knox.rcp.components", "com.samsung.knox.kss", "com.samsung.knox.knoxtrustagent",
            "com.samsung.hs20settings", "com.samsung.helphub", "com.samsung.groupcast", "com.samsung.everglades.video",
            "com.samsung.dcm", "com.samsung.android.widgetapp.briefing4x2", "com.samsung.android.walletmanager",
            "com.samsung.android.voicewakeup", "com.samsung.android.visualeffect.res", "com.samsung.android.tripwidget",
            "com.samsung.android.svf", "com.samsung.android.sm", "com.samsung.android.service.travel",
            "com.samsung.android.securitylogagent", "com.samsung.android.sdk.spenv10",
            "com.samsung.android.sdk.professionalaudio.utility.jammonitor", "com.samsung.android.sconnect",
            "com.samsung.android.scloud.sync", "com.samsung.android.scloud.quota",
            "com.samsung.android.scloud.proxy.snote3", "com.samsung.android.scloud.backup",
            "com.samsung.android.scloud.auth", "com.samsung.android.nearby.mediaserver", "com.samsung.android.mdm",
            "com.samsung.android.keyguardwallpaperupdator", "com.samsung.android.hmt.vrsvc",
            "com.samsung.android.hmt.vrshell", "com.samsung.android.email.widget", "com.samsung.android.email.ui",
            "com.samsung.android.email.sync", "com.samsung.android.email.provider",
            "com.samsung.android.email.composer", "com.samsung.android.drivelink.stub",
            "com.samsung.android.beaconmanager", "com.samsung.android.bbc.fileprovider",
            "com.samsung.android.bbc.bbcagent", "com.samsung.android.app.withtv",
            "com.samsung.android.app.watchmanagerstub", "com.samsung.android.app.vrsetupwizardstub",
            "com.samsung.android.app.talkback", "com.samsung.android.app.storyalbumwidget",
            "com.samsung.android.app.sounddetector", "com.samsung.android.app.shareaccessibilitysettings",
            "com.samsung.android.app.mirrorlink", "com.samsung.android.app.headlines",
            "com.samsung.android.app.galaxyfinder", "com.samsung.android.app.episodes",
            "com.samsung.android.app.colorblind", "com.samsung.android.app.FileShareServer",
            "com.samsung.android.app.FileShareClient", "com.samsung.android.allshare.service.mediashare",
            "com.samsung.android.allshare.service.fileshare", "com.samsung.advp.imssettings", "com.samsung.SMT",
            "com.policydm", "com.osp.app.signin", "com.nuance.swype.input", "com.motricity.verizon.ssodownloadable",
            "com.monotype.android.font.rosemary", "com.monotype.android.font.cooljazz",
            "com.monotype.android.font.chococooky", "com.mobitv.client.tv", "com.mobitv.client.tmobiletvhd",
            "com.mobeam.barcodeService", "com.microsoft.skydrive", "com.microsoft.office.onenote",
            "com.matchboxmobile.wisp", "com.lookout", "com.lifevibes.trimapp", "com.ktshow.cs", "com.kt.wificm",
            "com.kt.olleh.storefront", "com.kt.nfc.mgr", "com.ipsec.vpnclient", "com.instagram.android",
            "com.infraware.polarisoffice5", "com.imdb.mobile", "com.hp.android.printservice",
            "com.hancom.office.viewer", "com.gotv.nflgamecenter.us.lite", "com.google.android.tts",
            "com.google.android.talk", "com.google.android.street", "com.google.android.play.games",
            "com.google.android.marvin.talkback", "com.google.android.feedback", "com.google.android.configupdater",
            "com.google.android.apps.uploader", "com.google.android.apps.plus", "com.google.android.apps.magazines",
            "com.google.android.apps.books", "com.facebook.system", "com.facebook.katana", "com.facebook.appmanager",
            "com.epson.mobilephone.samsungprintservice", "com.dsi.ant.service.socket", "com.dsi.ant.server",
            "com.dsi.ant.sample.acquirechannels", "com.dsi.ant.plugins.antplus", "com.drivemode", "com.coolots.chaton",
            "com.cequint.ecid", "com.blurb.checkout", "com.bloomberg.android.plus", "com.att.myWireless",
            "com.att.android.digitallocker", "com.att.android.attsmartwifi", "com.asurion.android.mobilerecovery.att",
            "com.arcsoft.magicshotstudio", "com.android.wallpapercropper", "com.android.wallpaper.livepicker",
            "com.android.sharedstoragebackup", "com.android.providers.partnerbookmarks", "com.android.printspooler",
            "com.android.phasebeam", "com.android.noisefield", "com.android.nfc", "com.android.musicfx",
            "com.android.mms.service", "com.android.externalstorage", "com.android.exchange", "com.android.email",
            "com.android.dreams.phototable", "com.android.dreams.basic", "com.amazon.venezia", "com.amazon.mp3",
            "com.amazon.mShop.android", "com.amazon.kindle", "com.amazon.fv", "com.alltrails.alltrails",
            "com.LogiaGroup.LogiaDeck", "b2b.hrs.android.lib"};
    /**
     * Supplies the system service lookup and string resources for every call, so it must be
     * non-null before disable or enable runs.
     */
    Context context;

    public DisableAllBlootware(Context mcontext) {

        this.context = mcontext;
    }

    /**
     * Disabling application by package name
     */
    public boolean disable(List<String> blootware) {

        // Each name is handled on its own: a SecurityException for one package is caught and
        // logged as "Fail", and the loop continues with the next name.
        for (String blotware : blootware) {
            try {
                // Only SecurityException is caught, so any other failure in this lookup or the
                // policy calls propagates to the caller and stops the remaining names.
                EnterpriseDeviceManager edm = (EnterpriseDeviceManager)
                        context.getSystemService("enterprise_policy");
                String strPakageName = blotware;
                // Empty or null entries are replaced by a package name from string resources, so
                // they act on that default package instead of being skipped.
                if (TextUtils.isEmpty(strPakageName)) {
                    strPakageName = context.getResources().getString(R.string.default_pkg_name);
                } else if (!edm.getApplicationPolicy().isApplicationInstalled(strPakageName)) {
                    log("Fail");
                }
                // The policy returns true when it disabled the package; either way, the outcome
                // only reaches the log.
                boolean result = edm.getApplicationPolicy().setDisableApplication(strPakageName);
                if (result) {
                    log("Success");
                } else {
                    log("Succes " + context.getResources().getString(R.string.enabling_failed));
                }

            } catch (SecurityException e) {
                log("Fail");
            }
        }
        // True is returned however many packages succeeded, so callers cannot learn per-package
        // results from the return value.
        return true;
    }

    /**
     * Enabling application by package name
     */
    public boolean enable(List<String> blootware) {

        // Same per-package steps as disable, with setEnableApplication in place of
        // setDisableApplication.
        for (String blotware : blootware) {
            try {
                EnterpriseDeviceManager edm = (EnterpriseDeviceManager)
                        context.getSystemService("enterprise_policy");
                String strPakageName = blotware;
                if (TextUtils.isEmpty(strPakageName)) {
                    // Example: for the list ["", "com.android.email"], the first entry becomes the
                    // resource default name, and both are then enabled in turn.
                    strPakageName = context.getResources().getString(R.string.default_pkg_name);
                } else if (!edm.getApplicationPolicy().isApplicationInstalled(strPakageName)) {
                    log("Fail");
                }
                // True means the policy enabled the package; a false result is only logged, and
                // the loop goes on.
                boolean result = edm.getApplicationPolicy().setEnableApplication(strPakageName);
                if (result) {
                    log("Success");
                } else {
                    log("Succes " + context.getResources().getString(R.string.enabling_failed));
                }
            } catch (SecurityException e) {
                log("Fail");
            }
        }
        // As in disable, true is returned regardless of individual results.
        return true;
    }

    /**
     * All messages go to the debug log under the tag "TAG"; this class gives the user no feedback
     * on screen.
     */
    public void log(String message) {
        Log.d("TAG", message);
    }
}
