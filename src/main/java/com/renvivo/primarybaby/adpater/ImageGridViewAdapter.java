/*
 * Shows a grid of image paths, one per cell, each in a SquareImageView built in code that fills
 * the cell and crops the center of the image.
 */
package com.renvivo.primarybaby.adpater;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.renvivo.primarybaby.view.SquareImageView;

public class ImageGridViewAdapter extends SetBaseAdapter<String> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            SquareImageView squareImageView = new SquareImageView(parent.getContext());
            // CENTER_CROP fills the whole cell and trims whatever part of the image overflows.
            squareImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT);
            squareImageView.setLayoutParams(layoutParams);
            convertView = squareImageView;
        }

        // Adding "" turns a null item into the text "null" rather than passing null; images are
        // requested at 200 by 200, with the loading shape shown meanwhile.
        LoadBitmap.setBitmapEx(convertView, getItem(position) + "", 200,
                200, R.drawable.shape_loading_bg);

        return convertView;
    }
}
