/*
 * Gives a bank card record typed getters over its fields. Each getter hands a Chinese label, or an
 * array of alternative labels for the same field, to the inherited find method and returns the
 * DataEntry it yields. The label constants are the only per-field data, and the getters keep no
 * state, so every call repeats the lookup. toString builds a one-line summary from seven of these
 * getters, skips any that return null, and puts it after the parent's own toString text.
 */
package com.calrorix.android.smscard;

/**
 * Adds no fields of its own; every value comes from the inherited find, so the getters can be
 * called in any order.
 */
public class CardBank extends CardBase {
    /**
     *  中文版本
     */
    public static final String KEY_NO_BILL="未出账单";
    /**
     * The Chinese text of each constant is the label handed to find, so editing one changes what
     * its getter looks up. toString prints the entry's own key, not these constants.
     */
    public static final String KEY_ACCOUNT_BALANCE="账户余额";
    public static final String KEY_NEED_SAVE_UP="需存补额";
    public static final String KEY_INTEREST_MONEY="应还利息";
    public static final String KEY_CURRENT_BILL_OVERDRAFT="本期账单透支";
    public static final String KEY_OVERDUE_AMOUNT="逾期金额";
    public static final String KEY_AVAILABLE_INSTALMENT_AMOUNT="可分期金额";
    public static final String KEY_DEAL_TYPE="交易类型";
    public static final String KEY_DEAL_TIME="交易时间";
    public static final String KEY_DEAL_MONEY="交易金额";
    public static final String KEY_CAN_STAGE_NUM="可分期期数";
    public static final String KEY_STAGE_TIME="分期时间";
    public static final String KEY_CARD_TYPE="卡类型";
    /**
     * An array key lists alternative wordings of one field; KEY_ACCOUNT, for instance, takes both
     * the plain account label and the loan-account label.
     */
    public static final String[] KEY_ACCOUNT={"账号","贷款账号"};
    public static final String[] KEY_BILL_TIME={"账单日期","账单时间","账单日",};
    public static final String[] KEY_BILL_MONTH={"账单月份","月份","欠款月份"};
    public static final String[] KEY_LATE_TIME={"逾期天数","逾期时间"};
    /**
     * Many wordings here are substrings of one another (the shorter '本期应还' sits inside '本期应还金额'),
     * and some also occur inside other keys' labels, so adding a wording means checking every list
     * for overlap.
     */
    public static final String[] KEY_BILL_MONEY={"应还款额","应还金额","未还金额","本期应还金额","本期应还","本期账单金额","本期账单","本期金额","本期需还","账单金额","本期欠款金额"};
    public static final String[] KEY_ARREARS_MONEY={"当前欠款","总欠款金额","总欠款","拖欠金额","欠款金额","欠款余额","欠款","欠款总额"};
    public static final String[] KEY_REMAIN_REPAY={"仍需还款金额","仍需还款额","仍需还款 ","余应还金额","剩余应还额","剩余应还","剩余欠款","剩余账单金额","剩余还款金额","剩余还款额","剩余还款","本期仍需还款","还需还款","账单仍需还款","本期剩余应还"};
    /**
     * These minimum-repayment wordings are contained in the remaining-minimum ones on the next
     * line (for example '最低还款额' inside '剩余最低还款额'), so the two keys overlap and should be edited
     * together.
     */
    public static final String[] KEY_MIN_REPAY={"最低应还金额","最低应还额","最低还款额","最低还款","最小还款额","外币最低还款额","最低还款额"};
    public static final String[] KEY_REMAIN_MIN_REPAY={"剩余最低应还金额","剩余最低还款额","剩余最低还款","最低剩余应还额"};
    public static final String[] KEY_DUE_DAY={"到期还款日","欠款到期日","还款到期日","还款时间"};
    public static final String[] KEY_DEADLINE={"最后还款日","扣款截止时间","缴款截止日","缴纳截止日","还款截止时间","首期还款日"};
    public static final String[] KEY_STAGE_AMOUNT={"分期总金额","分期金额"};
    public static final String[] KEY_STAGE_COUNTER_FEE={"分期手续费","每月手续费","每期手续费"};
    /**
     * The bare '手续费' also appears inside every KEY_STAGE_COUNTER_FEE wording and inside
     * KEY_FIRST_COUNTER_FEE and KEY_TOTAL_COUNTER_RATE, which makes it the broadest fee label in
     * the class.
     */
    public static final String[] KEY_TOTAL_COUNTER_FEE={"总手续费","总计手续费","手续费"};
    public static final String[] KEY_STAGE_NUM={"分期期数","期数"};
    public static final String KEY_FIRST_COUNTER_FEE="首期手续费";
    public static final String KEY_TOTAL_COUNTER_RATE="总手续费率";
    public static final String KEY_FIRST_PRINCIPAL="首期本金";
    public static final String[] KEY_RATE={"分期费率","每期手续费率","每期手续费费率","每期费率"};
    public static final String[] KEY_EACH_REPAY={"每月应还金额", "每月还款金额", "每月还款额", "每期应还金额", "每期应还", "每期总还款金额", "每期还款金额", "每期还款额", "每期还款", "每月总还款金额"};
    public static final String[] KEY_EACH_PRINCIPAL={"每期应还本金", "每期本金"};
    public static final String KEY_CURRENT_NUM="当前期数";
    public static final String[] KEY_FIRST_STAGE_REPAY={"首期应还金额","首期还款额"};

    //账户余额
    public DataEntry getAccountBalence(){
        // Returns exactly what find returns for the label. toString treats a null result as a
        // missing field, and other callers of these getters need the same check.
        return find(KEY_ACCOUNT_BALANCE);
    }
    //账号
    public DataEntry getAccout(){
        return find(KEY_ACCOUNT);
    }
    //账户欠款
    public DataEntry getArrearsMoney(){
        return find(KEY_ARREARS_MONEY);
    }
    //可分期金额
    public DataEntry getAvailableStageAmount(){
        return find(KEY_AVAILABLE_INSTALMENT_AMOUNT);
    }
    public DataEntry getBankCardType(){
        return find(KEY_CARD_TYPE);
    }
    //账单金额
    public DataEntry getBillMoney(){
        return find(KEY_BILL_MONEY);
    }
    //账单日期
    public DataEntry getBillTime(){
        return find(KEY_BILL_TIME);
    }
    //可分期期数
    public DataEntry getCanStageNum(){
        return find(KEY_CAN_STAGE_NUM);
    }
    //本期账单透支
    public DataEntry getCurrentBillOverdraft(){
        return find(KEY_CURRENT_BILL_OVERDRAFT);
    }
    //当前期数
    public DataEntry getCurrentNum(){
        return find(KEY_CURRENT_NUM);
    }
    //最后还款日
    public DataEntry getDeadLine(){
        return find(KEY_DEADLINE);
    }
    //交易金额
    public DataEntry getDealMoney(){
        return find(KEY_DEAL_MONEY);
    }
    //交易时间
    public DataEntry getDealTime(){
        return find(KEY_DEAL_TIME);
    }
    //交易类型
    public DataEntry getDealType(){
        return find(KEY_DEAL_TYPE);
    }
    //还款到期日
    public DataEntry getDueDay(){
        return find(KEY_DUE_DAY);
    }
    //每期应还本金
    public DataEntry getEachPrinpical(){
        return find(KEY_EACH_PRINCIPAL);
    }
    //每期应还
    public DataEntry getEachRepay(){
        return find(KEY_EACH_REPAY);
    }
    //首期手续费
    public DataEntry getFirstCurrenterFee(){
        return find(KEY_FIRST_COUNTER_FEE);
    }
    //首期本金
    public DataEntry getFirstPrinpical(){
        return find(KEY_FIRST_PRINCIPAL);
    }
    //首期应还
    public DataEntry getFirstStageRepay(){
        return find(KEY_FIRST_STAGE_REPAY);
    }
    //应还利息
    public DataEntry getInterestMoney(){
        return find(KEY_INTEREST_MONEY);
    }
    //逾期时间
    public DataEntry getLateTime(){
        return find(KEY_LATE_TIME);
    }

    //最低应还金额
    public DataEntry getMinRepay(){
        return find(KEY_MIN_REPAY);
    }
    //账单月份
    public DataEntry getMonth(){
        return find(KEY_BILL_MONTH);
    }
    //需存补额
    public DataEntry getNeedSaveUp(){
        return find(KEY_NEED_SAVE_UP);
    }
    //未出账单
    public DataEntry getNoBill(){
        return find(KEY_NO_BILL);
    }
    //逾期金额
    public DataEntry getOverdueAmount(){
        return find(KEY_OVERDUE_AMOUNT);
    }
    //费率
    public DataEntry getRate(){
        return find(KEY_RATE);
    }
    //仍需还款金额
    public DataEntry getRemainRepay(){
        return find(KEY_REMAIN_REPAY);
    }
    //剩余最小还款金额
    public DataEntry getReminMinRepay(){
        return find(KEY_REMAIN_MIN_REPAY);
    }
    //分期总金额
    public DataEntry getStageAmount(){
        return find(KEY_STAGE_AMOUNT);
    }
    //每期手续费
    public DataEntry getStageCounterFee(){
        return find(KEY_STAGE_COUNTER_FEE);
    }
    //分期期数
    public DataEntry getStageNum(){
        return find(KEY_STAGE_NUM);
    }
    //分期时间
    public DataEntry getStageTime(){
        return find(KEY_STAGE_TIME);
    }
    //总的分期手续费
    public DataEntry getTotalCounterFee(){
        return find(KEY_TOTAL_COUNTER_FEE);
    }
    //总手续费率
    public DataEntry getTotalCounterRate(){
        return find(KEY_TOTAL_COUNTER_RATE);
    }

    /**
     * Each field that is present adds '  |  key:value' after the tab, and the text ends with a
     * newline. With only the account found, the tail reads 'CardBank\nDataEntry:\t  |
     * <key>:<value>\n'.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString()).append("CardBank").append("\n").append("DataEntry:");
        sb.append("\t");
        // Each getter is called up to three times per field: once for the null check, then once
        // each for key and value. Every printed field therefore costs three lookups through find.
        if (getBankCardType() != null) {
            sb.append("  |  ")
                    .append(getBankCardType().getKey())
                    .append(":")
                    .append(getBankCardType().getValue());
        }
        if (getAccout() != null) {
            sb.append("  |  ")
                    .append(getAccout().getKey())
                    .append(":")
                    .append(getAccout().getValue());
        }
        if (getBillMoney() != null) {
            sb.append("  |  ")
                    .append(getBillMoney().getKey())
                    .append(":")
                    .append(getBillMoney().getValue());
        }
        if (getRemainRepay() != null) {
            sb.append("  |  ")
                    .append(getRemainRepay().getKey())
                    .append(":")
                    .append(getRemainRepay().getValue());
        }
        if (getDueDay() != null) {
            sb.append("  |  ")
                    .append(getDueDay().getKey())
                    .append(":")
                    .append(getDueDay().getValue());
        }
        if (getDealType() != null) {
            sb.append("  |  ")
                    .append(getDealType().getKey())
                    .append(":")
                    .append(getDealType().getValue());
        }
        if (getDealTime() != null) {
            sb.append("  |  ")
                    .append(getDealTime().getKey())
                    .append(":")
                    .append(getDealTime().getValue());
        }
        // Fields appear in a fixed order: card type, account, bill amount, remaining repayment,
        // due day, deal type, deal time. No other getter ever shows up in this text.
        sb.append("\n");
        return  sb.toString();
    }
}
