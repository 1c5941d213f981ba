package com.branelia.fruit.protocol;

import com.branelia.fruit.model.UserBuilding;
import java.util.ArrayList;
import java.util.List;

public final class ItemListResponse2 extends BaseResponse {

    private List items;

    @Override
    public final void parse(byte[] body, int offset) {
        // There is one count byte, read as unsigned (0-255). Each building's size comes from
        // its reader.
        int count = body[offset] & 0xFF;
        this.items = new ArrayList(count);
        int index = offset + 1;
        for (int i = 0; i < count; i++) {
            UserBuilding building = new UserBuilding();
            index = ClassFileReader.readUserBuilding(body, index, building);
            this.items.add(building);
        }
    }

    public final List getItems() {
        return this.items;
    }
}
