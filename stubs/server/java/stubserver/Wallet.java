/*
 * Stand-in for the app's backend: wallets. Pay channel 1's prepaid wallet (balance, flows, postal
 * bank top-up, refund under review) and channel 2's bank e-account (opening, transfer in, withdraw),
 * transit-card top-ups, the bound bank card. Payments taken by a bank or a payment service answer
 * unpaid: postal bank, Alipay and WeChat orders are created but never paid, and a bank card is never
 * charged.
 */
package stubserver;

import stubserver.Store.CardOrder;
import stubserver.Store.User;

import java.nio.charset.StandardCharsets;
import java.util.*;

import static stubserver.Accounts.auth;
import static stubserver.Accounts.user;
import static stubserver.Store.Hex;
import static stubserver.Store.fen;
import static stubserver.Store.yuan;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

final class Wallet {
    /** How long a channel-1 refund stays "退款中" (account/getRefundStatus answers "1"). */
    static long refundReviewMillis = 60000L;

    static final String[][] BANKS = {
            {"中国工商银行", "102"}, {"中国农业银行", "103"}, {"中国银行", "104"}, {"中国建设银行", "105"},
            {"交通银行", "301"}, {"招商银行", "308"}, {"中国邮政储蓄银行", "403"}};

    /** The answer to a payment from a bank card: the bank is not reached here, so nothing is paid. */
    static final String UNPAID = "银行卡扣款未成功，未支付";

    private Wallet() {
    }

    static String bankName(String code) {
        for (String[] b : BANKS) if (b[1].equals(code)) return b[0];
        throw fail("不支持该银行");
    }

    /** The e-account of pay channel 2; the ID number sent along must be the account holder's. */
    static void eAccount(User u, String certNo) {
        if (u.AccNo == null) throw fail("未开通电子账户，请先实名开户");
        if (!certNo.isEmpty() && !certNo.equalsIgnoreCase(u.IDCARDNUMBER)) throw fail("证件号码与账户不符");
    }

    static boolean refunding(User u) {
        return u.refundAt > 0 && System.currentTimeMillis() - u.refundAt < refundReviewMillis;
    }

    static String tail(Map<String, Object> card) {
        String no = String.valueOf(card.get("BOUNDACCNO"));
        return no.substring(no.length() - 4);
    }

    static void checkOpening(String name, String id, String mobile, String accNo) {
        if (name.isEmpty()) throw fail("姓名不能为空");
        if (!Store.validIdCard(id)) throw fail("身份证号码不正确");
        if (!mobile.matches("1\\d{10}")) throw fail("银行预留手机号不正确");
        if (!accNo.matches("\\d{12,19}")) throw fail("银行卡号不正确");
    }

    static Map<String, Object> payResult(CardOrder o) {
        return map("WMONEY", yuan(o.fen), "SERNO", o.serNo, "ORDERNO", o.orderNo);
    }

    static Map<String, Object> payOrder(Store st, User u, String channel, long fen, String state) {
        Map<String, Object> o = map("orderNo", st.next(channel), "phone", u.CELLPHONENUMBER, "amount", yuan(fen), "state", state);
        st.payOrders.add(o);
        return o;
    }

    static void register(StubServer s) {
        final Store st = s.store;

        s.route("account/getBalance", r -> ok(yuan(user(st, r.str("mobile")).available)));
        s.route("account/getWalletFlow", r -> ok(Store.page(user(st, r.str("mobile")).flows,
                r.num("pageIndex", 1), r.num("pageSize", 10))));
        s.route("psbc/valid", r -> {
            User u = auth(st, r);
            Map<String, Object> o = payOrder(st, u, "PSBC", fen(r.str("tranAmt")), "待支付");
            return ok("下单成功", r.base + "psbc/result?orderNo=" + o.get("orderNo"));
        });
        s.route("psbc/result", r -> {
            for (Map<String, Object> o : st.payOrders) {
                if (o.get("orderNo").equals(r.str("orderNo"))) {
                    return StubServer.Reply.html("<html><head><meta charset=\"utf-8\"><title>支付结果</title></head><body>"
                            + "<h3>中国邮政储蓄银行</h3><p>订单号：" + o.get("orderNo") + "</p><p>金额：" + o.get("amount")
                            + " 元</p><p>状态：" + o.get("state") + "</p></body></html>");
                }
            }
            return new StubServer.Reply(404, "text/plain; charset=utf-8", "订单不存在".getBytes(StandardCharsets.UTF_8));
        });
        s.route("account/psbcRefund", r -> {
            User u = auth(st, r);
            if (refunding(u)) throw fail("上次提交的提现申请还在退款中");
            long fen = fen(r.str("amount"));
            st.debit(u, fen, "可用余额不足");
            u.refundAt = System.currentTimeMillis();
            st.flow(u, "12", fen, "提现（退款审核中）", "");
            st.message(u, "PAY", "提现申请已提交", "您申请提现" + yuan(fen) + "元，审核完成后将退还到原支付账户。");
            return ok("申请成功", null);
        });
        s.route("account/getRefundStatus", r -> ok(refunding(auth(st, r)) ? "1" : "0"));

        s.route("WalletService/GetBalance", r -> {
            User u = auth(st, r);
            eAccount(u, r.str("certNO"));
            return ok(map("AccNo", u.AccNo, "AccName", u.AccName, "Balance", yuan(u.available + u.frozen),
                    "AvailableBalance", yuan(u.available)));
        });
        s.route("WalletService/GetMsgCheckCode", r -> {
            auth(st, r);
            checkOpening(r.str("CustName"), r.str("CertNo").toUpperCase(), r.str("Mobile"), r.str("BoundAccNo"));
            st.sendSms(r.str("Mobile"));
            return ok("验证码已发送", null);
        });
        s.route("WalletService/OpenAccout", r -> {
            User u = auth(st, r);
            if (u.AccNo != null) throw fail("电子账户已开通");
            String name = r.str("CustName"), id = r.str("CertNo").toUpperCase(), mobile = r.str("Mobile");
            checkOpening(name, id, mobile, r.str("BoundAccNo"));
            String bank = bankName(r.str("BoundBankNo"));
            if (!r.str("PayPassword").matches("[0-9a-fA-F]{32}")) throw fail("支付密码格式不正确");
            if (r.str("CertImgOne").isEmpty() || r.str("CertImgTwo").isEmpty()) throw fail("请上传身份证正反面照片");
            String gender = r.str("Gender");
            if (!gender.equals("1") && !gender.equals("2")) throw fail("性别不正确");
            if (r.str("Profession").isEmpty() || r.str("Nationality").isEmpty() || r.str("PostalAddress").isEmpty())
                throw fail("职业、国籍和联系地址不能为空");
            if (!r.str("DueDate").matches("\\d{8}")) throw fail("证件有效期不正确");
            if (st.idCardTaken(id, u)) throw fail("该身份证已被其他账户认证");
            st.checkSms(mobile, r.str("MsgCheckCode"), true);
            String code = r.str("BoundBankNo");
            u.bankCard = map("BOUNDACCNO", r.str("BoundAccNo"), "MOBILE", mobile, "BANKNUMBER", code, "BANKNAME", bank,
                    "CARDIMAGE", r.base + "upload/images/card_" + code + ".jpg", "BANKIMAGE", r.base + "upload/images/bank_" + code + ".jpg");
            u.payPwdMd5 = r.str("PayPassword").toLowerCase();
            u.AccNo = "6236" + st.digits(15);
            u.AccName = name;
            u.REALNAME = name;
            u.IDCARDNUMBER = id;
            u.GENDER = gender.equals("1") ? "1" : "0";
            u.CERTIFICATIONSTATUS = 2;
            st.message(u, "AUTH", "电子账户开户成功", "您的电子账户已开通，绑定" + bank + "（尾号" + tail(u.bankCard) + "）。");
            return ok("开户成功", null);
        });
        s.route("WalletService/MoneyInto", r -> {
            User u = auth(st, r);
            eAccount(u, r.str("certNO"));
            if (!"1".equals(r.str("inFundSource"))) throw fail("资金来源不正确");
            if (u.bankCard == null) throw fail("未绑定银行卡");
            throw fail(UNPAID);
        });
        s.route("bank/WalletService/MoneyTransfer", r -> {
            User u = auth(st, r);
            eAccount(u, r.str("CertNO"));
            long fen = fen(r.str("Amt"));
            st.debit(u, fen, "可用余额不足");
            st.flow(u, "12", fen, "提现至银行卡（尾号" + tail(u.bankCard) + "）", "");
            return ok("提现成功", null);
        });

        s.route("nfcAccRecharge", r -> {
            User u = user(st, r.str("mobile"));
            CardOrder o = st.cardOrder(u, r.str("cardNo"), fen(r.str("amount")), true);
            return ok("充值成功", payResult(o));
        });
        s.route("pay", r -> {
            User u = auth(st, r);
            String source = r.str("InFundSource");
            if (source.equals("2")) eAccount(u, r.str("CertNO"));
            else if (!source.equals("1")) throw fail("资金来源不正确");
            else if (u.bankCard == null) throw fail("未绑定银行卡");
            else throw fail(UNPAID);
            CardOrder o = st.cardOrder(u, r.str("CardNO"), fen(r.str("Amt")), true);
            return ok("充值成功", payResult(o));
        });

        s.route("bank/getBankCard", r -> {
            User u = user(st, r.str("cellPhoneNumber"));
            if (u.bankCard == null) throw fail("未绑定银行卡");
            return ok(u.bankCard);
        });
        s.route("bank/getBankList", r -> {
            auth(st, null, r.str("token"));
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (String[] b : BANKS) list.add(map("BANKNAME", b[0], "BANKNUMBER", b[1]));
            return ok(list);
        });

        s.route("alipay/recharge", r -> {
            User u = user(st, r.str("phone"));
            long fen = fen(r.str("price"));
            Map<String, Object> o = payOrder(st, u, "ALI", fen, "待支付");
            return ok("下单成功", "out_trade_no=" + o.get("orderNo") + "&total_amount=" + yuan(fen) + "&subject=账户充值");
        });
        s.route("wechat/recharge", r -> {
            User u = user(st, r.str("phone"));
            Map<String, Object> o = payOrder(st, u, "WX", fen(r.str("price")), "待支付");
            String prepay = "wx" + o.get("orderNo");
            return ok("下单成功", map("appid", "YOUR_WECHAT_APP_ID", "mch_id", "1900000109", "prepay_id", prepay, "nonce_str", st.hex(16),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", Hex.of(st.mac(prepay.getBytes(), 16))));
        });
    }
}
