/*
 * Turns one UserInfo into a fixed 182-byte body sent under opcode 200: the id, seven single-byte
 * attributes, three fixed-width strings, birthday, icon version, flag, then email. The length is a
 * constant, not measured from the output, so writeBody and getBodyLength must stay in step field
 * by field.
 */
package com.branelia.fruit.protocol;

import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.BinaryIo;
import java.io.OutputStream;

public final class CharacterInfoPacket extends Packet {

    private UserInfo character;

    public CharacterInfoPacket(UserInfo character) {
        this.character = character;
    }

    @Override
    public final short getOpcode() {
        return 200;
    }

    @Override
    protected final void writeBody(OutputStream out) {
        BinaryIo.writeInt(out, this.character.getId());
        BinaryIo.writeByte(out, this.character.getKind());
        BinaryIo.writeByte(out, this.character.getStatus());
        BinaryIo.writeByte(out, this.character.getProvince());
        BinaryIo.writeByte(out, this.character.getCity());
        BinaryIo.writeByte(out, this.character.getHomeProvince());
        BinaryIo.writeByte(out, this.character.getHomeCity());
        BinaryIo.writeByte(out, this.character.getBloodType());
        // The widths passed here and on the next two lines (20, 26, 66), and the 50 for email, are
        // the same sizes counted in getBodyLength; changing one means changing 182 as well.
        BinaryIo.writeFixedString(out, this.character.getNickname(), 20);
        BinaryIo.writeFixedString(out, this.character.getCellPhone(), 26);
        BinaryIo.writeFixedString(out, this.character.getSignature(), 66);
        BinaryIo.writeInt(out, this.character.getBirthday());
        BinaryIo.writeInt(out, this.character.getIconVersion());
        BinaryIo.writeByte(out, this.character.getFlag());
        BinaryIo.writeFixedString(out, this.character.getEmail(), 50);
    }

    @Override
    protected final int getBodyLength() {
        // 182 = 4 (id) + 7 single bytes + 20 + 26 + 66 + 4 (birthday) + 4 (icon version) + 1
        // (flag) + 50 (email).
        return 182;
    }
}
