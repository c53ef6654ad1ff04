// Stand-in for the EAS SDK's device properties: the device id is made once.
package com.fineboost.sdk.dataacqu;

import java.util.UUID;

public class SystemProps {
    private static SystemProps instance;
    public String __did = UUID.randomUUID().toString();

    public static SystemProps getInstance() {
        if (instance == null) {
            instance = new SystemProps();
        }
        return instance;
    }
}
