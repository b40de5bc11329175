/*
 * Lists articles; each row shows an icon loaded by ImageUtil.fuz, the title, the summary and the
 * add time. Until setData supplies a list, getCount reports 0, so the ListView asks getView for no
 * rows.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.ArticleDetail;
import com.ixbefen.kangxu.util.ImageUtil;

import java.util.List;

public class ArticleAdapter extends BaseAdapter {
    private Context context;
    private List<ArticleDetail> listArticle;

    public ArticleAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is stored by reference and no observers are notified; call notifyDataSetChanged
     * afterwards so the view shows the new data.
     */
    public void setData(List<ArticleDetail> listArticle) {
        this.listArticle = listArticle;
    }

    @Override
    public int getCount() {
        if (listArticle != null) {
            return listArticle.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (listArticle != null) {
            return listArticle.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Viewholder {
        public TextView txt_goods_name;
        public TextView txt_time;
        public TextView txt_content;
        public ImageView img_article_imgurl;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        // A row is inflated only when the ListView has no recycled view to offer. Its child views
        // are looked up once and kept in a Viewholder tag, so rebinding skips findViewById.
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_article, null);
            viewholder.txt_goods_name = convertView.findViewById(R.id.txt_goods_name);
            viewholder.txt_time = convertView.findViewById(R.id.txt_time);
            viewholder.txt_content = convertView.findViewById(R.id.txt_content);
            viewholder.img_article_imgurl = convertView.findViewById(R.id.img_article_imgurl);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }

        // Every field is rebound on each call, because a recycled view still holds the previous
        // row's image and text.
        ImageUtil.fuz(listArticle.get(position).getIco_url(), viewholder.img_article_imgurl, context);
        viewholder.txt_goods_name.setText(listArticle.get(position).getTitle());
        viewholder.txt_content.setText(listArticle.get(position).getSummary());
        viewholder.txt_time.setText(listArticle.get(position).getAdd_time());


        return convertView;
    }
}
