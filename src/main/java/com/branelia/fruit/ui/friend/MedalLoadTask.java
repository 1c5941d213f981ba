package com.branelia.fruit.ui.friend;

import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Medal;
import com.branelia.fruit.model.MedalState;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;
import com.branelia.fruit.ui.adapter.MedalGridItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MedalLoadTask extends Invoker {
	final MedalListPanel owner;

	MedalLoadTask(MedalListPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected String failMessage() {
		return "查询玩家成就失败";
	}

	@Override
	protected void work() throws GameException {
		// The player's own medals come from GameData.medals without a service call. For anyone
		// else they are fetched from the service.
		if (owner.targetUser.equals(GameData.player))
			owner.medals = GameData.medals;
		else
			owner.medals = GameService.getInstance().listTasks(
					GameData.player.getId(), owner.targetUser.getId());
	}

	@Override
	protected String startMessage() {
		return "查询玩家成就";
	}

	@Override
	protected void onSuccess() {
		owner.medalAdapter.clear();
		MedalGridItem adapter = owner.medalAdapter;
		List allMedals = CacheManager.listGoods();
		List states = new ArrayList();
		// medals the user does not hold yet, then the user's own states
		for (Medal medal : (List<Medal>) allMedals) {
			MedalState state = new MedalState(medal);
			if (!owner.medals.contains(state)) {
				states.add(state);
			}
		}

		// The user's own states replace the placeholders, so each medal appears once. The order
		// comes from MedalState's natural ordering.
		states.addAll(owner.medals);
		Collections.sort(states);
		adapter.addAll(states);
		owner.medalAdapter.notifyDataSetChanged();
		owner.refresh();
	}
}
