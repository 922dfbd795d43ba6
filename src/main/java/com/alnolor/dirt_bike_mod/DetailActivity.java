/*
 * Shows one item's image and passes the item on. The id read from the starting intent picks the
 * asset image in onCreate and is kept in a field, so the click listener later sends that same id
 * to the next screen.
 */
package com.alnolor.dirt_bike_mod;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows image set 2 of the item LoadingActivity passed on. Its button opens SplashAdActivity with
 * the same id.
 */
public class DetailActivity extends AppCompatActivity {

    String imageId;
    String imageSet = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        imageId = getIntent().getStringExtra("Tz23iv1js");
        ImageView imageView = findViewById(R.id.Pskxnpmtl);
        // The path is the folder, the prefix, the set digit and the id, so id "3" loads
        // Uhymjyafh2tq/xaoz2jsrf7sd23.jpg. If the extra is missing, the concatenation yields a
        // name ending in "null.jpg".
        imageView.setImageBitmap(LoadingActivity.loadAssetBitmap(this, "Uhymjyafh2tq/xaoz2jsrf7sd" + imageSet + imageId + ".jpg"));
        // FIT_CENTER shows the whole image at its aspect ratio, and adjustViewBounds lets the
        // view's size follow that ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);

        findViewById(R.id.detailButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailActivity.this, SplashAdActivity.class);
                intent.putExtra("Tz23iv1js", imageId);
                startActivity(intent);
            }
        });
    }
}
