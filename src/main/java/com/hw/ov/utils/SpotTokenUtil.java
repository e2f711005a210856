/*
 * Caches the spot posting token in the app preferences together with the time it was saved, and
 * treats it as valid for 30 minutes. It also pairs the photos the user picked with their upload
 * results, keeping the pick order.
 */
package com.hw.ov.utils;

import com.hw.ov.OkmApplication;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.bean.SpotImgPack;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理发布 spot 用的 token（30 分钟内有效）
 */
public class SpotTokenUtil {

    public static void saveSpotPostToken(String token) {
        if (StringUtil.isEmpty(token)) {
            return;
        }
        OkmApplication.getPreferences().putString("sp_spot_post_token", token);
        // The save time is written with the token so getSpotPostToken can expire it.
        OkmApplication.getPreferences().putLong("sp_spot_post_token_time", System.currentTimeMillis());
    }

    public static String getSpotPostToken() {
        long lastTime = OkmApplication.getPreferences().getLong("sp_spot_post_token_time");
        long currentTime = System.currentTimeMillis();
        // Counts whole minutes since saving. 29 min 59 s gives 29 and is still valid, while 30 min
        // gives null. After clearSpotPostToken the time is 0, so the age is huge and null is
        // returned.
        long dur = (currentTime - lastTime) / 1000 / 60;//分钟
        if (dur < 30L) {
            return OkmApplication.getPreferences().getString("sp_spot_post_token");
        }
        return null;
    }

    public static void clearSpotPostToken() {
        OkmApplication.getPreferences().putString("sp_spot_post_token", null);
        OkmApplication.getPreferences().putLong("sp_spot_post_token_time", 0L);
    }

    /**
     * 本地图片路径集和远程图片地址集(按照用户挑选的顺序)
     */
    public static List<SpotImgPack> matchSpotImgPacks(List<PhotoModel> selectedPhotos, List<SpotImgPack> uploadedImages) {
        // Returns an empty list when either list is null or empty. It returns null when some photo
        // has no upload whose local path equals the photo's original path.
        List<SpotImgPack> spotImgPacks = new ArrayList<>();
        if (null == selectedPhotos || selectedPhotos.size() <= 0 || null == uploadedImages || uploadedImages.size() <= 0) {//没有图片
            return spotImgPacks;
        }
        if (selectedPhotos.size() > uploadedImages.size()) {//数量不匹配
            return null;
        }
        // More uploads than photos is allowed. Each photo takes the first upload with the same
        // path, so two photos with one path share one upload.
        for (int index = 0, length = selectedPhotos.size(); index < length; index++) {
            // An unmatched photo is detected at the next iteration; a miss on the last photo
            // is caught by the size check after the loop.
            if (index != spotImgPacks.size()) {//前面的每张图片都必须已匹配到上传数据
                // For example, if photo 1 of 3 finds no match, then at index 2 the list holds only
                // one item, 1 ≠ 2, and the method returns null.
                return null;
            }
            for (int secIndex = 0, len = uploadedImages.size(); secIndex < len; secIndex++) {
                if (selectedPhotos.get(index).getOriginalPath().equals(uploadedImages.get(secIndex).getData().getImgLocalPath())) {
                    spotImgPacks.add(uploadedImages.get(secIndex));
                    break;
                }
            }
        }
        return spotImgPacks.size() == selectedPhotos.size() ? spotImgPacks : null;
    }
}
