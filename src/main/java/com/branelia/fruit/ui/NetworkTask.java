/*
 * Invoker started when the home page opens; its work is a GameService reconnect. The other hooks
 * do nothing except give a fixed failure message and a null start message.
 */
package com.branelia.fruit.ui;

import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

/**
 * 重新连接游戏服务
 */
final class NetworkTask extends Invoker {
  NetworkTask(final HomePage home) {
    this.home = home;
  }

  final HomePage home;

  @Override
  protected final void before() {
  }

  @Override
  protected final void onError(final GameException e) {
  }

  @Override
  protected final String failMessage() {
    return "\u7f51\u7edc\u5f02\u5e38";
  }

  @Override
  protected final void work() throws GameException {
    GameService.getInstance().reconnect();
  }

  @Override
  protected final String startMessage() {
    return null;
  }

  @Override
  protected final void onSuccess() {
  }
}
