/*
 * Shows the user's photo wall and lets them add a photo. On creation it builds a three-column
 * staggered grid. It then posts the stored token and the user_id extra to the moments endpoint on
 * the shared Volley queue, and the response goes to listener objects given this activity. Adding a
 * photo starts in takePhoto or selectFromAlbum and ends in onActivityResult, which decodes the
 * image down toward screen size, re-saves it as a JPEG in the cache directory and uploads it as a
 * multipart request. An Integer EventBus event equal to REQUEST_FETCH_PHOTOS reloads the wall
 * while the activity is registered, from onCreate to onDestroy.
 */
package la.dxxd.dxxd.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.adapters.PhotoWallAdapter;
import la.dxxd.dxxd.models.personal.MyPhoto;
import la.dxxd.dxxd.utils.Constant;
import la.dxxd.dxxd.utils.JsonRequestBase;
import la.dxxd.dxxd.utils.VolleySingleton;
import la.dxxd.dxxd.utils.mutipart_request.MultiPartStack;
import la.dxxd.dxxd.utils.mutipart_request.MultiPartStringRequest;

import unnamed.MyPhotoResponseListener;
import unnamed.MyPhotoErrorListener;
import unnamed.MyPhotoErrorIgnoreListener;
import unnamed.PhotoUploadResponseListener;

public class MyPhotoActivity extends AppCompatActivity {
     private Toolbar toolbar;
     private android.support.v7.widget.RecyclerView recyclerView;
    private RequestQueue requestQueue;
    private JsonRequestBase request;
    private List<MyPhoto> photos;
    private RecyclerView.LayoutManager layoutManager;
    private PhotoWallAdapter adapter;
    private  ProgressDialog progressDialog;
    private RelativeLayout container;
    /**
     * Static, so one value is shared by every instance of this screen and outlives any single
     * activity; it is read and written only through isEnabled and setEnabled.
     */
    private static boolean enabled =true;

    // Accessors used by the listener classes
    public static List<MyPhoto> getPhotos(MyPhotoActivity activity) {
        return activity.photos;
    }
    /**
     * Replacing the list or adapter here changes only the activity's fields; the RecyclerView
     * shows a new adapter only after setAdapter is called on the view returned by getRecyclerView.
     */
    public static void setPhotos(MyPhotoActivity activity, List<MyPhoto> photos) {
        activity.photos = photos;
    }
    public static PhotoWallAdapter getAdapter(MyPhotoActivity activity) {
        return activity.adapter;
    }
    public static void setAdapter(MyPhotoActivity activity, PhotoWallAdapter adapter) {
        activity.adapter = adapter;
    }
    public static RecyclerView.LayoutManager getLayoutManager(MyPhotoActivity activity) {
        return activity.layoutManager;
    }
    public static void setLayoutManager(MyPhotoActivity activity, RecyclerView.LayoutManager layoutManager) {
        activity.layoutManager = layoutManager;
    }
    public static RecyclerView getRecyclerView(MyPhotoActivity activity) {
        return activity.recyclerView;
    }
    public static ProgressDialog getProgressDialog(MyPhotoActivity activity) {
        return activity.progressDialog;
    }
    public static RelativeLayout getContainer(MyPhotoActivity activity) {
        return activity.container;
    }
    public static RequestQueue getRequestQueue(MyPhotoActivity activity) {
        return activity.requestQueue;
    }
    public static JsonRequestBase getRequest(MyPhotoActivity activity) {
        return activity.request;
    }
    public static boolean isEnabled() {
        return enabled;
    }
    public static void setEnabled(boolean e) {
        enabled = e;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo);
        // The camera may return to a new instance of this screen, so the file it writes to is kept.
        if (savedInstanceState != null) imageFile = (File) savedInstanceState.getSerializable("image_file");
        container =(RelativeLayout) findViewById(R.id.photo_main_container);
        toolbar =(Toolbar) findViewById(R.id.photo_toolbar);
        recyclerView =(RecyclerView) findViewById(R.id.image_list);
        toolbar.setNavigationIcon(R.drawable.ic_back);

        // Built once and reused by every upload; setCanceledOnTouchOutside(false) keeps a touch
        // outside it from dismissing it while an upload runs.
        progressDialog =new ProgressDialog(MyPhotoActivity.this);
        progressDialog.setCanceledOnTouchOutside(false);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Three vertical columns whose items may differ in height.
        layoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The queue must exist before requestPhotos, which adds to it on the next line.
        requestQueue=VolleySingleton.getInstance(MyPhotoActivity.this).getRequestQueue();
        requestPhotos();

        // Subscribes onEventMainThread(Integer); onDestroy undoes it, so events arrive only while
        // this instance exists.
        EventBus.getDefault().register(MyPhotoActivity.this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target so a recreated instance can still find the photo when the result
        // arrives; it is null if no photo was started.
        outState.putSerializable("image_file", imageFile);
    }

    private void requestPhotos(){
        // Each call builds a new request and overwrites the request field, so getRequest always
        // returns the latest one.
        request =new JsonRequestBase(Request.Method.POST,
                "https://api.example/api/v1/personal.moments/",
                buildRequestParams(),
                new MyPhotoResponseListener(MyPhotoActivity.this),
                new MyPhotoErrorListener(MyPhotoActivity.this));

        requestQueue.add(request);
    }

    private  Map<String,String> buildRequestParams(){
        Map<String,String> params =new HashMap<>();
        // Missing values become empty strings rather than null, so both keys are always sent; with
        // no user_id extra, for example, the body carries user_id as an empty string.
        params.put("token",getSharedPreferences("user",MODE_PRIVATE).getString("token",""));
        params.put("user_id",getIntent().getStringExtra("user_id")==null?"":getIntent().getStringExtra("user_id"));
        return  params;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_photo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // flag holds the handled result: true for the edit and home items, otherwise whatever the
        // superclass returns.
        boolean flag = true;

        switch (id) {
            // The edit item is reported as handled without any action.
            case R.id.action_myphoto_edit:
                break;
            case android.R.id.home:
                // Up closes this screen rather than navigating to a parent activity.
                finish();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }

        return flag;
    }

    /**
     * Shared between takePhoto and onActivityResult. For request code 110 it is the file created
     * before the camera started, kept across a new instance by onSaveInstanceState. For 120 it is
     * set from the album item's path.
     */
    File imageFile =null;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("data",requestCode+"------"+resultCode+"------"+data);
        // Cancelled or failed results are ignored, and imageFile keeps whatever it held.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case Constant.TAKE_PHOTO: // taken with the camera
                // Both sources share one path. The album case first points imageFile at the picked
                // file, while the camera case relies on the file set in takePhoto.
                case Constant.SELECT_PHOTO: // picked from the album
                    //压缩大小并保存到本地
                    Intent intent =new Intent();
                    String path =null;
                    if (requestCode ==Constant.SELECT_PHOTO){
                        intent.setDataAndType(data.getData(), "image");
                        path=getPathFromUri(data.getData());
                        Log.e("path",path);
                        imageFile =new File(path);
                    }else{
                        Log.e("dataPhoto",imageFile.getPath());
                        Log.e("dataPhoto",imageFile.getAbsolutePath());

                    }

                    // Decodes at reduced size, writes a quality-50 JPEG copy to the cache
                    // directory and uploads that copy; the original file is left as it was.
                    Bitmap bitmap =decodeSampledBitmap(imageFile);
                    uploadFile(saveBitmap(bitmap,imageFile.getName()));
                    break;
                case Constant.CROP_PHOTO: // cropped
                    Log.e("data_crop",""+data);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * A null argument falls back to uploading the uncompressed imageFile.
     */
    private void uploadFile(File compressedFile) {
        File file = compressedFile == null ? imageFile : compressedFile;
        progressDialog.setMessage("图片上传中...");
        progressDialog.show();


        // The multipart body carries the file and the stored token, which is an empty string if
        // none is saved; its error listener differs from the one requestPhotos uses.
        MultiPartStringRequest request = new MultiPartStringRequest("https://api.example/api/v1/personal.new_moment/",
                new MyPhotoErrorIgnoreListener(MyPhotoActivity.this), new PhotoUploadResponseListener(MyPhotoActivity.this), file.getAbsoluteFile(),
                getSharedPreferences("user", MODE_PRIVATE).getString("token",""));
        request.setRetryPolicy(retryPolicy);
        // Each upload creates its own Volley queue over a MultiPartStack built with the app's SSL
        // socket factory, separate from the shared queue held in requestQueue.
        Volley.newRequestQueue(this, new MultiPartStack(VolleySingleton.newSslSocketFactory(this))).add(request);
    }
    /**
     * Applied to every upload request. The arguments are the initial timeout in milliseconds, the
     * retry count and the backoff multiplier.
     */
    private RetryPolicy retryPolicy = new DefaultRetryPolicy(
            0,
            -1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    public void takePhoto() {
        // A device without a camera gets a toast. When a camera exists but no app handles the
        // capture intent, nothing happens.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 确保用于处理intent相机活动存在
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // 创建用于存放图片文件保存位置和返回到onActivityResult()
                try {
                    // Set before the camera starts, because onActivityResult finds the photo
                    // through this field rather than through the returned intent.
                    imageFile = createImageFile();
                } catch (IOException ex) {
                    // Without a file the photo would have nowhere to go, so the camera is not started.
                    ex.printStackTrace();
                    Toast.makeText(MyPhotoActivity.this, "无法启动照相机", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Pass the output location only if the File was created
                if (imageFile != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(imageFile));
                }

                // TAKE_PHOTO must match the camera case in onActivityResult.
                startActivityForResult(takePictureIntent, Constant.TAKE_PHOTO);
            }
        } else {
            Toast.makeText(MyPhotoActivity.this, "无法启动照相机", Toast.LENGTH_SHORT).show();
        }
    }

    public void selectFromAlbum() {
        Intent selectPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media
                .EXTERNAL_CONTENT_URI);
        selectPhoto.setType("image/*");
        // If no app can pick images, the call is skipped without any message.
        if (selectPhoto.resolveActivity(getPackageManager()) != null)
            startActivityForResult(selectPhoto, Constant.SELECT_PHOTO);
    }

    public File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The stamp uses the default locale and time zone and only makes names readable;
        // uniqueness comes from createTempFile.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        // createTempFile creates the empty file and inserts random digits between prefix and
        // suffix. Two calls in the same second therefore still differ, giving JPEG_, the stamp and
        // an underscore, then the digits, then .jpg.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    public String getPathFromUri(Uri uri) {
        // Reads the MediaStore DATA column, the file-system path, from the first row of the
        // result. The uri must resolve to a MediaStore row that has that column.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(colunm_index);
        cursor.close();
        return path;
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    private int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    private File saveBitmap(Bitmap bitmap, String filename) {
        // Output goes to the app's external cache directory under the given name plus .jpg, so
        // photo.jpg becomes photo.jpg.jpg; an existing file of that name is overwritten.
        File dirFile = getExternalCacheDir();
        File imgFile = new File(dirFile, filename + ".jpg");
        OutputStream output = null;
        try {
            output = new FileOutputStream(imgFile);
            // Quality 50 on the 0 to 100 JPEG scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, output);
            output.flush();
        } catch (Exception e) {

            // A failed write is only logged, and the File is still returned, so the caller uploads
            // whatever reached the disk.
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }
        return imgFile;
    }

    private Bitmap decodeSampledBitmap(File file) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);

        int w = options.outWidth;
        int h = options.outHeight;
        // Takes the integer ratio of image to screen on each side and uses the smaller one. A 4000
        // by 3000 image on a 1080 by 1920 screen gives min(3, 1) = 1, a full-size decode; a 2400
        // by 4000 image gives min(2, 2) = 2, half width and height. A result of 0, for an image
        // smaller than the screen, is treated by BitmapFactory as 1.
        int sampleSize = Math.min(w / getScreenWidth(), h / getScreenHeight());

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // Lets the system reclaim pixel memory on older platforms; newer ones ignore it.
        options.inPurgeable = true;

        return BitmapFactory.decodeFile(file.getPath(), options);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(MyPhotoActivity.this);
    }

    public void onEventMainThread(Integer msg){
        Log.e("OnEvent",""+msg);
        // Any other Integer value is only logged.
        if (msg==Constant.REQUEST_FETCH_PHOTOS){
            requestPhotos();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session timing is paired: onResume here and onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
