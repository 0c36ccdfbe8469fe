package la.dxxd.dxxd.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import java.util.List;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.contact.Friend;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import unnamed.FriendNameViewHolder;
import unnamed.FriendViewHolder;

/**
 * Adapter for a sticky-header friend list. Each row's header is the first letter of its nickname
 * in toneless pinyin. StickyListHeaders starts a new header wherever the header id changes between
 * neighbouring rows, so friends with the same initial must be adjacent in the list.
 */
public class FriendListAdapter extends BaseAdapter implements StickyListHeadersAdapter{
    private List<Friend> friends;
    private LayoutInflater inflater;
    public FriendListAdapter(Context context,List<Friend>friends){
        this.friends=friends;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        FriendNameViewHolder holder;
        // header views are always inflated anew instead of reusing the recycled view
        view=inflater.inflate(R.layout.list_item_header,viewGroup,false);
        holder=new FriendNameViewHolder(this, view);
        view.setTag(holder);
        // Shows the first pinyin letter in upper case. For example, "张三" becomes "zhangsan", which
        // gives the header "Z". A null or empty nickname gives the header "#".
        String nickname=friends.get(i).getNickname();
        String name=nickname==null||nickname.isEmpty()?"#":PinyinHelper.convertToPinyinString(nickname, "", PinyinFormat.WITHOUT_TONE);
        FriendNameViewHolder.getNameView(holder).setText(name.substring(0, 1).toUpperCase()+"");
        return view;
    }

    /**
     * The id is the char code of the first pinyin letter, kept in lower case. For example,
     * "zhangsan" gives 'z', which is 122. All rows with a null or empty nickname share id 0.
     */
    @Override
    public long getHeaderId(int i) {
        String name=friends.get(i).getNickname();
        if(name!=null&&!name.isEmpty()){
            name=PinyinHelper.convertToPinyinString(name,"",PinyinFormat.WITHOUT_TONE);
            return name.substring(0,1).charAt(0);
        }else {
            return 0;
        }
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int i) {
        return friends.get(i);
    }

    /**
     * The id is the row's position, so ids change whenever the list is reordered.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FriendViewHolder holder;
        if(view==null){
            view=inflater.inflate(R.layout.list_item_halfselect,viewGroup,false);
            holder=new FriendViewHolder(this, view);
            view.setTag(holder);
        }else {
           holder=(FriendViewHolder)view.getTag();
        }
        Friend friend=friends.get(i);
        FriendViewHolder.getNameView(holder).setText(friend.getNickname());
        FriendViewHolder.getAvatarView(holder).setImageURI(Uri.parse(friend.getRound_avatar_url()));
        return view;
    }


}
