/*
 * Feeds chat messages to a list. Each row's layout comes from ChatViewFactory, chosen by the
 * message's viewtype, and the row's ViewHolder is tagged on the view. The holder reports taps back
 * through the ChatContentClickListener methods below, each with a position. A tap opens an image
 * or plays a video. A long press, when enabled, shows a dialog with delete and copy actions. An
 * avatar tap is forwarded to an optional AvatarClick.
 */
package com.renvivo.primarybaby.adpater;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.renvivo.primarybaby.activity.ChatActivity;
import com.renvivo.primarybaby.activity.ImageBrowseActivity;
import com.renvivo.primarybaby.activity.VideoPlayActivity;
import com.renvivo.primarybaby.chat.utils.ChatContentClickListener;
import com.renvivo.primarybaby.chat.utils.ChatViewFactory;
import com.renvivo.primarybaby.chat.utils.ViewHolder;
import com.renvivo.primarybaby.data.MenuModel;
import com.renvivo.primarybaby.data.Message;
import com.renvivo.primarybaby.view.LongClickMessageDialog;

/**
 * <p>说明：聊天适配器</p>
 */
public class ChatAdapter extends SetBaseAdapter<Message> implements ChatContentClickListener {
    public Context mContext;

    public ChatAdapter(Context context){
        mContext = context;
    }

    /**
     * ListView hands back for reuse only views of the same type, so each message's viewtype keeps
     * its own layout across recycling.
     */
    @Override
    public int getItemViewType(int position) {

        return mListObject.get(position).getViewtype();
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires getItemViewType to return values from 0 to this count minus 1, so
        // every message viewtype must lie between 0 and 5.
        return 6;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view==null) {
            // The factory must set a chat ViewHolder as the view's tag, because the next line
            // casts it for fresh and recycled views alike.
            view = ChatViewFactory.getInstance().createChatView(mContext,getItemViewType(i),this);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        // The listener and data are set again on each binding, since a recycled holder may still
        // hold the position of another message.
        holder.setContentClickListener(this);
        Message info = (Message)getItem(i);
        holder.setData(i,info);
        return view;
    }

    @Override
    public void onClick(int position) {
        final Message item = (Message)getItem(position);
        // The tag is turned into text and parsed, so whatever getTag returns must print as an
        // integer, or Integer.valueOf throws NumberFormatException. Type 1 opens the image viewer,
        // type 3 plays the video, and any other type does nothing.
        int type = Integer.valueOf(item.getTag()+"");
        switch (type) {
            case 1:// 图片
                String url = item.getContent();
                imageBrower("1", url);
                break;
            case 3:// 视频
                // The cast requires that the adapter was built with an Activity context.
                VideoPlayActivity.launch((Activity) mContext, item.getContent());
                break;
            default:
                break;
        }
    }

    /**
     * 打开图片查看器
     */
    private void imageBrower(String item , String url) {
        ImageBrowseActivity.launch((Activity) mContext, url);
    }

    /**
     * Gates the long-press menu; it starts as true and can be switched with setLongClick.
     */
    private boolean isLongClick = true;

    public boolean isLongClick() {
        return isLongClick;
    }

    public void setLongClick(boolean longClick) {
        isLongClick = longClick;
    }


    @Override
    public void onLongClick(int position) {

        if (isLongClick) {
            final Message item = (Message) getItem(position);
            int type = Integer.valueOf(item.getTag() + "");

            // 长按菜单dialog
            LongClickMessageDialog dialog = LongClickMessageDialog.newInstance(type);
            dialog.setCallback(new LongClickMessageDialog.MenuClickCallback() {
                @Override
                public void onSelect(MenuModel menu) {
                    switch (menu.id) {
                        case 0:// 删除
                            // Deletion is delegated only when the host is a ChatActivity; in any
                            // other context, choosing delete does nothing.
                            if(mContext instanceof ChatActivity)
                            ((ChatActivity)mContext).deleteMessage(item);
                            break;
                        case 1:// 复制文字
                            // Menu id 1 copies the message content to the clipboard as plain text
                            // with no label.
                            ClipboardManager clipboard = (ClipboardManager) mContext
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText(null,
                                    item.getContent()));
                            break;
                        default:
                            break;
                    }
                }
            });
            // Showing the dialog requires a FragmentActivity context, under the fragment tag
            // "ChatActivity".
            dialog.show(((FragmentActivity)mContext).getSupportFragmentManager(), "ChatActivity");
        }
    }

    private AvatarClick avatarClick = null;

    public AvatarClick getAvatarClick() {
        return avatarClick;
    }

    public void setAvatarClick(AvatarClick avatarClick) {
        this.avatarClick = avatarClick;
    }

    @Override
    public void onAvatarClick(int position) {
        // Without an AvatarClick set, avatar taps are ignored.
        if(avatarClick!=null){
            final Message item = (Message) getItem(position);
            avatarClick.onClick(position,item);
        }
    }

    public interface AvatarClick{
        public void onClick(int position, Message msg);
    }
}
