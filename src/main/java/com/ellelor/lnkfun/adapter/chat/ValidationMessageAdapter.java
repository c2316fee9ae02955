/*
 * Lists incoming friend requests, each with an avatar, name and accept/refuse buttons, and sends
 * the user's decision to the chat server. `setList` supplies the rows, and `getView` binds them
 * and wires the buttons to `accept` and `refuse`. Each of these shows a progress dialog, posts a
 * JSON body of current uid, requester uid and request id on a background thread, then uses
 * `handler` to return to the creating thread and update the UI. On success both methods drop the
 * row; `accept` also opens a RongIM private chat and finishes the host activity.
 */
package com.ellelor.lnkfun.adapter.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.shequ.DaRenActivity;
import com.ellelor.lnkfun.entity.chat.FriendsList;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidationMessageAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Null until `setList` is called, and `getCount` dereferences it, so the list must be set
     * before the adapter is attached to a view.
     */
    private List<FriendsList.Friends> list;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * `new Handler()` binds to the looper of the thread that builds the adapter, so the adapter
     * must be created on the UI thread for the posted toasts and list updates to run there.
     */
    Handler handler = new Handler();

    public ValidationMessageAdapter(Activity context) {
        this.context = context;
        // The same error drawable covers loading, empty URI and failure.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Uses the view-holder pattern: inflation and `findViewById` happen only for a new row,
        // and recycled rows read the holder from the tag.
        ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_chat_validation_message, null);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.btn_yes = (Button) convertView.findViewById(R.id.btn_yes);
            holder.btn_no = (Button) convertView.findViewById(R.id.btn_no);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        imageLoader.displayImage(list.get(position).getHeadImg(), holder.img_head, options);
        holder.img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,DaRenActivity.class);
                // Wrapping uid and gid in `Integer.valueOf` makes `putExtra` store them as ints,
                // the same extra types `ZiTieListViewAdapter` passes to `DaRenActivity`.
                intent.putExtra("uid",Integer.valueOf(list.get(position).getUid()));
                intent.putExtra("gid",Integer.valueOf(list.get(position).getGid()));
                intent.putExtra("headImg",list.get(position).getHeadImg());
                intent.putExtra("userName",list.get(position).getName());
                intent.putExtra("memo",list.get(position).getMemo());
                context.startActivity(intent);
            }
        });
        holder.tv_name.setText(list.get(position).getName());
        // The captured `position` is the index at bind time, and `accept` and `refuse` use it
        // again when the server answers.
        holder.btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept(position);
            }
        });
        holder.btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuse(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        public ImageView img_head;
        public TextView tv_name;
        public Button btn_yes;
        public Button btn_no;
    }

    /*
     * 同意添加好友
     */
    private void accept(final int position) {
        // The dialog opens before the request starts, and every callback path closes it on the
        // handler thread.
        ProcessDialogUtils.showProcessDialog(context);
        // `uid` is the signed-in user, `fid` is the requester, and `id` identifies the request
        // record.
        final JSONObject jo = new JSONObject();
        try {
            jo.put("uid", PhoneUtil.getUserData(context).getUid());
            jo.put("fid", list.get(position).getUid());
            jo.put("id", list.get(position).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The HTTP call runs on a new thread because network I/O is not allowed on the main
        // thread. The listener callbacks then post back through `handler`.
        new Thread() {
            public void run() {
                HttpUtil.getResponseString(HttpUtil.getChatNVP(jo), "http://api.calligraphy-app.example/serverApi/add_ok",
                        new HttpUtil.HttpListener() {

                            @Override
                            public void successful(final String result) {
                                LogUtil.i(result + "");
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject jo = new JSONObject(result);
                                            // The server signals success with the string "0" in
                                            // `code`; any other value shows the server's `msg` and
                                            // leaves the row in place.
                                            if (jo.getString("code").equals("0")) {
                                                Toast.makeText(context, "添加成功",
                                                        Toast.LENGTH_SHORT).show();
                                                // The entry is read before `remove`, because removal
                                                // shifts later items down and the chat needs this
                                                // requester's uid and name.
                                                FriendsList.Friends friend = list.get(position);
                                                list.remove(position);
                                                notifyDataSetChanged();
                                                // The chat opens only if `RongIM.getInstance()`
                                                // returns non-null; either way, the activity then
                                                // finishes.
                                                if(RongIM.getInstance() != null){
                                                    RongIM.getInstance().startPrivateChat(context, friend.getUid(), friend.getName());
                                                }
                                                context.finish();
                                            } else {
                                                Toast.makeText(context,
                                                        jo.getString("msg"), Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(context, "请求失败，请重试",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        // Placed after the try/catch so the dialog closes whether
                                        // parsing succeeded or failed.
                                        ProcessDialogUtils.closeProgressDilog();
                                    }
                                });
                            }

                            @Override
                            public void failure(String result) {
                                LogUtil.d(result);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "请求失败，请检查网络",
                                                Toast.LENGTH_SHORT).show();
                                        ProcessDialogUtils.closeProgressDilog();
                                    }
                                });
                            }

                        });
            }
        }.start();

    }

    /*
     * 拒绝添加好友
     */
    private void refuse(final int position) {
        // Mirrors `accept` with the same JSON body, but calls the refuse endpoint.
        ProcessDialogUtils.showProcessDialog(context);
        final JSONObject jo = new JSONObject();
        try {
            jo.put("uid", PhoneUtil.getUserData(context).getUid());
            jo.put("fid", list.get(position).getUid());
            jo.put("id", list.get(position).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread() {
            public void run() {
                HttpUtil.getResponseString(HttpUtil.getChatNVP(jo), "http://api.calligraphy-app.example/serverApi/add_eor",
                        new HttpUtil.HttpListener() {

                            @Override
                            public void successful(final String result) {
                                LogUtil.i(result + "");
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject jo = new JSONObject(result);
                                            // A successful refusal only removes the row. No chat
                                            // opens and the host activity stays open so the user
                                            // can handle other requests.
                                            if (jo.getString("code").equals("0")) {
                                                list.remove(position);
                                                notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(context,
                                                        jo.getString("msg"), Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(context, "请求失败，请重试",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        ProcessDialogUtils.closeProgressDilog();
                                    }
                                });
                            }

                            @Override
                            public void failure(String result) {
                                LogUtil.d(result);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "请求失败，请检查网络",
                                                Toast.LENGTH_SHORT).show();
                                        ProcessDialogUtils.closeProgressDilog();
                                    }
                                });
                            }

                        });
            }
        }.start();
    }

    /**
     * Replaces the backing list without calling `notifyDataSetChanged`, so the caller must refresh
     * the view after changing the list.
     */
    public void setList(List<FriendsList.Friends> list){
        this.list = list;
    }
}
