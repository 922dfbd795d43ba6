package com.alnolor.dirt_bike_mod;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

/**
 * Home screen: one button for each item whose set-1 image ships in the assets. Picking one opens
 * LoadingActivity with that item's id.
 */
public class MainActivity extends AppCompatActivity {

    // asset file names are this prefix, the image set, the item id and ".jpg"
    private static final String imagePrefix = "xaoz2jsrf7sd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        LinearLayout itemList = findViewById(R.id.itemList);
        String[] assetNames;
        try {
            assetNames = getAssets().list("Uhymjyafh2tq");
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        for (String assetName : assetNames) {
            if (!assetName.startsWith(imagePrefix + "1") || !assetName.endsWith(".jpg")) {
                continue;
            }
            final String imageId = assetName.substring(imagePrefix.length() + 1, assetName.length() - 4);
            Button itemButton = new Button(this);
            itemButton.setText(getString(R.string.item, imageId));
            itemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, LoadingActivity.class);
                    intent.putExtra("Tz23iv1js", imageId);
                    startActivity(intent);
                }
            });
            itemList.addView(itemButton);
        }
    }
}
