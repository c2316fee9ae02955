/*
 * Lists BaoXiangBean items with cover image, name and mark, and opens the item's target on tap.
 * Each tap first reports a visit for the item's id with the device id, then picks a route: type
 * "1" launches a WeChat mini program with appid as its name and url as its path, and any other
 * type goes by url. The holder keeps the position given to bindData so its single click listener
 * reads the current item from baoXiangBeanList.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityYouzanWeb;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.BaoXiangBean;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class BaiBaoXiangAdapter extends RecyclerView.Adapter<BaiBaoXiangAdapter.BaoXiangViewHolder>{

    private Context mContext;
    private List<BaoXiangBean> baoXiangBeanList = new ArrayList<>();

    public BaiBaoXiangAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public BaoXiangViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bai_bao_xiang, viewGroup, false);
        BaoXiangViewHolder holder = new BaoXiangViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaoXiangViewHolder baoXiangViewHolder, int i) {
        baoXiangViewHolder.bindData(i);
    }

    @Override
    public int getItemCount() {
        return baoXiangBeanList.size();
    }

    /**
     * Null or empty input is ignored, so the previous items stay on screen.
     */
    public void setData(List<BaoXiangBean> data) {
        if (data != null && !data.isEmpty()) {
            baoXiangBeanList.clear();
            baoXiangBeanList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public class BaoXiangViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgCover;
        private TextView tvTitle;
        private TextView tvDescription;

        /**
         * Index into baoXiangBeanList, set by bindData and read when the item is tapped.
         */
        private int position;

        public BaoXiangViewHolder(View itemView) {
            super(itemView);
            this.imgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            this.tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            this.tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaoXiangBean baoXiangBean = baoXiangBeanList.get(position);
                    // The visit is sent before navigation, and navigation does not wait for its
                    // reply.
                    sendBaiBaoXiangUv(baoXiangBean.id);

                    // Comparing from the literal side means a null type takes the URL route
                    // instead of throwing.
                    if ("1".equals(baoXiangBean.type)) {
                        openWeiXinMiniProgram(baoXiangBean.appid,baoXiangBean.url);
                    } else {

                        String url = baoXiangBean.url;

                        // An empty URL only shows a toast; one starting with http that contains
                        // youzan in any letter case opens ActivityYouzanWeb; anything else goes to
                        // the system as a view intent. startsWith is case-sensitive, so a URL
                        // starting with "HTTP" takes the last route.
                        if (TextUtils.isEmpty(url)) {
                            ToastUtil.showShortToast("跳转链接为空");
                        } else if (url.startsWith("http") && url.toLowerCase().contains("youzan")) {
                            Intent intent = new Intent(mContext, ActivityYouzanWeb.class);
                            intent.putExtra("URL",url);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(url));
                            // The new-task flag lets the intent start from a context that is not
                            // an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        }

        /**
         * Builds a launch request for the released build of the mini program named by appId,
         * opening at path, and hands it to the WeChat API.
         */
        private void openWeiXinMiniProgram(String appId,String path){

            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = appId;
            req.path = path;                  //拉起的小程序的path
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            // 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }

        /**
         * Both callbacks are empty, so a failed report is dropped silently and never blocks the
         * tap.
         */
        private void sendBaiBaoXiangUv(String id){
            String deviceId = PhoneUtil.getDeviceId(mContext);
            MoQuApiNew.getInstance().sendBaiBaoXiangUv(deviceId, id, new ResultCallback<ResultEntity>() {
                @Override
                public void onFailure(Exception e) {

                }

                @Override
                public void onSuccess(ResultEntity resultEntity) {



                }
            });
        }

        public void bindData(int position){
            this.position = position;
            // The cover shows ic_error while loading and if the load fails.
            String url = baoXiangBeanList.get(position).image;
            ImageLoader.with(mContext).load(url)
                    .placeholder(R.drawable.ic_error)
                    .error(R.drawable.ic_error)
                    .into(imgCover);
            tvTitle.setText(baoXiangBeanList.get(position).name);
            tvDescription.setText(baoXiangBeanList.get(position).mark);
        }
    }
}
