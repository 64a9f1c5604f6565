/*
 * Chooses the card subclass for a message pattern. CardBaseUtils.getMainLevelType turns the
 * pattern into a numeric main type, and a switch maps each known type to a new card object of the
 * matching kind.
 */
package com.calrorix.android.smscard;

public class CardbaseFactory {
            
            /**
             * Each call returns a new instance and never null. Any main type without its own case
             * falls to a plain CardBase, so callers cannot assume a specialised subclass and must
             * check the type before casting.
             */
            public static CardBase creator(String pattern) {
                    
                    int mainLevelType = CardBaseUtils.getMainLevelType(pattern);
                    
                    CardBase cardBase = null;
                    switch (mainLevelType) {
                    case 9:// 酒店
                            cardBase = new CardHotel();
                            break;
                            
                    case 15:// 银行
                            cardBase = new CardBank();
                            break;
                            
                    // Type 6 yields the Chinese train card and type 17 the Indian one. Both extend
                    // CardTrain, so either can be handled through that type.
                    case 6: //车票
                            cardBase = new CardTrain_CH();
                            break;
                            
                    case 7: //机票行程单
                            cardBase = new CardPlaneTicket_CH();
                            break;
                            
                    case 10: //快递
                            cardBase = new CardExpress();
                            break;
                            
                    case 3: //电影
                            cardBase = new CardMovie_CH();
                            break;
                            
                    case 18://印度-机票
                            cardBase = new CardPlaneTicket_India();
                            break;
                            
                    case 17://印度-车票信息
                        cardBase = new CardTrain_India();
                        break;
                            
                        case 21://印度-电商
                            cardBase = new CardEBusiness_India();
                            break;
                            
                        case 20://印度-电影
                            cardBase = new CardMovie_India();
                            break;                            
                            
                    case 1:
                            cardBase = new CardTaxi();
                            break;
                            
                    default:
                            cardBase = new CardBase();
                            break;
                    }
                    
                    return cardBase;
            }
    
}
