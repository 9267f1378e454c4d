/*
 * Manages a vertical list of person cards, each inflated from an item layout and wrapping a
 * PersonInfoView. Cards are kept in an insertion-ordered map keyed by ids that are never reused,
 * and the map's order matches the container's child order. Photo and image clicks turn the card's
 * id into its current position at click time, so positions stay right after earlier cards are
 * closed. The add button inserts a type-1 card and is hidden once the count reaches maxInfoNum;
 * closing a card shows it again. When a card's layout animation ends, the listener gets the card
 * count.
 */
package com.hikvision.park.appointment.widget;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cloud.api.bean.AppointmentInfo;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.park.common.widget.TextInputView;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加预约记录时，双方信息 控件。
 */
public class AddFetcherView extends LinearLayout {

    private final String TAG = AddFetcherView.class.getSimpleName();

    /**
     * Iteration order is insertion order, which equals child order in viewContainer;
     * indexOfFetcher and getTakePhotoViewAt rely on this.
     */
    private Map<Integer, PersonInfoView> fetcherViews;

    // 为每个卡片分配唯一 id，删除卡片后不会重复
    private int nextFetcherId;

    private Context context;

    /**
     * Card limit checked by updateAddButton; reaching it hides the add button.
     */
    private int maxInfoNum = 3;

    /**
     * Set to false while setFetcherInfoList adds cards, so their animation-end callbacks are not
     * reported; addFetcher sets it back to true.
     */
    private boolean notifyTransitions = true;
    public View addFetcherButton;
    private LinearLayout viewContainer;

    private OnItemClickListener onTakePhotoClickListener;

    private OnItemClickListener onImageClickListener;

    private TextInputView.TextChangedListener onInputChangeListener;

    private TakePhotoView.OnPhotoChangedListener onPhotoChangedListener;

    private OnChildTransitionListener onChildTransitionListener;

    public AddFetcherView(Context context) {
        this(context, null);
    }

    public AddFetcherView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddFetcherView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only hides the button. Raising the limit or closing a card does not go through here, so this
     * never shows it again.
     */
    private void updateAddButton() {
        if(fetcherViews.size() >= maxInfoNum){
            setShowAddButton(false);
        }
    }

    private void init(Context context) {
        this.context = context;
        fetcherViews = new LinkedHashMap<>();

        View view = View.inflate(context, R.layout.layout_add_fetcher_view, this);
        addFetcherButton = view.findViewById(R.id.layout_add_fetcher);
        viewContainer = view.findViewById(R.id.view_container);

        // Cards added from the button are always type 1 with no prefilled info.
        addFetcherButton.setOnClickListener(v -> addFetcher(1, null));

        LayoutTransition transition = new LayoutTransition();
        transition.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                if (!notifyTransitions) {
                    return;
                }

                if (view instanceof TitledCardView) {
                    // 卡片动画结束回调，给出当前卡片数量
                    onChildTransitionListener.onChildTransition(viewContainer.getChildCount(), transitionType == LayoutTransition.APPEARING);
                }
            }
        });
        viewContainer.setLayoutTransition(transition);

        // Every listener starts as a no-op, so cards and transitions can fire before the host sets
        // real listeners.
        onTakePhotoClickListener = (view1, position) -> {
        };
        onImageClickListener = (view1, position) -> {
        };
        onInputChangeListener = (editText, s) -> {
        };
        onChildTransitionListener = (position, appearing) -> {
        };
        onPhotoChangedListener = hasPhoto -> {
        };
    }

    /**
     * Counts keys until the id matches; with keys {0, 2, 5}, id 5 gives 2. An id that is not
     * present yields size minus one, and an empty map yields -1.
     */
    private int indexOfFetcher(int id) {
        int index = -1;
        for (Integer i : fetcherViews.keySet()) {
            index++;
            if (i == id) {
                break;
            }
        }
        return index;
    }

    private void removeFetcherAt(int id) {
        // The index must be computed before the map entry is removed, because afterwards
        // indexOfFetcher can no longer find the id.
        viewContainer.removeViewAt(indexOfFetcher(id));
        fetcherViews.remove(id);
        setShowAddButton(true);
    }

    public AddFetcherView setOnChildTransitionListener(OnChildTransitionListener onChildTransitionListener) {
        this.onChildTransitionListener = onChildTransitionListener;
        return this;
    }

    /**
     * Walks the entries in display order; a position outside the list returns null.
     */
    public TakePhotoView getTakePhotoViewAt(int position) {
        Log.d(TAG, "getTakePhotoViewAt: " + position);
        int i = 0;
        for (Map.Entry<Integer, PersonInfoView> entry : fetcherViews.entrySet()) {
            if (i == position) {
                return entry.getValue().getTakePhotoView();
            }
            i++;
        }
        return null;
    }

    public void addFetcher(@AppointmentInfo.FetcherType int type, AppointmentInfo.PersonInfo info) {
        View view = View.inflate(context, R.layout.list_item_add_fetcher, null);
        PersonInfoView personInfoView = view.findViewById(R.id.fetcher_view);
        personInfoView.bindInfo(info, null);
        personInfoView.setType(type);

        // The id is captured by the click lambdas below, so each callback finds its own card even
        // after other cards are removed.
        final int id = nextFetcherId++;
        // onTakePhotoClickListener and onImageClickListener are read from the field at click time,
        // so setting them later still takes effect. The input and photo-changed listeners are
        // handed over now, so only cards added afterwards get new ones.
        personInfoView.getTakePhotoView().setOnTakePhotoClickListener(v -> onTakePhotoClickListener.onItemClick(v, indexOfFetcher(id)));
        personInfoView.setOnTextChangeListener(onInputChangeListener);
        personInfoView.getTakePhotoView().setOnImageClickListener(v -> onImageClickListener.onItemClick(v, indexOfFetcher(id)));

        personInfoView.getTakePhotoView().setOnPhotoChangedListener(onPhotoChangedListener);

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtils.dp2px(getResources(), 4), 0, DensityUtils.dp2px(getResources(), 4), DensityUtils.dp2px(getResources(), 10));
        // Inserting at the current card count places the new card after the existing ones; margins
        // are 4dp on each side and 10dp at the bottom.
        viewContainer.addView(view, fetcherViews.size(), lp);

        fetcherViews.put(id, personInfoView);

        TitledCardView cardView = view.findViewById(R.id.titled_card_view);
        cardView.setOnCloseClickListener(v -> removeFetcherAt(id));

        updateAddButton();

        notifyTransitions = true;
    }

    @NonNull
    public List<AppointmentInfo.PersonInfo> getFetcherInfoList() {
        List<AppointmentInfo.PersonInfo> fetcherInfos = new ArrayList<>();
        for (Map.Entry<Integer, PersonInfoView> entry : fetcherViews.entrySet()) {
            PersonInfoView infoView = entry.getValue();
            AppointmentInfo.PersonInfo personInfo = infoView.getInfo();
            // Every returned entry gets type 1, whatever type its card shows.
            personInfo.setType(1);
            fetcherInfos.add(personInfo);
        }
        return fetcherInfos;
    }

    /**
     * nextFetcherId is not reset, so ids keep growing across reloads; a null list leaves no cards.
     */
    public void setFetcherInfoList(List<AppointmentInfo.PersonInfo> infos) {
        viewContainer.removeAllViews();
        fetcherViews.clear();
        if (infos == null) {
            return;
        }
        for (AppointmentInfo.PersonInfo fetcherInfo : infos) {
            addFetcher(1, fetcherInfo);
            // Cleared after each add, so by the time these cards' animations end their callbacks
            // are suppressed.
            notifyTransitions = false;
        }
    }

    /**
     * Lowering the limit to the current count or below hides the add button now; raising it does
     * not show it.
     */
    public void setMaxInfoNum(int maxInfoNum) {
        this.maxInfoNum = maxInfoNum;
        updateAddButton();
    }

    public void setOnImageClickListener(OnItemClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public void setOnInputChangeListener(TextInputView.TextChangedListener onInputChangeListener) {
        this.onInputChangeListener = onInputChangeListener;
    }

    public void setOnPhotoChangedListener(TakePhotoView.OnPhotoChangedListener onPhotoChangedListener) {
        this.onPhotoChangedListener = onPhotoChangedListener;
    }

    public void setOnTakePhotoClickListener(OnItemClickListener onTakePhotoClickListener) {
        this.onTakePhotoClickListener = onTakePhotoClickListener;
    }

    public void setShowAddButton(boolean showAddButton) {
        addFetcherButton.setVisibility(showAddButton ? View.VISIBLE : View.GONE);
    }

    public void setUIByEditable(boolean editable) {

        for (Map.Entry<Integer, PersonInfoView> entry : fetcherViews.entrySet()) {
            entry.getValue().setUIByEditable(editable);
        }

        // updateAddButton runs after this so a full list keeps the button hidden even when
        // editable.
        addFetcherButton.setVisibility(editable ? VISIBLE : GONE);
        updateAddButton();

        // The cast requires every child of the container to be a TitledCardView.
        for (int i = 0; i < viewContainer.getChildCount(); i++) {
            ((TitledCardView) viewContainer.getChildAt(i)).setShowClose(editable);
        }
    }

    public interface OnChildTransitionListener {
        void onChildTransition(int position, boolean appearing);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
