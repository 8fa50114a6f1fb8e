package com.sysavik.wp;

/**
 * Stand-in for the offer-wall SDK's points callback.
 */
public interface UpdatePointsNotifier {
    void getUpdatePoints(String currencyName, int pointTotal);

    void getUpdatePointsFailed(String error);
}
