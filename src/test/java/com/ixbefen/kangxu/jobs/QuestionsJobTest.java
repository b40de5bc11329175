/*
 * Logs in and opens the Q&A list. It then opens the first row's detail from the intent that the
 * row click queued, and checks the shown text against the server's qa array. Next it opens the ask
 * page from the list's button, checks the empty-submit toast, and types a question made unique by
 * a nanoTime suffix. It adds a photo, waiting for the server's upload count to rise, then submits.
 * Finally it finds the stored question by its text and checks that img_urls points under the
 * server's upload path.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.inquiry.QuestionsAddActivity;
import com.ixbefen.kangxu.activity.inquiry.QuestionsAnswersActivity;
import com.ixbefen.kangxu.activity.inquiry.QuestionsAnswersDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.shop.ShopServer;

/** Questions and answers: list, read, ask with a photo. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsJobTest {

    @Test
    public void readAnswerAndAskWithPhoto() throws Exception {
        StandIns.logIn("13900139000", "123456");
        Application app = RuntimeEnvironment.getApplication();
        QuestionsAnswersActivity list = Robolectric.buildActivity(QuestionsAnswersActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        StandIns.await("questions", () -> rows.getAdapter().getItemCount() > 0);
        // The list is measured and laid out by hand, so the RecyclerView gets child views and
        // getChildAt(0) returns the first row to click.
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).performClick();
        QuestionsAnswersDetailActivity detail = Robolectric.buildActivity(QuestionsAnswersDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        String read = ((TextView) detail.findViewById(R.id.tv_content)).getText().toString();
        // read is the failure message. The text must be non-empty and appear somewhere in the
        // serialized qa array.
        assertTrue(read, ShopServer.state().getAsJsonArray("qa").toString().contains(read) && !read.isEmpty());

        list.findViewById(R.id.tv_qa).performClick();
        QuestionsAddActivity ask = Robolectric.buildActivity(QuestionsAddActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ask.findViewById(R.id.tv_submit).performClick();
        assertEquals("问题描述不能为空", ShadowToast.getTextOfLatestToast());
        String question = "头痛三天怎么办" + System.nanoTime() % 100000;
        ((EditText) ask.findViewById(R.id.et_content)).setText(question);

        // the photo: from the gallery, through the crop screen
        int uploads = ShopServer.uploads();
        // Picks a photo through the gallery and crop steps. The upload counter read just before
        // lets the await require exactly one new upload.
        StandIns.pickPhoto(ask, ask.findViewById(R.id.img_add));
        StandIns.await("photo uploaded", () -> ShopServer.uploads() == uploads + 1);

        ask.findViewById(R.id.tv_submit).performClick();
        StandIns.await("question sent", ask::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // findFirst().get() throws if no stored question has this exact text. A submit that never
        // reached the server therefore fails here.
        JsonObject stored = ShopServer.state().getAsJsonArray("qa").asList().stream().map(q -> q.getAsJsonObject())
                .filter(q -> q.get("question").getAsString().equals(question)).findFirst().get();
        // The image URL must start with the kangxu.server system property followed by "upload/".
        assertTrue(stored.get("img_urls").getAsString().startsWith(System.getProperty("kangxu.server") + "upload/"));
    }
}
