/*
 * Drives the header of a content screen: it shows the place chosen for location mocking and a
 * button that starts or stops mocking. The parent must be a ContentFragment. onAttach stores it,
 * and initViews (run from onViewCreated) uses it to set up the shared app bar, whose collapsed
 * title shows the app name and whose expanded title shows the mocking state. Clicks go to the
 * presenter, whose result callbacks show a snackbar, and the presenter in turn calls showLocation
 * and setMockingState. On creation the content slides and rolls in, and the start of that
 * animation is reported through onEntryAnimated.
 */
package top.peldera.moloc.ui.poi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.richpath.RichPath;
import com.richpath.RichPathView;

import top.peldera.moloc.R;
import app.device.MockLocationGuard;
import app.poi.MapPoiOb;
import app.rate.RateManager;
import top.peldera.moloc.base.MvpFragment;
import top.peldera.moloc.base.ResultCallback;
import top.peldera.moloc.ui.content.ContentFragment;
import ui.util.AndroidUtils;
import top.peldera.ui.util.SnackbarUtils;
import top.peldera.ui.widget.CircleImageView;
import top.peldera.ui.widget.anim.PathAnimator;
import top.peldera.ui.widget.appbar.AppBarStateChangeListener;

public class HeaderMockFragment extends MvpFragment<HeaderMockPresenter> implements HeaderMockView, View.OnClickListener {
    /**
     * Holds the header content; it is the view the entry animation moves and the view handed to
     * the parent on a title click.
     */
    private ViewGroup contentContainer;
    private CircleImageView avatarView;
    private RichPathView pathView;
    private TextSwitcher titleSwitcher;
    /**
     * Parent fragment, cast in onAttach; any other parent type makes that cast throw
     * ClassCastException.
     */
    private ContentFragment contentFragment;
    private boolean started = false;
    /**
     * Last value applied by setMockingState, so the path animation runs only when the state
     * actually flips.
     */
    private boolean mockingShown = false;

    public HeaderMockFragment() {
        super(R.layout.f_location);
    }

    public static HeaderMockFragment newInstance() {
        return new HeaderMockFragment();
    }

    /**
     * Anchors the snackbar on this fragment's root view, slides it in and draws it with
     * bg_snackbar instead of the default background.
     */
    private void showMessage(CharSequence message) {
        Snackbar snackbar = SnackbarUtils.make(getView(), message);
        snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE);
        ViewCompat.setBackground(snackbar.getView(), getResources().getDrawable(R.drawable.bg_snackbar));
        snackbar.show();
    }

    @Override
    public boolean interceptMock(@NonNull Runnable mockTask) {
        // Returns whatever MockLocationGuard decides for this activity and task; the fragment adds
        // no logic of its own.
        return MockLocationGuard.shouldIntercept(getActivity(), mockTask);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code handed to showRateDialog in promptRating; keep the two in
        // sync.
        if (requestCode == 1000) {
            RateManager.getInstance().onReturnFromMarket(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before onViewCreated runs, so initViews and setupAppBar can already reach the
        // parent's app bar.
        contentFragment = ((ContentFragment) getParentFragment());
    }

    private void initViews() {
        contentContainer = findView(R.id.container);
        avatarView = findView(R.id.poi_icon);
        pathView = findView(R.id.pathView);
        // The button's vector holds the bg_path, ring_path and arrow_path that setMockingState
        // animates.
        pathView.setVectorDrawable(R.drawable.ic_mock_state);
        titleSwitcher = findView(R.id.title);
        // Must come after onAttach, because it reads the parent's AppBarLayout and
        // CollapsingToolbarLayout.
        setupAppBar();
        // Each view the switcher alternates between is inflated from tv_title through this
        // factory.
        titleSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                return LayoutInflater.from(getContext()).inflate(R.layout.tv_title, null);
            }
        });
    }

    @Override
    public void bindClickListeners() {
        pathView.setOnClickListener(this);
        titleSwitcher.setOnClickListener(this);
    }

    private void setupAppBar() {
        AppBarLayout appBarLayout = contentFragment.getAppBarLayout();
        CollapsingToolbarLayout titleLayout = contentFragment.getCollapsingToolbar();
        // Swaps the toolbar title once the app bar passes half its scroll range in either
        // direction.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            private static final float HALF_OFFSET_FACTOR = 0.5f;
            private static final int STATE_COLLAPSED = 1;
            private static final int STATE_DEFAULT = 0;

            // Starts at -1, which matches neither state, so the first offset event always sets a
            // title.
            private int lastState = -1;

            @Override
            public void onAppBarOffsetChanged(AppBarLayout appBar, int offset) {
                // 偏移量占可滚动范围的比例
                float offsetFactor = (float) offset / appBar.getTotalScrollRange();
                // AppBarLayout offsets run from 0 down to minus the scroll range. With a range of
                // 400, an offset of -250 gives -0.625 and counts as collapsed, while -150 gives
                // -0.375 and stays default. A zero range turns a zero offset into NaN, which fails
                // both tests and falls to the default branch.
                if (offsetFactor > HALF_OFFSET_FACTOR || offsetFactor < -HALF_OFFSET_FACTOR) {
                    // Checking lastState stops setTitle from running on each of the many offset
                    // events within one state.
                    if (lastState != STATE_COLLAPSED) {
                        titleLayout.setTitle(getString(R.string.app_name));
                        lastState = STATE_COLLAPSED;
                    }
                } else {
                    if (lastState != STATE_DEFAULT) {
                        // Uses the same strings as setMockingState, so both paths agree on the
                        // expanded title.
                        titleLayout.setTitle(getString(presenter.isMocking() ?
                                R.string.state_player_playing :
                                R.string.state_player_idle));
                        lastState = STATE_DEFAULT;
                    }
                }
            }
        });
        titleLayout.setExpandedTitleTextAppearance(R.style.AppBarLayout_ts_title_big);
        // The scrim trigger height and the collapsing layout's height both come from dimension
        // resources and override whatever the parent's layout set.
        titleLayout.setScrimVisibleHeightTrigger(getResources().getDimensionPixelSize(R.dimen.expand_header_heigth));
        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.app_bar_height);
        titleLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected HeaderMockPresenter createPresenter() {
        // The presenter gets the activity and this view, and calls back through HeaderMockView.
        return new HeadPoiPresenter(getActivity(), this);
    }

    private void promptRating() {
        // Rating is offered only after a successful stop, and only when RateManager allows it;
        // returning from the market arrives in onActivityResult.
        if (!RateManager.getInstance().shouldShowRate()) return;
        RateManager.getInstance().showRateDialog(getContext(), this, 1000);
    }

    @Override
    public void onClick(View view) {
        // The path button toggles according to presenter.isMocking(), so the presenter, not this
        // fragment, owns the current state.
        if (view == pathView) {
            if (presenter.isMocking()) {
                presenter.stopMocking(new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(int code, Boolean value) {
                        // Code 0 means the stop succeeded; any other code is shown together with
                        // the callback's value.
                        if (code == 0) {
                            showMessage(getString(R.string.tip_stop_mock_location));
                            promptRating();
                        } else {
                            showMessage("停止模拟失败[" + code + "]: " + value);
                        }
                    }
                });
            } else {
                if (!started) {
                    presenter.startMocking(new ResultCallback<String>() {
                        @Override
                        public void onResult(int code, String value) {
                            if (code == 0) {
                                // On success, the tip includes the current location's title.
                                showMessage(getString(R.string.tip_start_mock_location, presenter.getCurrentLocation().getTitle()));
                            } else {
                                showMessage("启动模拟失败[" + code + "]: " + value);
                            }
                        }
                    });
                }
            }
        } else if (view == titleSwitcher) {
            // Passes the whole header container to the parent as the clicked view, together with
            // the current place.
            contentFragment.dispatchClick("head", contentContainer, presenter.getCurrentLocation());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        initViews();
        // Hidden until the entry animation begins, which then shows it at its starting offset with
        // alpha 0.
        contentContainer.setVisibility(View.INVISIBLE);
        // Runs 80 ms later from the container's message queue; startEntryAnimation checks isAdded
        // again because the fragment may have been removed in the meantime.
        contentContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                startEntryAnimation();
            }
        },80);
    }

    @Override
    public void showLocation(@Nullable MapPoiOb poi) {
        // The label falls back from title to address to formatted latitude and longitude, skipping
        // empty strings as well as nulls.
        if (poi != null) {
            if (!TextUtils.isEmpty(poi.title)) {
                titleSwitcher.setText(poi.title);
            } else if (!TextUtils.isEmpty(poi.address)) {
                titleSwitcher.setText(poi.address);
            } else {
                titleSwitcher.setText(String.format(getResources().getString(R.string.info_pos2), poi.lat, poi.lng));
            }
            // poi.extra is the image source, and the logo shows while it loads.
            Glide.with(getContext())
                    .load(poi.extra)
                    .placeholder(R.drawable.ic_moloc_logo)
                    .dontAnimate()
                    .into(avatarView);
        } else {
            // With no place, the header resets to a prompt text and the logo.
            titleSwitcher.setText(getResources().getString(R.string.state_location));
            avatarView.setImageResource(R.drawable.ic_moloc_logo);
        }
    }

    @Override
    public void setMockingState(boolean mocking) {
        // Returns early when the fragment is not attached, where getString and getResources would
        // throw; mockingShown then keeps its old value.
        if (!isAdded()) return;
        CollapsingToolbarLayout titleLayout = contentFragment.getCollapsingToolbar();
        // The title and expanded text style follow the state on every call, even when the state
        // did not change.
        titleLayout.setTitle(getString(mocking ? R.string.state_player_playing : R.string.state_player_idle));
        titleLayout.setExpandedTitleTextAppearance(mocking ? R.style.AppBarLayout_ts_title_big_playing : R.style.AppBarLayout_ts_title_big);
        // Idle to mocking, 400 ms per step: the background path goes from primary_dark to accent
        // and its trim end grows from 0.1 to 0.3. The ring and arrow turn to colorPlaying, and the
        // arrow rotates 45 degrees and scales to 1.25 times.
        if (!mockingShown && mocking) {
            RichPath bgPath = pathView.findRichPathByName ("bg_path");
            RichPath ringPath = pathView.findRichPathByName ("ring_path");
            RichPath arrowPath = pathView.findRichPathByName ( "arrow_path");
            PathAnimator.animate(bgPath)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .fillColor(getResources().getColor(R.color.color_primary_dark), getResources().getColor(R.color.colorAccent))
                    .duration(400)
                    .andAnimate(bgPath)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .trimPathEnd(0.1f, 0.3f)
                    .duration(400)
                    .andAnimate(ringPath)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .fillColor(getResources().getColor(R.color.color_primary), getResources().getColor(R.color.colorPlaying))
                    .duration(400)
                    .andAnimate(arrowPath)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .fillColor(getResources().getColor(R.color.color_primary), getResources().getColor(R.color.colorPlaying))
                    .duration(400)
                    .andAnimate(arrowPath)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .rotation(0, 45)
                    .duration(400)
                    .andAnimate(arrowPath)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .scale(1f, 1.25f)
                    .duration(400)
                    .start();
        } else if (mockingShown && !mocking) {
            // Mocking to idle: every animation above runs with its start and end values swapped,
            // returning the button to its idle look.
            RichPath bgPath = pathView.findRichPathByName ("bg_path");
            RichPath ringPath = pathView.findRichPathByName ("ring_path");
            RichPath arrowPath = pathView.findRichPathByName ( "arrow_path");
            PathAnimator.animate(bgPath)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .fillColor( getResources ( ).getColor ( R.color.colorAccent ), getResources ().getColor ( R.color.color_primary_dark ) )
                    .duration(400)
                    .andAnimate(bgPath)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .trimPathEnd(0.3f, 0.1f)
                    .duration(400)
                    .andAnimate(ringPath)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .fillColor(getResources().getColor(R.color.colorPlaying), getResources().getColor(R.color.color_primary))
                    .duration(400)
                    .andAnimate(arrowPath)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .fillColor(getResources().getColor(R.color.colorPlaying), getResources().getColor(R.color.color_primary))
                    .duration(400)
                    .andAnimate(arrowPath)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .rotation(45, 0)
                    .duration(400)
                    .andAnimate(arrowPath)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .scale(1.25f, 1f)
                    .duration(400)
                    .start();
        }
        // Recorded after either branch, so a second call with the same value updates only the
        // title and skips the animation.
        mockingShown = mocking;
    }

    /**
     * 入场动画
     */
    private void startEntryAnimation()
    {
        // Needed because this runs from a delayed post.
        if ( !isAdded ( ) ) return;
        DisplayMetrics displayMetrics = AndroidUtils.getDisplayMetrics ( );
        int windowWidth = displayMetrics.widthPixels;
        // Translating by x moves the left edge to windowWidth in parent coordinates, so the
        // container starts off the right side when the parent spans the screen.
        int x = windowWidth - contentContainer.getLeft ( );
        // The angle makes the content appear to roll like a wheel as wide as the container. With x
        // = 1040 and width 200, the perimeter is about 628.3, giving 1040 / 628.3 × 360 ≈ 596
        // degrees of rotation back to 0.
        double perimeter = Math.PI * contentContainer.getWidth();
        float angle = 360f * (float) (x / perimeter);
        // A zero width makes the division infinite, so one full turn is used instead.
        if(contentContainer.getWidth()<=0){
            angle = 360f;
        }

        PropertyValuesHolder translateXProperty = PropertyValuesHolder.ofFloat ( "translationX", x, 0 );
        translateXProperty.setEvaluator ( new FloatEvaluator ( ) );
        PropertyValuesHolder rotateProperty = PropertyValuesHolder.ofFloat ( "rotation", angle, 0f );
        rotateProperty.setEvaluator ( new FloatEvaluator ( ) );
        PropertyValuesHolder alphaProperty = PropertyValuesHolder.ofFloat ( "alpha", 0f, 1f );
        alphaProperty.setEvaluator ( new FloatEvaluator ( ) );

        // Translation, rotation and alpha run together on one animator for 800 ms.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder ( contentContainer, translateXProperty, rotateProperty, alphaProperty );
        animator.setDuration ( 800 );
        animator.setInterpolator ( new AccelerateDecelerateInterpolator ( ) );
        animator.addListener ( new AnimatorListenerAdapter ( ) {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if ( !isAdded ( ) ) return;
                // The presenter is told when the animation begins, not when it ends.
                presenter.onEntryAnimated ( );
            }
        } );
        // Made visible only now, just before start applies the alpha 0 start value.
        contentContainer.setVisibility ( View.VISIBLE );
        animator.start ( );
    }
}
