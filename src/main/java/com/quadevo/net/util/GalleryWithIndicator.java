/*
 * Extends Gallery to advance its selection on a timer and to redraw a row of page indicator dots
 * in a caller-supplied LinearLayout on each selection change. A background thread sleeps
 * autoScrollTime and then posts a step to the UI thread through handler. A touch sets isScrolling,
 * which makes that thread sleep 10 seconds before it resumes. currentPage is written by the
 * selection listener, the timer step and touch handling. setIndicatorView and setIndicatorRes
 * should be called before items are selected, since dots are rebuilt only on selection and until
 * then each rebuild just logs.
 */
package com.quadevo.net.util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class GalleryWithIndicator extends Gallery {
    private Context context;
    /**
     * Delay between automatic steps, read before each sleep, so setAutoScrollTime applies from the
     * next step.
     */
    private long autoScrollTime = 3000; //毫秒
    private int Res_page_indicator_focused = 0;// 分页 - 页选中 的 样式
    private int Res_page_indicator_normal = 0;// 分页 - 页未选中 的 样式
    private int currentPage = 0;
    /**
     * Size of the group of dots shown at once, not the item count; it must be non-zero because
     * changeIndicatorStatus divides by it.
     */
    private int itemsNum = 8;
    /**
     * Holds the ACTION_DOWN x position until ACTION_UP turns it into the horizontal displacement.
     */
    private float distanceX = 0f;// 滑动距离
    private volatile boolean autoScroll = false;// 设置自动滚动
    private volatile boolean isScrolling = false;// 一次滑动是否结束
    /**
     * Identifies the live timer thread; an older thread whose reference was replaced leaves its
     * loop at the next check.
     */
    private volatile Thread scrollThread = null;
    private boolean isLoop = true;// 是否循环
    private LinearLayout indicator = null;
    private OnLastPicShowedListener onLastListener;

    /**
     * Created on the constructing thread, so posted steps run on the UI thread where setSelection
     * may be called.
     */
    Handler handler = new Handler();

    public GalleryWithIndicator(Context context) {
        super(context);
        this.context = context;
        // Installs the default listener that keeps currentPage and the dots in step with the
        // selection.
        setOnItemSelectedListener();
    }

    public GalleryWithIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnItemSelectedListener();
    }

    public GalleryWithIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOnItemSelectedListener();
    }

    /**
     * 设置 是否循环
     *
     * @param isLoop
     */
    public void setLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    /**
     * 最后一张图的监听
     *
     * @param onLastListener
     */
    public void setOnLastPicShowedListener(OnLastPicShowedListener onLastListener) {
        this.onLastListener = onLastListener;
    }

    /**
     * 设置 每页显示的条目数
     *
     * @param itemsNum
     */
    public void setItemsNum(int itemsNum) {
        this.itemsNum = itemsNum;
    }

    /**
     * 设置 当前页
     *
     * @param currentPage
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        // setSelection also fires the selection listener, which sets the same page and rebuilds
        // the dots again.
        this.setSelection(currentPage);
        changeIndicatorStatus(currentPage);
    }

    /**
     * 设置 分页指示器所在的 容器
     *
     * @param indicator
     */
    public void setIndicatorView(View indicator) {
        try {
            // A view that is not a LinearLayout fails the cast; the message is printed and the
            // previous indicator, null at first, is kept.
            this.indicator = (LinearLayout) indicator;
        } catch (Exception e) {
            System.out.println("---GalleryWithIndicator---   请使用LinearLayout 设置指示器的布局");
        }
    }

    /**
     * 设置 指示器的资源id
     *
     * @param ResID_normal
     * @param ResID_focused
     */
    public void setIndicatorRes(int ResID_normal, int ResID_focused) {
        this.Res_page_indicator_normal = ResID_normal;
        this.Res_page_indicator_focused = ResID_focused;
    }

    /*
     * 功能：设置自动滚动 参数：TRUE：自动滚动 FALSE：停止滚动
     */
    public void setAutoScroll(boolean AutoScroll) {
        if (AutoScroll) {
            // Turning on a scroll that is already running returns at once, so no second thread
            // starts.
            if (!autoScroll) {
                autoScroll = AutoScroll;
            } else {
                return;
            }
            scrollThread = new Thread() {
                public void run() {
                    // Each pass either sleeps and posts one step, or after a touch sleeps 10 s and
                    // clears isScrolling; after setAutoScroll(false) the thread still finishes its
                    // current sleep and may post one more step before this check stops it.
                    while (autoScroll && scrollThread == this) {
                        if (!isScrolling) {
                            try {
                                Thread.sleep(autoScrollTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Wraps after the last item: with 5 items, currentPage 4
                                    // becomes 5, which is not below getCount(), so it resets to 0.
                                    currentPage++;// 当前页+1
                                    if (currentPage >= getCount()) {
                                        currentPage = 0;// 若当前页已是最后一页，则变为第一页
                                    }
                                    setSelection(currentPage);
                                }
                            });
                        } else {
                            try {
                                Thread.sleep(10000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            isScrolling = false;
                        }
                    }
                }
            };
            scrollThread.start();
        } else {
            // Only clears the flag; the running thread exits at its next loop check.
            autoScroll = AutoScroll;
        }
    }

    /*
     * 功能：设置滚动间隔时间，单位毫秒 参数：毫秒
     */
    public void setAutoScrollTime(long ms) {
        autoScrollTime = ms;
    }

    /**
     * 重载 setOnItemSelectedListener() ， 增加一个默认的 OnItemSelectedListener
     */
    public void setOnItemSelectedListener() {
        // Replaced by the overload below; once that overload is called, onLastListener is no
        // longer notified.
        super.setOnItemSelectedListener(new Gallery.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentPage = position;
                changeIndicatorStatus(currentPage);
                // When a listener is set, exactly one of its two callbacks fires per selection:
                // onLastPicShowed for position getCount() - 1, onOtherPicShowed otherwise.
                if (onLastListener != null && getSelectedItemPosition() == getCount() - 1) {
                    onLastListener.onLastPicShowed();
                } else if (onLastListener != null) {
                    onLastListener.onOtherPicShowed();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    /**
     * 重载 setOnItemSelectedListener() ， 把 OnItemSelectedListener 返回
     *
     * @param listener
     */
    public void setOnItemSelectedListener(final ItemSelectedListener listener) {
        super.setOnItemSelectedListener(new Gallery.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Updates currentPage and the dots before forwarding to the caller's listener,
                // which must be non-null.
                currentPage = position;
                changeIndicatorStatus(currentPage);
                listener.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }

        });
    }

    /**
     * 设置触摸事件，触摸时停止自动滚动 1、当滑动距离大于0时（向左滑动），可认为是当前页-1，相反则+1 2、若isLoop==true,
     * 当第一页向左滑时，则跳转到最后一页；
     * 当最后一页向右滑时，则跳转到第一页；
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The Gallery handles the gesture first; returning true below claims every event for this
        // view.
        super.onTouchEvent(event);
        // 如果按下
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Pauses the timer thread, which then sleeps 10 s before it advances again.
            isScrolling = true;// 为true时说明已滑动
            distanceX = event.getX();
        }
        // 如果抬起
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A positive value means the finger moved right; down at 300 and up at 120 gives -180,
            // so currentPage goes up by one.
            distanceX = event.getX() - distanceX;
            if (distanceX > 0) {// 1、
                currentPage--;// 若滑动距离大于0，则认为是感觉上的向左滑动
            }
            if (distanceX < 0) {
                currentPage++;
            }
            // Only the wrap cases call setSelection here; an in-range value stays in the field
            // until the selection listener overwrites it when the Gallery's own selection changes.
            if (isLoop && currentPage > getCount() - 1 && isLoop) {// 2、
                currentPage = 0;
                setSelection(currentPage);
                changeIndicatorStatus(currentPage);
            }
            if (isLoop && currentPage < 0 && isLoop) {
                currentPage = getCount() - 1;
                setSelection(currentPage);
                changeIndicatorStatus(currentPage);
            }
        }

        return true;
    }

    /**
     * 改变分页指示器的状态，包括：顺序，数量，取图标，
     */
    private void changeIndicatorStatus(int index) {
        // Without an indicator container nothing is drawn, and the message is printed on every
        // selection.
        if (indicator == null) {
            System.out.println("---GalleryWithIndicator---   请使用 setIndicatorView() 设置指示器indicator");
        } else {

            // 先清空容器
            indicator.removeAllViews();
            int pageNum = itemsNum;
            int pageNo = index + 1;
            int pageSum = getCount();
            // With zero or one item the container stays empty.
            if (pageSum > 1) {
                int currentNum = 0;
                // currentNum is the zero-based start of the group of itemsNum dots that holds
                // pageNo; with itemsNum 8, index 9 gives pageNo 10 and 10 % 8 = 2, so currentNum =
                // 8; index 7 gives pageNo 8 and 8 % 8 = 0, so currentNum = (1 - 1) * 8 = 0.
                if (pageNo % pageNum == 0) {
                    currentNum = (pageNo / pageNum - 1) * pageNum;
                } else {
                    currentNum = (pageNo / pageNum) * pageNum;
                }
                if (currentNum < 0) {
                    currentNum = 0;
                }
                for (int i = 0; i < pageNum; i++) {
                    // Stops at the last item, so with 12 items and currentNum 8 only four dots are
                    // added, and the second (item 10) is focused.
                    if (currentNum + i + 1 <= pageSum && pageSum >= 2) {
                        ImageView imageView = new ImageView(context);
                        // The 15 px left padding spaces the dots apart.
                        imageView.setPadding(15, 0, 0, 0);
                        if (currentNum + i + 1 == pageNo) {
                            imageView.setImageResource(Res_page_indicator_focused);// 选中图标
                        } else {
                            imageView.setImageResource(Res_page_indicator_normal);// 未选中图标
                        }
                        indicator.addView(imageView);
                    } else {
                        break;
                    }
                }
            }
        }
    }

    /**
     * 默认的 OnItemSelectedListener 的 外部接口
     */
    public interface ItemSelectedListener {
        /**
         * Called with the newly selected position as currentPage.
         */
        public void onItemSelected(AdapterView<?> parent, View view, int currentPage,
                                   long id);

        public void onNothingSelected(AdapterView<?> parent);
    }

    /**
     * 最后一张图的监听的 外部接口
     */
    public interface OnLastPicShowedListener {

        public void onLastPicShowed();// 显示最后一张图片时

        public void onOtherPicShowed();// 不是最后一张图片时

    }

}
