/*
 * Form block for one person: name, ID card, phone and plate inputs plus a TakePhotoView. The type
 * chooses the name title and whether the plate row is visible. It is read from the personType
 * layout attribute (default 0) and can be changed later with setType. bindInfo fills the inputs
 * from a PersonInfo, and getInfo builds a new PersonInfo from what is currently entered. The
 * chosen PlateInfo is held separately, and only its plate number is shown.
 */
package com.hikvision.park.appointment.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cloud.api.bean.AppointmentInfo;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.park.common.widget.TextInputView;
import com.hikvision.park.jiangmen.R;

import java.util.Arrays;
import java.util.List;

/**
 * 车主 和 接送人 信息控件
 */
public class PersonInfoView extends LinearLayout {

    private TextInputView nameInput, idCardInput, phoneInput, plateInput;
    private TakePhotoView takePhotoView;
    private Context context;
    private List<TextInputView> inputViews;

    @AppointmentInfo.FetcherType
    private int type;
    /**
     * Starts as an empty PlateInfo, so getPlateInfo is non-null before any plate is chosen.
     */
    private PlateInfo plateInfo = new PlateInfo();

    public PersonInfoView(Context context) {
        this(context, null);
    }

    public PersonInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);

        View contentView = inflater.inflate(R.layout.layout_fetcher_info, this, true);

        nameInput = contentView.findViewById(R.id.tiv_name);
        idCardInput = contentView.findViewById(R.id.tiv_id);
        phoneInput = contentView.findViewById(R.id.tiv_phone);
        plateInput = contentView.findViewById(R.id.tiv_choose_car);
        takePhotoView = contentView.findViewById(R.id.take_photo_view);

        phoneInput.setOnInputPhoneTextChangedListener(null);

        // The plate cannot be typed; it is filled through setPlateInfo, and taps reach the
        // listener given to setOnChooseCarClickListener.
        plateInput.disableInput();
        // Fixed order used when editable mode is toggled and when text listeners are attached.
        inputViews = Arrays.asList(
                nameInput,
                idCardInput,
                phoneInput,
                plateInput
        );

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PersonInfoView);

        // The type defaults to 0 (owner); the photo is shown unless the layout says otherwise.
        type = typedArray.getInt(R.styleable.PersonInfoView_personType, 0);
        // context must already be assigned, because setType reads title strings from it.
        setType(type);
        boolean showPhoto = typedArray.getBoolean(R.styleable.PersonInfoView_personShowPhoto, true);
        getTakePhotoView().setVisibility(showPhoto ? VISIBLE : GONE);
        typedArray.recycle();
    }

    public void bindInfo(AppointmentInfo.PersonInfo personInfo, @Nullable PlateInfo plateInfo) {
        // A null personInfo leaves the current inputs as they are. The photo is applied only when
        // its URL is non-empty, because of TakePhotoView.setPhoto.
        if (personInfo != null) {
            nameInput.setInputText(personInfo.getName());
            phoneInput.setInputText(personInfo.getPhone());
            idCardInput.setInputText(personInfo.getIdCardNum());
            takePhotoView.setPhoto(personInfo.getFacePicUrl());
        }
        // A null plateInfo keeps the previous plate.
        if (plateInfo != null) {
            setPlateInfo(plateInfo);
        }
    }

    /**
     * Returns a new object each call. Spaces are removed from the phone, so "123 4567" becomes
     * "1234567".
     */
    public AppointmentInfo.PersonInfo getInfo() {
        return new AppointmentInfo.PersonInfo()
                .setType(type)
                .setName(nameInput.getInputText())
                .setPhone(phoneInput.getInputText().replace(" ", ""))
                .setIdCardNum(idCardInput.getInputText())
                .setFacePicUrl(takePhotoView.getPhotoUrl());
    }

    public PlateInfo getPlateInfo() {
        return plateInfo;
    }

    public TakePhotoView getTakePhotoView() {
        return takePhotoView;
    }

    @AppointmentInfo.FetcherType
    public int getType() {
        return type;
    }

    public void setOnChooseCarClickListener(OnClickListener listener) {
        plateInput.setClickable(true);
        plateInput.setFocusable(true);
        plateInput.getEditText().setOnClickListener(listener);
    }

    /**
     * The phone input is skipped in the loop and registered through its phone-specific method, so
     * it is not given the listener twice.
     */
    public void setOnTextChangeListener(TextInputView.TextChangedListener listener) {
        for (TextInputView inputView : inputViews) {
            if (inputView == phoneInput) {
                continue;
            }
            inputView.setOnInputTextChangedListener(listener);
        }
        phoneInput.setOnInputPhoneTextChangedListener(listener);
    }

    public void setPlateInfo(PlateInfo plateInfo) {
        this.plateInfo = plateInfo;
        plateInput.setInputText(plateInfo.getPlateNo());
    }

    /**
     * Values other than 0 and 1 only update the field and leave the UI unchanged. Type 1 hides the
     * plate row but does not touch its arrow.
     */
    public void setType(@AppointmentInfo.FetcherType int type) {
        this.type = type;
        if (type == 0) {
            nameInput.setTitleText(context.getString(R.string.owner_name));
            plateInput.setVisibility(VISIBLE);
            plateInput.setArrowVisible(true);
        } else if (type == 1) {
            nameInput.setTitleText(context.getString(R.string.fetcher_name));
            plateInput.setVisibility(GONE);
        }
    }

    public void setUIByEditable(boolean editable) {
        for (TextInputView textInputView : inputViews) {
            textInputView.setEditableMode(editable);
        }
        takePhotoView.setUiByEditable(editable);
        // The photo area is hidden only when not editable and no photo URL is set, so read-only
        // cards without a photo take no space.
        takePhotoView.setVisibility((editable || !TextUtils.isEmpty(takePhotoView.getPhotoUrl())) ? VISIBLE : GONE);
        plateInput.getEditText().setEnabled(editable);
        plateInput.setArrowVisible(editable);
    }
}
