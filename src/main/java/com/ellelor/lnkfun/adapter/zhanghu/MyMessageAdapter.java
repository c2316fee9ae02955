/*
 * Serves two kinds of list from one adapter, chosen by isMessageType at construction. One is a
 * message list with three row layouts: a feedback reply, an account-link request with accept and
 * refuse buttons, and a plain system message. The other is a numbered list of MJZData entries with
 * a single layout. getCount, getItem, getItemViewType, getViewTypeCount and getView all branch on
 * the same flag, so only the selected list is ever read. Accept and refuse taps go to the
 * registered OnAgreeBtnClickListener with both buttons and the position, and the adapter itself
 * changes neither the bean nor the button state.
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.api.entity.GetMessageResponse;
import com.ellelor.lnkfun.entity.zhanghu.jizi.MJZData;

import java.util.List;

public class MyMessageAdapter extends BaseAdapter {

    /**
     * Fixed at construction; the view type count depends on it, so it must not change while the
     * adapter is attached.
     */
    private boolean isMessageType;
    private List<GetMessageResponse.DataBean> mMessages;
    private List<MJZData> mjzDatas;
    private OnAgreeBtnClickListener onAgreeBtnClickListener;

    public MyMessageAdapter(boolean isMessage, List<GetMessageResponse.DataBean> datas, List<MJZData> mjzDatas) {
        this.isMessageType = isMessage;
        mMessages = datas;
        this.mjzDatas = mjzDatas;
    }

    public void setOnAgreeBtnClickListener(OnAgreeBtnClickListener listener) {
        onAgreeBtnClickListener = listener;
    }

    @Override
    public int getCount() {
        // The list that was not selected is never touched, e.g. mjzDatas is not read when
        // isMessageType is true.
        return isMessageType ? mMessages.size() : mjzDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return isMessageType ? mMessages.get(position) : mjzDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Message types 1 and 2 are used directly as the view type; every other type maps to 0, so the
     * value stays in 0..getViewTypeCount()-1 as ListView needs.
     */
    @Override
    public int getItemViewType(int position) {
        if (isMessageType) {
            int type = mMessages.get(position).getType();
            return (type == 1 || type == 2) ? type : 0;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a recycle pool per view type, so a convertView handed to getView always
        // comes from a row of the same type, and the holder casts below match.
        return isMessageType ? 3 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (isMessageType) {
            final GetMessageResponse.DataBean bean = mMessages.get(position);
            // The inflater is created from the first parent's context and then reused for every
            // message row.
            if (mLayoutInflater == null) {
                mLayoutInflater = LayoutInflater.from(parent.getContext());
            }
            final int itemViewType = getItemViewType(position);
            if (itemViewType == 1) {
                ReplyViewHolder holder;
                if (convertView == null) {
                    // Inflating against the parent without attaching applies its layout params
                    // while leaving attachment to ListView.
                    convertView = mLayoutInflater.inflate(R.layout.layout_msg_list_item_reply, parent, false);

                    holder = new ReplyViewHolder();
                    holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.replyTv = (TextView) convertView.findViewById(R.id.tv_reply);
                    holder.dateTv = (TextView) convertView.findViewById(R.id.tv_date);

                    convertView.setTag(holder);
                } else {
                    holder = (ReplyViewHolder) convertView.getTag();
                }
                // Each field gets a fixed label prefix, for the system answer and the user's
                // feedback in turn.
                holder.contentTv.setText("系统回复：" + bean.getAnswer());
                holder.replyTv.setText("意见反馈：" + bean.getProblem());
                holder.dateTv.setText(bean.getTime());
            } else if (itemViewType == 2) {
                final AttachAccountViewHolder holder;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.layout_msg_list_item_relate_jg, parent, false);

                    holder = new AttachAccountViewHolder();
                    holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.acceptTv = (TextView) convertView.findViewById(R.id.tv_accept);
                    holder.refuseTv = (TextView) convertView.findViewById(R.id.tv_refuse);
                    // The layout's original button labels are captured once at inflation. Handled
                    // rows overwrite one label, so both are restored on every bind before the
                    // state check.
                    holder.acceptText = holder.acceptTv.getText();
                    holder.refuseText = holder.refuseTv.getText();
                    holder.dateTv = (TextView) convertView.findViewById(R.id.tv_date);

                    convertView.setTag(holder);
                } else {
                    holder = (AttachAccountViewHolder) convertView.getTag();
                }
                holder.contentTv.setText(bean.getMemo());
                holder.dateTv.setText(bean.getTime());
                holder.acceptTv.setText(holder.acceptText);
                holder.refuseTv.setText(holder.refuseText);
                // Per the inline note, 0 marks an unhandled request: both buttons are enabled and
                // get listeners that capture this row's holder and position.
                if (bean.getIs_account() == 0) {  //未处理
                    holder.acceptTv.setEnabled(true);
                    holder.refuseTv.setEnabled(true);
                    holder.acceptTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onAgreeBtnClickListener != null) {
                                // The listener receives both buttons so it can update them itself,
                                // e.g. disable them or relabel one after a server reply.
                                onAgreeBtnClickListener.onAgree(holder.acceptTv, holder.refuseTv, position);
                            }
                        }
                    });
                    holder.refuseTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onAgreeBtnClickListener != null) {
                                onAgreeBtnClickListener.onDisagree(holder.acceptTv, holder.refuseTv, position);
                            }
                        }
                    });
                } else {
                    // On a handled request both buttons are disabled and their listeners cleared.
                    // The text is reset to the layout's on every bind and only changed for 1 or 2.
                    holder.acceptTv.setEnabled(false);
                    holder.refuseTv.setEnabled(false);
                    holder.acceptTv.setOnClickListener(null);
                    holder.refuseTv.setOnClickListener(null);
                    if (bean.getIs_account() == 1) { //已接受
                        holder.acceptTv.setText("已接受");
                    } else if (bean.getIs_account() == 2) { //拒绝
                        holder.refuseTv.setText("已拒绝");
                    }
                }
            } else {
                // Any type other than 1 or 2 uses the plain layout, reusing ReplyViewHolder with
                // replyTv left null.
                ReplyViewHolder holder;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.layout_msg_list_item_normal, parent, false);
                    holder = new ReplyViewHolder();
                    holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.dateTv = (TextView) convertView.findViewById(R.id.tv_date);
                    convertView.setTag(holder);
                } else {
                    holder = (ReplyViewHolder) convertView.getTag();
                }
                holder.contentTv.setText("系统消息：" + bean.getMemo());
                holder.dateTv.setText(bean.getTime());
            }
        } else {
            NormalViewHolder holder;
            if (convertView == null) {
                holder = new NormalViewHolder();
                // Inflated with no root, so the list supplies default layout params when it adds
                // the row.
                View view = View.inflate(parent.getContext(), R.layout.adapter_myjizi_listview_item, null);
                holder.idTv = (TextView) view.findViewById(R.id.myjizi_item_index);
                holder.contentTv = (TextView) view.findViewById(R.id.myjizi_item_content);
                holder.dateTv = (TextView) view.findViewById(R.id.myjizi_item_date);
                view.setTag(holder);
                convertView = view;
            } else {
                holder = (NormalViewHolder) convertView.getTag();
            }
            // Numbering is 1-based: position 0 shows as "1、".
            holder.idTv.setText((position + 1) + "、");
            holder.contentTv.setText(mjzDatas.get(position).getName());
            holder.dateTv.setText(mjzDatas.get(position).getTime());
        }
        return convertView;
    }

    /**
     * Set lazily in the message branch of getView; the MJZ branch never uses it.
     */
    private LayoutInflater mLayoutInflater;

    class NormalViewHolder {
        TextView idTv;
        TextView contentTv;
        TextView dateTv;
    }

    class ReplyViewHolder {
        public TextView contentTv;
        public TextView replyTv;
        public TextView dateTv;
    }

    /**
     * Besides the views, it stores the layout's default button labels so they can be restored on
     * reuse.
     */
    class AttachAccountViewHolder {
        public TextView contentTv;
        public TextView acceptTv;
        public TextView refuseTv;
        public TextView dateTv;
        public CharSequence acceptText;
        public CharSequence refuseText;
    }


    /**
     * Both arguments are the holder's accept and refuse TextViews, even though the first is typed
     * as View.
     */
    public interface OnAgreeBtnClickListener {
        void onAgree(View acceptTv, TextView refuseTv, int position);

        void onDisagree(View acceptTv, TextView refuseTv, int position);
    }
}
