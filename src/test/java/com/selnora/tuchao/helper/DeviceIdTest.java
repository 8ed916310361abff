package com.selnora.tuchao.helper;

import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ycw.base.util.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The device id is made once and kept in a file, so that it stays the same.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    @Test
    public void theDeviceIdIsKeptInItsFile() {
        String id = CommonUtils.getDeviceId();
        assertFalse(id.isEmpty());
        assertEquals(id, CommonUtils.getDeviceId());
        DeviceIdManager.init();
        assertEquals(id, FileUtils.readFile(AppConfig.externalStorageDir + "/.qq.log"));
    }
}
