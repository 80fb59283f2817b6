package video.daily.status.spinner.dailycheck;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The user's profile: a name and a photo taken with the camera. Save keeps both in "mypref"
 * ("name", and "image" as Base64 of a PNG), where MainActivity, Walletactivity and Firstactivity
 * read them. Opened from the login (no profile yet) it goes on to the home screen; opened from
 * home or the wallet it returns there.
 */
public class DetailActivity extends AppCompatActivity {
    static final int REQUEST_PHOTO = 3001;

    SharedPreferences prefs;
    CircleImageView photoImage;
    EditText nameInput;
    Button cameraButton;
    Button saveButton;
    Bitmap photo;
    boolean firstProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_detail);
        prefs = getSharedPreferences("mypref", MODE_PRIVATE);

        photoImage = findViewById(R.id.ivPhoto);
        nameInput = findViewById(R.id.etName);
        cameraButton = findViewById(R.id.btnCamera);
        saveButton = findViewById(R.id.btnSave);

        String name = prefs.getString("name", "");
        firstProfile = name.isEmpty();
        nameInput.setText(name);

        // The wallet hands its current picture over in SharedBitmap; otherwise the stored one.
        photo = SharedBitmap.bitmap;
        String stored = prefs.getString("image", "");
        if (photo == null && !stored.isEmpty()) {
            try {
                byte[] bytes = Base64.decode(stored, Base64.DEFAULT);
                photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (photo != null) {
            photoImage.setImageBitmap(photo);
        } else {
            photoImage.setImageResource(R.drawable.ic_user);
        }

        View.OnClickListener takePhoto = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoinManager.animateClick(v);
                try {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(DetailActivity.this, "No camera app found", Toast.LENGTH_SHORT).show();
                }
            }
        };
        photoImage.setOnClickListener(takePhoto);
        cameraButton.setOnClickListener(takePhoto);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoinManager.animateClick(v);
                saveProfile();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without EXTRA_OUTPUT the camera returns a small picture in the extra "data".
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap taken = (Bitmap) data.getExtras().get("data");
            if (taken != null) {
                photo = taken;
                photoImage.setImageBitmap(photo);
            }
        }
    }

    private void saveProfile() {
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            nameInput.setError("Please enter name");
            nameInput.requestFocus();
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("name", name);
        if (photo != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            editor.putString("image", Base64.encodeToString(out.toByteArray(), Base64.DEFAULT));
        }
        editor.apply();
        SharedBitmap.bitmap = null;
        if (firstProfile) {
            // An earlier home screen (left open before the profile was made) is replaced, not doubled.
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
    }
}
