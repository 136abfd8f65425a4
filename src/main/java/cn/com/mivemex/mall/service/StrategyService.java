package cn.com.mivemex.mall.service;

public class StrategyService {
}
