/*
 * Static helpers that decode, resize, crop, rotate and save Android bitmaps. The sampled decoders
 * run BitmapFactory twice over one Options object: a bounds-only pass fills in the source size,
 * calculateInSampleSize turns that size into a power-of-two divisor, and a second pass decodes the
 * reduced image. scaleAndAspectBitmap scales a bitmap to cover a target size and then cuts that
 * size out, while aspectScaleBitmap only cuts the largest region of a given ratio. Both place the
 * cut using the crop-style constants, and no other fields exist, so calls share no state.
 */
package ladder.nahc.api.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import id.zelory.compressor.Compressor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageTools
{
    /**
     * Crop styles for scaleAndAspectBitmap and aspectScaleBitmap. They are only compared for
     * equality. TOP_LEFT_CROP, and any value not listed, keeps the crop origin at 0,0.
     */
    public static final int CENTER_CROP = 0x054;
    public static final int CENTER_TOP_CROP = 0x053;
    public static final int CENTER_BOTTOM_CROP = 0x058;
    public static final int TOP_RIGHT_CROP = 0x513;
    public static final int TOP_LEFT_CROP = 0x556;

    /**
     * Same as the four-argument form with close set to true, so the stream is closed once the
     * bitmap has been decoded.
     */
    public static Bitmap decodeSampledBitmapStream(InputStream in, int reqWidth, int reqHeight)
    {
        return decodeSampledBitmapStream(in,reqWidth,reqHeight,true);

    }

    /**
     * The same options object is used for both passes, so the bounds found in the first pass
     * decide the sample size of the second. The stream is marked before the first pass and reset
     * for the second, so a stream without mark support is read through a BufferedInputStream.
     */
    public static Bitmap decodeSampledBitmapStream(InputStream in, int reqWidth, int reqHeight,boolean close)
    {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if(!in.markSupported()) in = new BufferedInputStream(in);
        // The read limit is the largest int, so reset can still return to the start however many
        // bytes the bounds pass consumes.
        in.mark(Integer.MAX_VALUE);
        // With inJustDecodeBounds set, this call returns no bitmap. It only fills outWidth and
        // outHeight in options, and the new Rect takes any padding, which is not used afterwards.
        BitmapFactory.decodeStream(in,new Rect(),options);
        // A failed reset is only printed, and the second pass still runs on the stream from
        // wherever it stands.
        try
        {
            in.reset();
        }catch(IOException iEx)
        {
            iEx.printStackTrace();
        }

        // Calculate inSampleSize
        options.inSampleSize = ImageTools.calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // RGB_565 stores two bytes per pixel with no alpha channel, half the memory of the default
        // ARGB_8888, and inDither asks the decoder to dither into that reduced palette.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        Bitmap b = BitmapFactory.decodeStream(in,null,options);
        if(close)
        {
            try
            {
                in.close();
            }catch(IOException iEx)
            {
                iEx.printStackTrace();
            }
        }
        return b;
    }

    /**
     * Unlike the sampled decoders, this helper and the file and resource helpers below load the
     * image at full size in a single pass.
     */
    public static Bitmap bitmapFromInputStream( InputStream in )
    {
        return BitmapFactory.decodeStream(in);
    }

    public static Bitmap bitmapFromPath( String path )
    {
        return bitmapFromFile(new File(path));
    }

    public static Bitmap bitmapFromFile( File file )
    {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static Drawable drawableFromInputStream( InputStream in )
    {
        return Drawable.createFromStream(in,null);
    }

    public static Drawable drawableFromPath( String path )
    {
        return Drawable.createFromPath(path);
    }

    public static Drawable bitmapToDrawable( Bitmap bitmap )
    {
        return new BitmapDrawable(null,bitmap);
    }

    public static Bitmap bitmapFromResource(Resources res,int resource)
    {
        Bitmap b = BitmapFactory.decodeResource(res,resource);
        return b;
    }

    /**
     * Stretches to exactly width by height with filtering off, so the aspect ratio changes unless
     * the caller keeps it.
     */
    public static Bitmap scaleBitmap(Bitmap b,int width,int height)
    {
        return Bitmap.createScaledBitmap(b,width,height,false);
    }

    public static Bitmap scaleAndAspectBitmap(Bitmap b,int w, int h)
    {
        return scaleAndAspectBitmap(b,w,h,CENTER_CROP);
    }

    /**
     * Scales b so it covers w by h with its ratio kept, then cuts a w by h window placed by
     * cropStyle. Example: a 1000x500 bitmap sent to 200x200 has ratio 2 against 1, so the height
     * branch scales it to 400x200. With CENTER_CROP, midx is 200, x is 200 - 100 = 100 and y is 0,
     * which keeps columns 100 to 300.
     */
    public static Bitmap scaleAndAspectBitmap(Bitmap b,int w, int h,int cropStyle)
    {
        int bWidth = b.getWidth();
        int bHeight = b.getHeight();

        float ratioBitmap = (float) bWidth / (float) bHeight;
        float ratioAspect = (float) w / (float) h;

        Bitmap bmap = b;

        // A source narrower than the target is matched on width and overflows in height; otherwise
        // it is matched on height and overflows in width.
        if (ratioBitmap < ratioAspect)
        {
            float mscale = (float) w / bWidth;
            bmap = ImageTools.scaleBitmap(b, w, (int) (mscale * bHeight));
        } else
        {
            float mscale = (float) h / bHeight;
            bmap = ImageTools.scaleBitmap(b, (int) (mscale * bWidth), h);
        }

        int x = 0;
        int y = 0;

        float midx = bmap.getWidth() / 2f;
        float midy = bmap.getHeight() / 2f;

        if (cropStyle==CENTER_CROP)
        {
            x = (int) (midx - w / 2);
            y = (int) (midy - h / 2);
        } else if (cropStyle==CENTER_TOP_CROP)
        {
            x = (int) (midx - w / 2);
        } else if (cropStyle==CENTER_BOTTOM_CROP)
        {
            x = (int) (midx - w / 2);
            // Aligns the window's bottom edge with the bottom of the scaled bitmap.
            y = bmap.getHeight() - h;
        } else if (cropStyle==TOP_RIGHT_CROP)
        {
            x = bmap.getWidth() - w;
        }
        return Bitmap.createBitmap(bmap, x, y, w, h);
    }

    public static Bitmap aspectScaleBitmap( Bitmap bitmap, int widthAspect, int heightAspect )
    {
        return aspectScaleBitmap(bitmap,widthAspect,heightAspect,CENTER_CROP);
    }

    /**
     * Cuts the largest region of ratio widthAspect:heightAspect out of bitmap without scaling, so
     * the region keeps either the full width or the full height of the source.
     */
    public static Bitmap aspectScaleBitmap( Bitmap bitmap, int widthAspect, int heightAspect,int cropStyle )
    {
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();

        float bitAspect = (float) bWidth / bHeight;
        float aspect = (float) widthAspect/heightAspect;

        int aspectWidth;
        int aspectHeight;
        // A 1000x500 bitmap asked for 1:1 has bitAspect 2, which is not below 1, so the height 500
        // is kept and the width becomes floor(500 / 1 * 1) = 500.
        if(bitAspect <aspect)
        {
            //use width as constant
            aspectWidth=bWidth;
            aspectHeight = (int) Math.floor((float)bWidth/widthAspect*heightAspect);
        }else
        {
            //use height as constant
            aspectHeight=bHeight;
            aspectWidth = (int) Math.floor((float) bHeight / heightAspect * widthAspect);
        }

        // The region is placed by cropStyle as in scaleAndAspectBitmap; the example keeps x 250 to
        // 750 with CENTER_CROP.
        int x = 0;
        int y = 0;

        if (cropStyle==CENTER_CROP)
        {
            x = (bWidth - aspectWidth) / 2;
            y = (bHeight - aspectHeight) / 2;
        } else if (cropStyle==CENTER_TOP_CROP)
        {
            x = (bWidth - aspectWidth) / 2;
        } else if (cropStyle==CENTER_BOTTOM_CROP)
        {
            x = (bWidth - aspectWidth) / 2;
            y = bHeight - aspectHeight;
        } else if (cropStyle==TOP_RIGHT_CROP)
        {
            x = bWidth - aspectWidth;
        }
        Bitmap aspectBmp = Bitmap.createBitmap(bitmap, x, y, aspectWidth, aspectHeight);

        return aspectBmp;
    }

    /**
     * Decodes the resource at full size with default options, then passes it to aspectScaleBitmap
     * with CENTER_CROP.
     */
    public static Bitmap bitmapFromResource( Context context, int bitmapSrc, int widthAspect, int heightAspect )
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        Bitmap b = BitmapFactory.decodeResource(context.getResources(),bitmapSrc,opts);
        return aspectScaleBitmap( b, widthAspect, heightAspect );
    }

    /**
     * Needs options whose bounds were filled by a bounds-only decode. Returns 1 when the image
     * already fits; otherwise it doubles the divisor while both halved dimensions, divided by it,
     * stay above the request. Example: 4000x3000 with a 1000x750 request halves to 2000 and 1500.
     * At 1 both exceed the request, so the divisor becomes 2. At 2, 1500 / 2 = 750 is not above
     * 750, so 2 is returned and the decode yields 2000x1500.
     */
    public static int calculateInSampleSize( BitmapFactory.Options options, int reqWidth, int reqHeight )
    {
        // Raw height and width of image
        final int bHeight = options.outHeight;
        final int bWidth = options.outWidth;
        int inSampleSize = 1;

        if (bHeight > reqHeight || bWidth > reqWidth) {

            // Half of the raw height and width
            final int heightRatio = bHeight / 2;
            final int widthRatio = bWidth / 2;

            // Largest power of two that keeps both halved dimensions above the requested ones
            while((heightRatio/inSampleSize)>reqHeight && (widthRatio/inSampleSize)>reqWidth)
            {
                inSampleSize *=2;
            }
        }

        return inSampleSize;
    }

    /**
     * Uses the same two passes as the stream version, but decodeResource reads the resource afresh
     * each time, so no mark or reset is needed; the second pass keeps the default colour config.
     */
    public static Bitmap decodeSampledBitmapResource(Resources res, int resId, int reqWidth, int reqHeight)
    {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = ImageTools.calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Differs from decodeSampledBitmapFromPath only in decoding to RGB_565 with dithering, which
     * gives up alpha and colour depth for half the memory.
     */
    public static Bitmap decodeLowSampledBitmapFromPath(String pathName, int reqWidth, int reqHeight)
    {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        Log.i("decodeSampled", "Path " + pathName);
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = ImageTools.calculateInSampleSize(options, reqWidth, reqHeight);


        // Decode bitmap with inSampleSize set
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    public static Bitmap decodeSampledBitmapFromPath(String pathName, int reqWidth, int reqHeight)
    {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        Log.i("decodeSampled", "Path " + pathName);
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = ImageTools.calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    public static Bitmap rotateBitmapCW(Bitmap original)
    {
        // Setting post rotate to 90
        Matrix mtx = new Matrix();
        mtx.postRotate(90);

        // The result has its width and height swapped, and filter set to true smooths the
        // resampling.
        Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), mtx, true);

        return rotatedBitmap;
    }

    public static Bitmap rotateBitmapCCW(Bitmap original)
    {
        Matrix mtx = new Matrix();
        mtx.postRotate(-90);

        Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), mtx, true);

        return rotatedBitmap;
    }

    /**
     * Writes JPEG at quality 100, the top of the 0 to 100 scale.
     */
    public static boolean writeBitmapToPath(Bitmap b, String path)
    {
        return writeBitmapToPath(b,Bitmap.CompressFormat.JPEG,100,path);
    }

    public static boolean writeBitmapToPath(Bitmap b, Bitmap.CompressFormat format, int quality, String path)
    {
        File file = new File(path);
        // Creates any missing parent directories before the stream is opened.
        file.getParentFile().mkdirs();
        try
        {
            FileOutputStream fos = new FileOutputStream(file);
            // Returns false only when opening, writing, flushing or closing throws IOException;
            // the boolean from compress is not consulted, so true means only that no exception was
            // raised.
            b.compress(format, quality, fos);
            fos.flush();
            fos.close();
            Log.i("WriteBitmap", "Compression Successful");
        } catch (IOException e)
        {
            Log.e("WriteBitmap", "Compression Unsuccessful", e);
            return false;
        }
        return true;
    }

    private void temp()
    {
        new Compressor(null);
    }
}
