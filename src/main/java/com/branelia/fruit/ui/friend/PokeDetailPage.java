/*
 * Detail screen for sending one skill to one friend, both fixed at construction. onOpen inflates
 * the poke_detail layout, fills in the skill name, icon and description, and listens on the poke
 * button. A click hands the trimmed message to SendPokeTask.useSkill, whose success handling goes
 * back from this page.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.model.Skill;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.util.ViewUtil;

public final class PokeDetailPage extends MapPanel implements OnClickListener {

    private ViewGroup root;

    private TextView skillNameText;

    private ImageView skillIcon;

    private TextView skillDescText;

    private EditText messageEdit;

    private Button pokeButton;

    private UserInfo friend;

    private Skill skill;

    public PokeDetailPage(UserInfo friend, Skill skill) {
        this.friend = friend;
        this.skill = skill;
    }

    @Override
    protected void initViews() {
    }

    /**
     * Gives root back to the activity when the page closes.
     */
    @Override
    protected void onClose() {
        activity.bindView(root);
    }

    @Override
    protected View getRootView() {
        return root;
    }

    @Override
    protected void onOpen() {
        root = (ViewGroup) activity.getViewAt(R.layout.poke_detail);
        activity.addView(root);
        skillNameText = (TextView) root.findViewById(R.id.skillName);
        skillIcon = (ImageView) root.findViewById(R.id.skillBigIcon);
        skillDescText = (TextView) root.findViewById(R.id.skillDesc);
        messageEdit = (EditText) root.findViewById(R.id.msg);
        pokeButton = (Button) root.findViewById(R.id.pokeBt);
        pokeButton.setOnClickListener(this);
        ViewUtil.setText((View) skillNameText, (Object) skill.getName());
        new ViewIconLoader(skill.getIcon(), skillIcon, (byte) 0);
        ViewUtil.setText((View) skillDescText, skill.getDescription());
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent unless both the friend and the skill are present.
        if (friend == null || skill == null)
            return;
        // Leading and trailing whitespace is removed before sending.
        String msg = messageEdit.getText().toString().trim();
        new SendPokeTask(this, skill, friend, msg).useSkill();
    }

    /**
     * Calls open again with the same friend and skill.
     */
    public void reload() {
        open();
    }

}
