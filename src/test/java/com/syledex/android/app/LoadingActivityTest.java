/*
 * Checks LoadingActivity's queue of LoadTasks against the stub server. StartScreen adds a cities
 * task and a consignees task, which the server refuses because nobody is logged in, then starts
 * loading and records each callback. The test pumps the main looper until "complete" is recorded.
 * It then checks the order of events: a task's own success or failure hook runs before the
 * activity's item hook, and the load-complete hook runs last. It also checks that the success hook
 * ran on the main thread.
 */
package com.syledex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.manager.ConsigneeManager;
import cn.com.mivemex.mall.service.SessionService;

import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import com.syledex.android.task.load.LoadTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@BeforeClass
	public static void startServer() {
		// Runs once for the class, so the store is reset once, not before each test.
		ApiServer.start();
		ApiServer.reset();
	}

	/** Loads the cities, then the consignees (refused: nobody is logged in), and notes what it hears. */
	public static class StartScreen extends LoadingActivity {
		List<String> events = new ArrayList<String>();
		Thread answeredOn;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addLoadTask(new LoadTask(this) {
				protected long execute(ServiceClient client) {
					return new SessionService(StartScreen.this).loadCities(client);
				}

				protected void onSuccess(long requestId, Message result) {
					answeredOn = Thread.currentThread();
					// The test later expects the current city to come from this list.
					AppContext.getInstance().setCities((List) result.get("cities"));
				}
			});
			addLoadTask(new LoadTask(this) {
				protected long execute(ServiceClient client) {
					return ConsigneeManager.getInstance().loadConsignees(client);
				}

				protected void onFailure(Exception e) {
					// Records the server's refusal text, which the test expects to read as 用户未登录.
					events.add(e.getMessage());
				}
			});
			// Called after both tasks are added, so both are in the queue when loading starts.
			startLoading();
		}

		protected void onItemLoaded(LoadTask item) {
			events.add("loaded");
		}

		protected void onItemFailed(LoadTask item) {
			events.add("failed");
		}

		protected void onLoadComplete() {
			events.add("complete");
		}
	}

	@Test
	public void tasksRunInTurnAndAnswerOnTheMainThread() throws Exception {
		StartScreen screen = Robolectric.buildActivity(StartScreen.class).setup().get();
		// At most 100 rounds of 50 ms: the sleep gives the background requests time, and idle()
		// runs the callbacks they post to the main looper.
		for (int i = 0; i < 100 && !screen.events.contains("complete"); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("[loaded, 用户未登录, failed, complete]", screen.events.toString());
		// Proves that the success hook was delivered on the main thread, not on the thread that
		// ran the request.
		assertSame(Looper.getMainLooper().getThread(), screen.answeredOn);
		assertEquals("厦门市", AppContext.getInstance().getCurrentCity().getName());
	}
}
