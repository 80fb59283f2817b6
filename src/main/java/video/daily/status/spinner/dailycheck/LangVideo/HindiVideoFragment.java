/*
 * Shows a two-column grid of videos read from a JSON feed whose address can be set through a
 * stored preference. onCreateView shows a blocking progress dialog, inflates the shared layout and
 * starts loadVideos, which queues a Volley POST. The response listener closes the dialog, builds
 * VideoItem objects from the top-level "array" and gives them to a new VideoAdapter on the
 * RecyclerView. The queue is created on the first load, and onDestroy cancels and stops it.
 */
package video.daily.status.spinner.dailycheck.LangVideo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsManager;
import video.daily.status.spinner.dailycheck.R;

public class HindiVideoFragment extends Fragment {
    VideoAdapter adapter;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;

    List<VideoItem> videoList;
    RequestQueue requestQueue;

    /**
     * Looked up in PrefsManager under "hindiFeedUrl" when the fragment object is constructed, with
     * the built-in address as the default; a preference changed afterwards is not seen by this
     * instance.
     */
    private String url = PrefsManager.getInstance().getString("hindiFeedUrl", "https://www.clipfeed.example/app/Video%20Category/Hindi%20Video/Hindi%20FullScreen%20Video.json");

    /**
     * Both listeners are delivered by Volley on the main thread, which lets them update the dialog
     * and the RecyclerView directly.
     */
    private void loadVideos() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String string) {
                        // The dialog is closed before parsing starts, so it goes away even if the
                        // JSON cannot be parsed.
                        ProgressDialog progressDialog2 = HindiVideoFragment.this.progressDialog;
                        if (progressDialog2 != null) {
                            progressDialog2.dismiss();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            // Each response builds a new list, so loading again replaces the items
                            // rather than adding to them.
                            HindiVideoFragment.this.videoList = new ArrayList();

                            // Expects {"array":[{"Name":…,"Video":…,"Image":…},…]}; a missing key
                            // raises JSONException, which abandons the whole parse so no adapter
                            // is set.
                            JSONArray jsonArray = jsonObject.getJSONArray("array");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                VideoItem videoItem = new VideoItem();
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                videoItem.setName(jsonObject1.getString("Name"));
                                videoItem.setVideo(jsonObject1.getString("Video"));
                                videoItem.setImage(jsonObject1.getString("Image"));

                                HindiVideoFragment.this.videoList.add(videoItem);
                            }

                            // GridLayoutManager extends LinearLayoutManager; with a span count of
                            // 2, item i sits in column i % 2, so for example 3 items make two
                            // rows, the second with one cell.
                            LinearLayoutManager linearLayoutManager = new GridLayoutManager(HindiVideoFragment.this.getContext(), 2);
                            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);


                            HindiVideoFragment.this.recyclerView.setLayoutManager(linearLayoutManager);
                            // The adapter stores the very list it receives, so videoList and
                            // adapter.items refer to the same list.
                            HindiVideoFragment.this.adapter = new VideoAdapter(videoList, HindiVideoFragment.this.getContext());
                            HindiVideoFragment.this.recyclerView.setAdapter(HindiVideoFragment.this.adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse error reaches the user as a short toast with the exception
                            // message.
                            Toast.makeText(HindiVideoFragment.this.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Covers network and HTTP failures: the dialog is dismissed and Volley's error
                // message is shown in a toast.
                HindiVideoFragment.this.progressDialog.dismiss();
                Toast.makeText(HindiVideoFragment.this.getContext(), volleyError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // The queue is made once per fragment and reused on any later call to loadVideos.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(HindiVideoFragment.this.getContext());
        }
        requestQueue.add(stringRequest);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The dialog belongs to the host activity and ignores touches outside it, so it stays up
        // until a request listener dismisses it.
        this.progressDialog = new ProgressDialog(HindiVideoFragment.this.getActivity());
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setMessage("LOADING");
        this.progressDialog.show();

        // This layout and its recylerview id are shared by all the language fragments.
        View view = layoutInflater.inflate(R.layout.fragment_hindi, viewGroup, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recylerview);

        // Must follow the recyclerView assignment, because the response listener writes to that
        // field.
        loadVideos();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the requests still open, so no answer reaches the fragment once it is gone.
        if (requestQueue != null) {
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
    }

}
