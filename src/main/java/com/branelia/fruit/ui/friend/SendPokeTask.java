/*
 * UseSkillTask used by PokeDetailPage to apply one skill to a target user with a message. Error
 * code 81 gets a message with the remaining wait filled in; other errors use the base handling. On
 * success it leaves the detail page and shows a message built from the skill hint and the returned
 * rewards, with extra substitutions for skill ids 8, 18 and 17.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.task.UseSkillTask;
import com.branelia.fruit.protocol.DualRecordResponse;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.model.Skill;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.DateUtils;
import com.branelia.fruit.util.TextFormatter;

import java.util.List;

final class SendPokeTask extends UseSkillTask {

    final PokeDetailPage page;

    public SendPokeTask(PokeDetailPage page, Skill skill, UserInfo target,
            String msg) {
        super(skill, target, msg);
        this.page = page;
    }

    @Override
    protected void onError(GameException exception) {
        // The error detail's total is compared with server time in seconds: a total of 1000 and a
        // server time of 400 s leave 600 s, which is formatted without seconds in place of <time>.
        if (exception.getCode() == 81) {
            String temp = exception.getText();
            String d = temp.replace("<time>", DateUtils
                    .formatDurationNoSeconds(((DualRecordResponse) exception
                            .getDetail()).getTotal()
                            - (int) (GameContext.getServerTimeMillis() / 1000)));
            GameContext.getInstance().setStringFlag(
                    "使用技能(" + skill.getName() + ") 失败" + ":" + d, false);
        }
        else
            super.onError(exception);
    }

    @Override
    protected String failMessage() {
        return "使用技能(" + skill.getName() + ") 失败";
    }

    @Override
    protected void onSuccess() {
        // Base success handling runs first; then the activity goes back from the detail page
        // before the message is shown.
        super.onSuccess();
        page.activity.goBack();
        // items(0) is used as the Reward for the hint and the entries of items(1) as PlantInstance
        // objects; only the first non-null instance fills every <item>, in red, with 种子 in its
        // name replaced by 园.
        if (skill.getId() == 8 || skill.getId() == 18) {
            String temp = TextFormatter.formatTaskText(skill.getHint(), target.getNickname(),
                    (Reward) items.get(0));
            for (PlantInstance ins : (List<PlantInstance>) ((Reward) items.get(1)).getItems()) {
                if (ins == null)
                    continue;
                temp = temp.replaceAll(
                        "<item>",
                        TextFormatter.colorText(ins.getTemplate().getName()
                                .replace("种子", "园"), "red"));
                break;
            }
            // The message is prefixed with #!, the skill icon and #, and passed with flag true.
            page.activity.setStringFlag(
                    "#!" + skill.getIcon() + "#" + temp, true);
        }
        else if (skill.getId() == 17) {
            String temp = TextFormatter.formatTaskText(skill.getHint(), target.getNickname(),
                    (Reward) items.get(0));
            for (PlantInstance ins : (List<PlantInstance>) ((Reward) items.get(1)).getItems()) {
                if (ins == null)
                    continue;
                // As in the branch above, but the name is kept unchanged and every <number>
                // becomes the absolute count, so -3 shows as 3.
                temp = temp.replaceAll("<item>",
                        TextFormatter.colorText(ins.getTemplate().getName(), "red"));
                temp = temp
                        .replaceAll(
                                "<number>",
                                TextFormatter.colorText(String.valueOf(Math
                                        .abs((long) ins.getCount())), "red"));
                break;
            }
            page.activity.setStringFlag(
                    "#!" + skill.getIcon() + "#" + temp, true);
        }
        else {
            page.activity.setStringFlag(
                    "#!"
                            + skill.getIcon()
                            + "#"
                            + TextFormatter.formatTaskText(skill.getHint(), target.getNickname(),
                                    (Reward) items.get(0)), true);
        }
    }
}
