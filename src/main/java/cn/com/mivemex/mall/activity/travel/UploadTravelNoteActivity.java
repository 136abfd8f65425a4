/*
 * Lists the travel notes stored on the device, lets the user tick notes by tapping them, and
 * uploads the ticked notes with their images in one multipart request. Taps go through
 * TravelNoteItemClickListener, which toggles a note in uploadItems. upload checks the session and,
 * when logged out, shows an inline login panel; otherwise it builds a JSON payload and hands the
 * images to FileUploader. UploadTravelNoteCallback parses the reply and, on success, calls
 * deleteNotes to sync the returned ids and remove the uploaded notes locally. loginMember and
 * onResume together restart an upload once the user comes back logged in.
 */
package cn.com.mivemex.mall.activity.travel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.activity.member.MemberLoginActivity;
import cn.com.mivemex.mall.http.UrlUtils;
import cn.com.mivemex.mall.model.TravelNote;
import cn.com.mivemex.mall.model.TravelNoteStore;
import cn.com.mivemex.mall.service.AreaService;
import cn.com.mivemex.mall.service.TravelNoteService;
import cn.com.mivemex.mall.service.TravelNoteSyncService;

import com.syledex.android.framework.core.ServiceException;
import com.syledex.core.common.log.Logger;
import com.syledex.core.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadTravelNoteActivity extends BaseActivity2 {

    private final int requestCodeLogin = 50;
    /**
     * Set by loginMember and cleared in onResume, so an upload started while logged out is retried
     * once, and only if login succeeded.
     */
    private boolean uploadAfterLogin;
    /**
     * Lets back close the open login panel instead of leaving the activity.
     */
    private boolean loginPanelShown;
    /**
     * Sent with every uploaded item as IsSaveBigPicture, "1" when true and "0" otherwise.
     */
    private boolean saveBigPicture;

    /**
     * Every note loaded from the store; the click listener looks notes up here by row position.
     */
    List travelNotes = new ArrayList();
    /**
     * The notes ticked for upload, shared with the adapter; the click listener toggles entries and
     * deleteNotes clears the list after a successful upload.
     */
    List uploadItems = new ArrayList();
    TravelNoteAdapter adapter;
    private ListView noteList;
    private View emptyView;
    private View loginPanel;
    private TravelNoteStore travelNoteStore = TravelNoteStore.getInstance();
    private TravelNoteService uploadService = new TravelNoteService();

    private cn.com.mivemex.mall.http.UploadListener uploadCallback = new UploadTravelNoteCallback(this);

    private AdapterView.OnItemClickListener itemClickListener =
            new TravelNoteItemClickListener(this);

    /* 删除游记 */
    private void deleteNotes(String ids) {
        // Runs only after the server confirms; ids is the server's data string, passed unchanged
        // to the sync service. Each ticked note is then deleted locally and flagged uploaded, so a
        // later upload skips it.
        TravelNoteSyncService service = new TravelNoteSyncService();
        service.sync(ids);

        for (TravelNote note : (List<TravelNote>) uploadItems) {
            uploadService.delete(this, note.getId());
            note.setUploaded(true);
        }
        showMessage(2131493076);
        uploadItems.clear();
        adapter.notifyDataSetChanged();
    }

    public void cancelLogin(View v) {
        loginPanel.setVisibility(View.GONE);
        loginPanelShown=false;
    }

    public void loginMember(View v) {
        loginPanel.setVisibility(View.GONE);
        loginPanelShown=false;
        uploadAfterLogin = true;
        Intent it = new Intent(this, MemberLoginActivity.class);
        startActivityForResult(it,requestCodeLogin);
    }

    @Override
    public void onBackPressed() {
        // With the panel open, back only hides it; otherwise the activity closes as usual.
        if (loginPanelShown) {
            loginPanel.setVisibility(View.GONE);
            loginPanelShown=false;
        }
        else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903218);
        
        setTitleImage(2130838224);

        noteList = (ListView) findViewById(R.id.list);
        adapter = new TravelNoteAdapter(this,
                2130903217, travelNotes, uploadItems);
        noteList.setAdapter(adapter);
        noteList.setOnItemClickListener(itemClickListener);

        // The notes are added after the adapter is attached, so the notify call is what makes them
        // appear.
        travelNotes.addAll(travelNoteStore.getAll());
        adapter.notifyDataSetChanged();

        emptyView = findViewById(R.id.empty);
        emptyView.setVisibility(travelNotes.size()==0?View.VISIBLE:View.GONE);


    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Runs on every resume, including the return from MemberLoginActivity; the flag is cleared
        // first so the upload fires only once.
        if (session.isLoggedIn() && uploadAfterLogin) {
            uploadAfterLogin = false;
            upload(null);
        }
    }

    public void showLoginPanel() {
        // The panel is looked up on first use; if the layout has no such view, nothing is shown
        // and loginPanelShown stays false.
        if (loginPanel == null) {
            loginPanel = findViewById(R.id.login_panel);
        }
        if(loginPanel!=null){
            loginPanelShown = true;
            loginPanel.setVisibility(View.VISIBLE);
        }
    }

    public void upload(View v) {
        if (!session.isLoggedIn()) {
            showLoginPanel();
            return;
        }
        // With nothing ticked, a message is shown and no request is made.
        if (uploadItems.size() == 0) {
            showMessage(2131493432);
            return;
        }
        try {
            JSONArray ar = new JSONArray();
            List images = new ArrayList();
            for (TravelNote note : (List<TravelNote>) uploadItems) {
                // Already uploaded notes are skipped for both lists, so images and ar stay aligned
                // item by item.
                if (note.isUploaded())
                    continue;
                images.add(note.getImagePath());
                JSONObject item = new JSONObject();
                JSONObject image = new JSONObject();
                image.put("Name", note.getImageName());
                image.put("ImgUrl", note.getImageName());
                JSONArray imgAr =new JSONArray();
                imgAr.put(image);
                item.put("ImgItem", imgAr);
                item.put("Address", note.getAddress());
                item.put("Title", note.getTitle());
                item.put("Content", note.getContent());

                // getTimezoneOffset is negative east of UTC: for UTC+8 it is -480, so 28,800,000
                // ms are added and the local wall-clock time is sent as epoch milliseconds in
                // /Date(n)/ form.
                long offset = note.getCreateTime().getTimezoneOffset(); // minutes
                Logger.debug("", String.format("offset = %d",offset));

                item.put("CreateTime", String.format("/Date(%d)/", note.getCreateTime().getTime()- offset*60*1000));
                // Coordinates are sent only when both are non-empty; otherwise the item carries
                // neither key.
                if (StringUtils.isNotEmpty(note.getLongitude()) && StringUtils.isNotEmpty(note.getLatitude())) {
                    item.put("Longitude", note.getLongitude());
                    item.put("Latitude", note.getLatitude());
                }
                item.put("Uuid", note.getUuid());
                item.put("IsSaveBigPicture", saveBigPicture ? "1" : "0");
                ar.put(item);
            }
            // Every ticked note was already uploaded, so there is nothing to send.
            if (ar.length() == 0) {
                showMessage(2131493078);
                return;
            }

            JSONObject jsonTravel = new JSONObject();
            jsonTravel.put("TraveItem", ar);
            Map params = new HashMap();
            params.put("json", jsonTravel.toString());
            AreaService service = new AreaService();
            service.appendParams(params);

            Logger.debug("", "http://www.giftmall.example/api/apionline.asmx/OptTravelNote" +"?"+ UrlUtils.buildQuery(params));

            showProgress();
            // The images are sent as multipart parts under the field "file", with the JSON in
            // params; the result arrives on uploadCallback, which calls dismissLoading.
            new cn.com.mivemex.mall.http.FileUploader(uploadCallback).upload("http://www.giftmall.example/api/apionline.asmx/OptTravelNote",
                    images, "file", params);
        } catch (Exception e) {
            // Any failure in building or starting the request is rethrown as ServiceException,
            // keeping only the message.
            throw new ServiceException(e.getMessage());
        }
    }

    /**
     * Ticks or unticks a note for upload.
     */
    private class TravelNoteItemClickListener implements AdapterView.OnItemClickListener {

        UploadTravelNoteActivity activity;

        public TravelNoteItemClickListener(UploadTravelNoteActivity activity) {
            this.activity = activity;
        }

        /**
         * remove returns false when the note was not ticked, and only then is it added, so each
         * tap toggles the note and it is never listed twice.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object note = activity.travelNotes.get(position);
            if (!activity.uploadItems.remove(note)) {
                activity.uploadItems.add(note);
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * The server answers {"success", "data", "error_msg"}: on success data holds the stored notes'
     * ids, and the uploaded notes leave this device.
     */
    private class UploadTravelNoteCallback extends cn.com.mivemex.mall.http.UploadListener {

        UploadTravelNoteActivity activity;

        public UploadTravelNoteCallback(UploadTravelNoteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String response) {
            activity.dismissLoading();
            try {
                JSONObject answer = new JSONObject(response);
                // optBoolean gives false when success is missing, so such a reply is treated as an
                // error.
                if (answer.optBoolean("success")) {
                    activity.deleteNotes(answer.optString("data"));
                } else {
                    activity.showMessage(answer.optString("error_msg"));
                }
            } catch (Exception e) {
                // Malformed JSON is reported the same way as a transport failure.
                onFailure(e);
            }
        }

        @Override
        public void onFailure(Exception e) {
            activity.dismissLoading();
            // String.valueOf turns a null message into the text "null" instead of failing.
            activity.showMessage(String.valueOf(e.getMessage()));
        }
    }
}
