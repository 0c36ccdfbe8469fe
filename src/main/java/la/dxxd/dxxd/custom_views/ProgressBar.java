/*
 * Draws an order-progress track: a line bitmap stretched to the view width, pointCount evenly
 * spaced point icons and a label under each point. For the first selectedCount points it also
 * draws a highlighted icon, a recoloured label and a caption above that label. Attributes are read
 * once in the constructor. The first onDraw computes the side margin and rescales the line bitmap,
 * and every draw paints the layers in a fixed order so selected items cover normal ones.
 * setSelectedPointCount changes the selection and requests a redraw on the main thread or from
 * another thread.
 */
package la.dxxd.dxxd.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import la.dxxd.dxxd.R;

/*
*   自定义的下单进度view
* */


public class ProgressBar extends View {

    /**
     * 需要的attr
     **/
    //线色---Bitmap1，进度点色，已经完成进度点色，文本色，已完成文本色
    private Bitmap lineBitmap;
    /**
     * Icon spacing divides by pointCount - 1, so at least two points are needed; the field stays 0
     * when the attribute is absent.
     */
    private int pointCount;
    private Bitmap selectedPointBitmap, pointBitmap;
    private int selectedColor, normalColor;
    private int textSize;

    private Paint drawPaint,textPaint;
    private int trackWidth;

    /**
     * Left and right margin of the track: half the wider of the selected point bitmap and the
     * second label, so the outer icons and labels stay inside the view.
     */
    private int lineOffset;

    /**
     * Set in the constructor and cleared by the first onDraw, so the line bitmap is scaled only
     * once; a later width change does not rescale it.
     */
    private boolean needsLayout;

    /**
     * Number of highlighted points, clamped to pointCount by setSelectedPointCount; at zero
     * nothing is highlighted.
     */
    private int selectedCount;

    private String[] texts,selectedTexts;

    private Rect textBounds,selectedTextBounds;

    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only attributes present in the XML are visited, so each missing one leaves its field
        // null or 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressBar);
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.ProgressBar_progressLine:
                    // The three bitmap attributes must resolve to BitmapDrawable, or this cast
                    // throws ClassCastException.
                    lineBitmap = ((BitmapDrawable) typedArray.getDrawable(attr)).getBitmap();
                    break;
                case R.styleable.ProgressBar_progressPointCount:
                    pointCount = typedArray.getInt(attr, 0);
                    break;
                case R.styleable.ProgressBar_progressPointSelected:
                    selectedPointBitmap = ((BitmapDrawable) typedArray.getDrawable(attr)).getBitmap();
                    break;
                case R.styleable.ProgressBar_progressPointNormal:
                    pointBitmap = ((BitmapDrawable) typedArray.getDrawable(attr)).getBitmap();
                    break;
                case R.styleable.ProgressBar_progressTextColorSelected:
                    selectedColor = typedArray.getColor(attr, getResources().getColor(R.color.black_light));
                    break;
                case R.styleable.ProgressBar_progressTextColorNormal:
                    normalColor = typedArray.getColor(attr, getResources().getColor(R.color.text_gray));
                    break;
                case R.styleable.ProgressBar_progressTextSize:
                    textSize = typedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                    16, getResources().getDisplayMetrics()));
                    break;
            }
        }
        typedArray.recycle();
        textPaint=new Paint();
        // The four labels are fixed, so drawTexts draws four labels whatever pointCount is.
        texts = new String[]{"下单成功", "有人抢单", "已经取货", "成功送达"};
        textBounds = new Rect();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);//开启抗锯齿
        // Only the second label is measured; its bounds set the width and height used to place
        // every label.
        textPaint.getTextBounds(texts[1], 0, texts[1].length(), textBounds);

        selectedCount=0;

        //首次绘制时计算尺寸
        needsLayout=true;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawPaint=new Paint();
        drawPaint.setAntiAlias(true);
        if (needsLayout) {
            needsLayout=false;
            // Example: selected icon 40px wide and label 80px wide give lineOffset 40, and in a
            // 600px view trackWidth becomes 520.
            lineOffset=selectedPointBitmap.getWidth()>textBounds.width()?selectedPointBitmap.getWidth()/2:textBounds.width()/2;
            trackWidth = getMeasuredWidth() - lineOffset * 2;
            // Scaling is horizontal only; a 260px line with trackWidth 520 gives scale 2.0, and
            // the scaled copy replaces the original field.
            float scale = (float) (trackWidth) / (float) (lineBitmap.getWidth());
            Matrix matrix = new Matrix();
            matrix.postScale(scale, 1);
            lineBitmap = Bitmap.createBitmap(lineBitmap, 0, 0, lineBitmap.getWidth(),
                    lineBitmap.getHeight(), matrix, false);
        }
        // Later layers paint over earlier ones, so selected icons and selected-colour labels cover
        // the normal ones.
        drawLine(canvas);
        drawPoints(canvas);
        drawSelectedPoints(canvas);
        drawTexts(canvas);
        drawSelectedItems(canvas);
    }

    /**
     * 画进度横线
     *
     * @param canvas 要画的图层
     */
    private void drawLine(Canvas canvas) {
        // The line is drawn at half the point icon height, so it runs through the vertical middle
        // of the icons drawn at y 0.
        canvas.drawBitmap(lineBitmap, lineOffset, pointBitmap.getHeight() / 2, drawPaint);
    }

    private void drawPointIcon(Canvas canvas,int pointIndex,Bitmap bitmap){
        // Integer spacing: with pointCount 4, trackWidth 520 and a 40px icon, index 2 gives 1040/3
        // = 346, plus 40, minus 20 = 366. The offset uses the icon height, so the icon is centred
        // on its point only when the icon is square.
        canvas.drawBitmap(bitmap, pointIndex * trackWidth / (pointCount-1) + lineOffset - pointBitmap.getHeight() / 2, 0, drawPaint);
    }

    private void drawPointText(Canvas canvas,int index,Paint paint){
        // The label starts at the point's step position without lineOffset; when lineOffset is
        // half the label width, the label is centred on the point. The baseline sits one label
        // height above the bottom.
        canvas.drawText(texts[index], index * trackWidth / (pointCount - 1),
                getMeasuredHeight() - textBounds.height(), paint);
    }

    private void drawSelectedText(Canvas canvas, int index, Paint paint){
        // Centres the caption over the label using the difference of half widths, with its
        // baseline two caption heights above the label baseline.
        canvas.drawText(selectedTexts[index], index * trackWidth / (pointCount - 1) + textBounds.width() / 2 - selectedTextBounds.width() / 2,
                getMeasuredHeight() - textBounds.height()-selectedTextBounds.height()*2, paint);
    }

    private void drawTexts(Canvas canvas){
        textPaint.setColor(normalColor);
        for (int i=0;i<texts.length;i++){
            drawPointText(canvas,i,textPaint);
        }
    }

    private void drawSelectedItems(Canvas canvas){
        textPaint.setColor(selectedColor);
        // selectedTexts needs at least selectedCount entries, and the labels exist only for
        // indexes 0 to 3.
        for (int i = 0; i < selectedCount; i++) {
            drawPointText(canvas,i,textPaint);
            drawSelectedText(canvas,i,textPaint);
        }
    }

    private void drawPoints(Canvas canvas) {
        for (int i = 0; i < pointCount; i++) {
            drawPointIcon(canvas, i, pointBitmap);
        }
    }

    private void drawSelectedPoints(Canvas canvas) {
        for (int i = 0; i < selectedCount; i++) {
            drawPointIcon(canvas, i, selectedPointBitmap);
        }
    }


    public void setSelectedPointCount(int pointCount, String[] selectedTexts) {
        if (pointCount > 0) {
            // Example: with pointCount 4, a request for 6 selects 4; zero or a negative value
            // skips the whole call and keeps the old selection.
            selectedCount = pointCount > this.pointCount ? this.pointCount : pointCount;
            this.selectedTexts=selectedTexts;
            selectedTextBounds=new Rect();
            // Bounds come from the first caption only and are used to place all captions, so the
            // array must not be empty.
            textPaint.getTextBounds(this.selectedTexts[0], 0, this.selectedTexts[0].length(), selectedTextBounds);
            refresh();
        }
    }

    //统一刷新方法---怕会开子线程
    private void refresh(){
        // invalidate may only run on the main thread; postInvalidate schedules the redraw there
        // from other threads.
        if(Looper.getMainLooper()==Looper.myLooper()){
            invalidate();
        }else{
            this.postInvalidate();
        }
    }
}
