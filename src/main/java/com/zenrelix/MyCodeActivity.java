package com.zenrelix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.encoding.EncodingHandler;
import com.zenrelix.client.entity.User;
import com.zenrelix.image.TransformedImageListener;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.DeepLinkRouter;
import com.zenrelix.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

/**
 * 展示用户我的二维码界面
 */
public class MyCodeActivity extends BaseActivity {

    private ImageView qrCodeView, avatarView;
    private TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_code);
        ActionBarHelper.setupActionBar(this, "我的二维码");

        qrCodeView = (ImageView) findViewById(R.id.iv_code);
        avatarView = (ImageView) findViewById(R.id.iv_head);
        nameView = (TextView) findViewById(R.id.tv_name);
        User user = BaseApplication.getCurrentUser();
        // Without a user the screen closes and nothing else runs.
        if (user == null) {
            ToastUtils.showLong(this, "获取个人信息失败");
            finish();
        } else {
            // An empty sn closes the screen with a notice.
            if (TextUtils.isEmpty(user.getSn())) {
                ToastUtils.showLong(this, "您的二维码暂时不可用");
                finish();
                return;
            } else {
                BaseApplication.imageLoader.displayImage(user.getAvatar(), avatarView,
                        new TransformedImageListener(user.getGender()));
                nameView.setText(user.getName());
            }

            // The QR code encodes the profile link built from uid and sn.
            Bitmap qrCodeImage = EncodingHandler.createQRCode(DeepLinkRouter.profileUriWithKey(user.getUid(), user.getSn()));
            if (qrCodeImage == null) {
                ToastUtils.showLong(this, "生成二维码失败");
            } else {

                // 在二维码中央绘制应用图标
                final Bitmap logoBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                        R.drawable.app_logo);
                // The logo is always 135x135 px, whatever the size of the QR image.
                Bitmap scaledLogoBitmap = Bitmap.createScaledBitmap(logoBitmap, 135, 135, true);
                // The logo is painted straight onto the generated QR bitmap; a Canvas needs a
                // mutable bitmap.
                Canvas canvas = new Canvas(qrCodeImage);
                // Centred by integer halving, e.g. a 500 px code gives left 182 and right 317,
                // which is 135 wide.
                canvas.drawBitmap(scaledLogoBitmap, null,
                        new Rect((qrCodeImage.getWidth() - scaledLogoBitmap.getWidth()) / 2,
                                (qrCodeImage.getHeight() - scaledLogoBitmap.getHeight()) / 2,
                                (qrCodeImage.getWidth() + scaledLogoBitmap.getWidth()) / 2,
                                (qrCodeImage.getHeight() + scaledLogoBitmap.getHeight()) / 2), null);

                qrCodeView.setImageBitmap(qrCodeImage);
            }
        }
    }

}
