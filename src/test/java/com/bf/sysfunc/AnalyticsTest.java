/*
 * Checks what the two analytics recorders receive when the game reports through SysFunc. For
 * TalkingData, the two semicolon-separated account strings together yield one account line plus
 * type, level, server, name and gender lines. A "key,value;" event string becomes a map. The BF
 * test checks that launch, login, logout and three event forms arrive in call order.
 */
package com.bf.sysfunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bianfeng.tenddata.TCAgent;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Arrays;

import org.junit.Test;

public class AnalyticsTest extends LaunchedGame {

    @Test
    public void talkingDataGetsInitAccountFieldsAndParsedEvents() {
        TalkingDataGA.sent.clear();
        SysFunc.onInitTalkingData("app1", "ch1");
        SysFunc.onPlayerAccountTalkingData("acc9;12;0;Amy;1");
        SysFunc.onPlayerAccountTalkingData("acc9;12;Amy");
        // The trailing semicolon adds no empty pair: the map holds only count and item.
        SysFunc.onEventTalkingData("buy", "item,sword;count,2;");
        assertEquals(Arrays.asList("init appId=app1 channel=ch1", "account acc9", "account acc9 type=ANONYMOUS",
                "account acc9 level=12", "account acc9 server=0", "account acc9 name=Amy", "account acc9 gender=MALE",
                "event buy {count=2, item=sword}"), TalkingDataGA.sent);
    }

    @Test
    public void bfAnalyticsGetsLaunchLoginLogoutAndEvents() {
        TCAgent.sent.clear();
        SysFunc.onInitBFData(5, "a1", "East", "s1", "Shop", "c1");
        SysFunc.onPlayerAccountBFData(5, 77, "Amy", "12345678901", "reg", "a1", "East", "s1", "Shop", "pad", "c1", "d1");
        SysFunc.onLoginOutBFData();
        SysFunc.onEventSingleBFData("open");
        SysFunc.onEventDoubleBFData("open", "shop");
        SysFunc.onEventMapBFData("g1", "buy", "k,v;n,1");
        assertEquals(Arrays.asList("launch levels=5,5,5 area=a1/East subChannel=s1/Shop channel=c1",
                "login level=5 users=77,77,77 account=Amy/12345678901/reg area=a1/East subChannel=s1/Shop"
                        + " device=pad/d1 channel=c1",
                "logout", "event open", "event open shop", "event g1 buy {k=v, n=1}"), TCAgent.sent);
    }
}
