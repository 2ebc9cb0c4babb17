package com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.activity;

/**
 * 功能描述 ：启动页关闭事件
 *
 */
public class StartupFinishEvent {
}
