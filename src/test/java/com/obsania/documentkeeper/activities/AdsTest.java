/*
 * Checks that every screen of the app puts exactly one AdView into its ad_view_container, and that
 * this banner is hidden once the main looper has run without an ad. It also checks that the
 * app-wide ad flag, once set to "false", returns to "true" only after a delay. Each screen is
 * described by a single intent, and its class is recovered from that intent by reflection, so one
 * loop can start all twenty screens with Robolectric's full setup.
 */
package com.obsania.documentkeeper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.obsania.documentkeeper.R;
import com.obsania.documentkeeper.dbmodel.AnyCardModel;
import com.obsania.documentkeeper.dbmodel.BusinessCardsModel;
import com.obsania.documentkeeper.dbmodel.DocumentModel;
import com.obsania.documentkeeper.dbmodel.FileModel;
import com.obsania.documentkeeper.dbmodel.InsuranceModel;
import com.obsania.documentkeeper.dbmodel.PersonalNoteModel;
import com.obsania.documentkeeper.dbmodel.PwdKeeperModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.EditMode;
import unnamed.EntryType;

/** Banners and interstitials through the ads stand-in, which never serves an ad. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The Robolectric application is the context for every intent, so each activity starts inside
     * the test's own application.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The intent carries the extras the record screens read: the edit mode, the model to show
     * (null when a new record is started) and the entry type. Every screen gets the Document type,
     * whichever model it shows.
     */
    private Intent screen(Class<? extends Activity> activity, EditMode mode, Serializable model) {
        return new Intent(context, activity).putExtra("mode", mode).putExtra("model", model)
                .putExtra("type", EntryType.Document);
    }

    /**
     * The unchecked cast is needed because Class.forName yields Class<?>. Reading the class back
     * from the intent's component lets one array hold both the screen and its extras.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class becomes a test failure instead of a checked exception, so the loop
            // needs no throws clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void everyScreenHidesItsBannerWhenNoAdLoads() {
        // Twenty screens in all: five plain ones, seven editors opened as NEW with no model, seven
        // viewers opened as VIEW with an empty model, and the image pager with one path,
        // "/none.png", that has no file behind it.
        Intent[] screens = {
                new Intent(context, Start_Page.class),
                screen(list_document.class, null, null),
                new Intent(context, SettingActivity.class),
                new Intent(context, ChnagePwdActivity.class),
                new Intent(context, FCPwdActivity.class),
                screen(Card_Entery.class, EditMode.NEW, null),
                screen(Pwd_Entery.class, EditMode.NEW, null),
                screen(Insurance_Entery.class, EditMode.NEW, null),
                screen(SecretNotes_Entery.class, EditMode.NEW, null),
                screen(document_Entery.class, EditMode.NEW, null),
                screen(businesscard_Entery.class, EditMode.NEW, null),
                screen(filemanager_Entery.class, EditMode.NEW, null),
                screen(Card_Entery_View.class, EditMode.VIEW, new AnyCardModel()),
                screen(Pwd_Entery_View.class, EditMode.VIEW, new PwdKeeperModel()),
                screen(Insurance_Entery_View.class, EditMode.VIEW, new InsuranceModel()),
                screen(SecretNotes_Entery_View.class, EditMode.VIEW, new PersonalNoteModel()),
                screen(document_Entery_view.class, EditMode.VIEW, new DocumentModel()),
                screen(businesscard_Entery_view.class, EditMode.VIEW, new BusinessCardsModel()),
                screen(filemanager_Entery_view.class, EditMode.VIEW, new FileModel()),
                new Intent(context, ViewPagerExampleActivity.class)
                        .putStringArrayListExtra("images", new ArrayList<>(Arrays.asList("/none.png"))),
        };
        for (Intent intent : screens) {
            // setup() runs create, start and resume, so the layout with its ad container exists
            // before the checks below.
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            ViewGroup container = activity.findViewById(R.id.ad_view_container);
            // The activity's simple name is passed as the assertion message, so a failure names
            // the screen it came from.
            String name = activity.getClass().getSimpleName();
            assertEquals(name, 1, container.getChildCount());
            assertTrue(name, container.getChildAt(0) instanceof AdView);
            // Pending main-looper tasks run first, so the visibility check sees the state after
            // any queued work from the failed load, not the state right after setup.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(name, View.GONE, container.getChildAt(0).getVisibility());
        }
    }

    @Test
    public void adFlagComesBackAfterTheDelay() {
        // The application singleton is shared by the whole test run, so the flag is set explicitly
        // instead of relying on its starting value.
        ZiaApp app = ZiaApp.getInstance();
        app.setAdFlag("false");
        app.resetAdFlagDelayed();
        // The paused main looper advances its clock only when idled. After 29 seconds the flag
        // must still be "false", and after 2 more (31 in total) it must be "true", so the delay
        // lies between 29 and 31 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals("false", app.getAdFlag());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("true", app.getAdFlag());
    }
}
