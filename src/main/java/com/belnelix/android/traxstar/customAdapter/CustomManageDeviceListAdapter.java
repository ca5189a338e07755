/*
 * Lists devices, with each row showing a name and a loaded picture and offering buttons to open
 * advanced settings, edit the device or delete it. Six parallel lists hold the name, picture, id,
 * user type, phone number and country code, and all of them are read by the same row index, so
 * they must keep equal length and order. Advanced settings passes the chosen device's details on
 * through GlobalConfig and Utils before starting its screen, while edit passes only the id in the
 * intent. Delete asks for confirmation, runs a DeleteDevice task and, on a successful reply,
 * removes that row from all six lists.
 */
package com.belnelix.android.traxstar.customAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.belnelix.android.traxstar.AdvancedDeviceSettingsScreen;
import com.belnelix.android.traxstar.EditDeviceScreen;
import com.belnelix.android.traxstar.R;
import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.customs.RoundedImageView;
import com.belnelix.android.traxstar.social.DeleteDevice;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomManageDeviceListAdapter extends BaseAdapter {

    /**
     * Each list has one entry per device at the same index. getCount reads only the name list, so
     * the others must be at least as long.
     */
    ArrayList<String> mDeviceNameList = new ArrayList<>();
    ArrayList<String> mDevicePicList =new ArrayList<>();
    ArrayList<String> mDeviceIds = new ArrayList<>();
    ArrayList<String> mdevice_user_type = new ArrayList<>();
    ArrayList<String> mdevice_ph_number = new ArrayList<>();
    ArrayList<String> mdevice_cCode = new ArrayList<>();
    Activity mActivity;
    private static final String TAG = null;
    LayoutInflater mLayoutInflater;
    public ImageLoader imageloader;
    public DisplayImageOptions thumboptions;
    boolean isConnected = false;
    /**
     * Index of the row whose delete reply is being handled. Each reply sets it from its own device
     * id, so a second delete started before the first one returns does not change which row goes.
     */
    int posi;

    /**
     * All lists start empty, so getCount returns 0 and no row is built; the null activity and
     * inflater are never reached.
     */
    public CustomManageDeviceListAdapter() {}

    /**
     * Stores references to the caller's lists, not copies, so deletions made in renderResponse
     * also change the caller's lists. An exception thrown during setup is printed, and any fields
     * after the failing step stay unset.
     */
    public CustomManageDeviceListAdapter(Activity activity, ArrayList<String> list,
                                         ArrayList<String> deviceProfilePic, ArrayList<String> deviceID,
                                         ArrayList<String> device_user_type, ArrayList<String> mdevice_number,
                                         ArrayList<String> mdevice_cc) {
        try {
            mActivity = activity;
            mDeviceNameList = list;
            mDevicePicList = deviceProfilePic;
            mDeviceIds = deviceID;
            mdevice_user_type = device_user_type;
            mdevice_ph_number = mdevice_number;
            mdevice_cCode = mdevice_cc;

            // A failed inflater lookup is only logged, so the image loader setup below still runs.
            try{
                mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            catch(Exception e){
                Utils.showLogs(TAG, ""+e);
            }

            // ImageLoader is a process-wide singleton. The options and configuration built here
            // give a user placeholder while loading and on failure, disk and memory caching,
            // RGB_565 bitmaps and a ten-thread FIFO queue.
            imageloader = ImageLoader.getInstance();
            thumboptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.user) // resource or drawable
                    .showImageOnFail(R.drawable.user) // resource or drawable
                    .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true).cacheInMemory(true).displayer(new FadeInBitmapDisplayer(0)).cacheOnDisk(true)
                    .build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    mActivity).defaultDisplayImageOptions(thumboptions)
                    .memoryCache(new WeakMemoryCache())
                    .diskCacheExtraOptions(100, 100, null).threadPoolSize(10)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                    .build();

            imageloader.init(config);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getCount() {

        return mDeviceNameList.size();
    }

    @Override
    public Object getItem(int position) {

        return mDeviceNameList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null){
            convertView= mLayoutInflater.inflate(R.layout.manage_device_row, parent, false);

            holder = new ViewHolder();
            holder.device_name = (TextView) convertView.findViewById(R.id.device_name);
            holder.advancedSettingsLayout=(RelativeLayout)convertView.findViewById(R.id.button_advanced_device_settings_layout);
            holder.deleteDeviceLayout=(RelativeLayout)convertView.findViewById(R.id.button_delete_device_layout);
            holder.devicePic = (RoundedImageView)convertView.findViewById(R.id.deviceImage);
            holder.editDeviceLayout=(RelativeLayout)convertView.findViewById(R.id.button_edit_device_layout);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.device_name.setText(mDeviceNameList.get(position));

        // Loading runs asynchronously; an exception thrown while starting it is only logged, and
        // the row keeps its name.
        try {
            imageloader.displayImage(mDevicePicList.get(position), holder.devicePic);
        } catch (Exception e) {
            Utils.showLogs(TAG, "File not found Exception in CustomManagerDeviceListAdapter");
        }

        // The intent carries no extras, so before the screen starts, the device's number and
        // country code go into GlobalConfig.mGetDeviceNumber and its id and user type go into
        // Utils. A tap on another row overwrites these values.
        holder.advancedSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String ID =mDeviceIds.get(position);

                String number = mdevice_ph_number.get(position);
                String cc = mdevice_cCode.get(position);

                Utils.showLogs(TAG, "----------number test------" + number);
                Utils.showLogs(TAG, "----------cc------" + cc);

                GlobalConfig.mGetDeviceNumber.setDev_number(number);
                GlobalConfig.mGetDeviceNumber.setDev_cc(cc);

                Intent intent = new Intent(mActivity,AdvancedDeviceSettingsScreen.class);

                Utils.setDeviceId(ID);
                Utils.showLogs(TAG, "----------ID------" + ID);
                Utils.setDevice_user_type(mdevice_user_type.get(position));
                mActivity.startActivity(intent);
            }
        });

        holder.deleteDeviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Nothing is deleted until OK is tapped. The dialog cannot be cancelled by back or
                // an outside touch, so the user must choose OK or Cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        // The network is checked at the moment OK is tapped; when offline, only a
                        // toast shows and no request is sent.
                        isConnected = NetworkManager.getInstance(mActivity).isOnline();
                        if (isConnected) {
                            String ID = mDeviceIds.get(position);
                            // The row index is saved so renderResponse can remove that index from
                            // every list once the server answers; the reply looks it up again by
                            // the device id, as an earlier reply may have removed a row above it.
                            posi = position;

                            new DeleteDevice(mActivity) {
                                @Override
                                protected void onPostExecute(Boolean result) {
                                    super.onPostExecute(result);
                                    // indexOf gives -1 if the id is no longer in the list.
                                    // renderResponse then throws on the first remove, the generic
                                    // catch prints the error after the alert has shown, and no
                                    // list is changed.
                                    posi = mDeviceIds.indexOf(ID);
                                    renderResponse(jsonObject);
                                }
                            }.execute(ID);
                        }else{
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {};
                });
                builder.setTitle(R.string.app_name);
                builder.setMessage("Delete device\""+mDeviceNameList.get(position)+"?\"");
                builder.setCancelable(false);
                AlertDialog dialog =builder.show();
                // The message view exists only after the dialog is shown, so it is looked up after
                // show(); if it is not found, the text keeps its default alignment.
                TextView txtMessage=(TextView)dialog.findViewById(android.R.id.message);
                if (txtMessage != null) {
                    txtMessage.setGravity(Gravity.CENTER);
                }

                dialog.show();
            }
        });

        // Only the device id travels, as the device_id extra; unlike advanced settings, no shared
        // state is set.
        holder.editDeviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Utils.showLogs(TAG, "----editDeviceLayout mdevice_user_type-------" + mdevice_user_type.get(position));

                String ID = mDeviceIds.get(position);
                Intent intent = new Intent(mActivity,EditDeviceScreen.class);
                intent.putExtra("device_id", ID);
                mActivity.startActivity(intent);

            }
        });
        return convertView;
    }


    /**
     * status defaults to false, so a null reply, or one whose status is missing or not boolean,
     * goes to the failure branch. That branch does nothing when the reply is null.
     */
    protected void renderResponse(JSONObject jsonObject) {
        boolean Status = false;

        if(jsonObject != null){
            try {
                Status = jsonObject.getBoolean("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (Status) {
            if (jsonObject != null) {
                try {
                    // getString throws JSONException when data is absent rather than returning
                    // null. A reply with status true but no data is therefore printed by the
                    // generic catch, with no alert shown and no row removed.
                    if (jsonObject.getString("data") != null) {
                        new Alerts(mActivity).showAlert(jsonObject.getString("data"), false);
                        Utils.showLogs(TAG, jsonObject.toString());
                        Utils.showLogs("positionofRow", posi+"");
                        // The same index is removed from all six lists so they stay aligned. posi
                        // is the deleted device's row, looked up by its id when the reply came.
                        mDeviceIds.remove(posi);
                        mDeviceNameList.remove(posi);
                        mDevicePicList.remove(posi);
                        mdevice_user_type.remove(posi);
                        mdevice_ph_number.remove(posi);
                        mdevice_cCode.remove(posi);
                        // Redraws the list after the removal so getCount and getView see the
                        // shorter lists.
                        notifyDataSetChanged();
                    }else{
                        Utils.showLogs(TAG, "Null pointer in Delete Device");
                    }
                } catch (NullPointerException ne) {
                    Utils.showLogs(TAG, "Null pointer at Delete Device API");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (jsonObject != null) {
            try {
                if (jsonObject.getString("data") != null) {
                    new Alerts(mActivity).showAlert(jsonObject.getString("data"), false);
                    Utils.showLogs(TAG, jsonObject.toString());
                }else{
                    Utils.showLogs(TAG, "Null pointer in Delete Device");
                }
            } catch (NullPointerException ne) {
                Utils.showLogs(TAG, "Null pointer at Delete Device API");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches the row's views so a recycled row is refilled without another findViewById.
     */
    private class ViewHolder {
        TextView device_name;
        RoundedImageView devicePic;
        RelativeLayout advancedSettingsLayout;
        RelativeLayout deleteDeviceLayout;
        RelativeLayout editDeviceLayout;
    }

}
