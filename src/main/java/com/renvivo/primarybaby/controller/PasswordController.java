/*
 * Drives password recovery for parents and teachers through a separate endpoint per role: request
 * an SMS or voice code by phone number, check the code, then set the new password. The check and
 * reset methods hand the caller's map straight to send, so the caller supplies the field names;
 * the four code-request methods share sendPhone.
 */
package com.renvivo.primarybaby.controller;

import com.renvivo.primarybaby.http.RenvivoHandler;
import com.renvivo.primarybaby.utils.DataInitConfig;

import java.util.HashMap;

/**
 * 找回密码：家长和老师各自获取短信或语音验证码、校验验证码、设置新密码
 */
public class PasswordController extends BaseController {

    public PasswordController(DataInitConfig config, RenvivoHandler handler) {
        super(config, handler);
    }

    /**
     * Wraps a single phone field in a new map and posts it to the endpoint named by key; the four
     * code-request methods below differ only in that key.
     */
    private void sendPhone(String key, int requestType, String phone) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        send(getUrl(key), map, requestType);
    }

    public void sendRand(int requestType, String phone) {
        sendPhone("send_rand_code", requestType, phone);
    }

    public void sendRandVoice(int requestType, String phone) {
        sendPhone("send_rand_voice_code", requestType, phone);
    }

    public void sendRandTeacher(int requestType, String phone) {
        sendPhone("send_rand_code_teacher", requestType, phone);
    }

    public void sendRandTeacherVoice(int requestType, String phone) {
        sendPhone("send_rand_code_voice_teacher", requestType, phone);
    }

    /**
     * params is sent as given, with no fields added or checked here.
     */
    public void CheckRandCode(int requestType, HashMap<String, Object> params) {
        send(getUrl("check_rand_code"), params, requestType);
    }

    public void CheckRandCodeTeacher(int requestType, HashMap<String, Object> params) {
        send(getUrl("check_rand_code_teacher"), params, requestType);
    }

    public void resetPassword(int requestType, HashMap<String, Object> params) {
        send(getUrl("reset_passwprd"), params, requestType);
    }

    public void resetPasswordTeacher(int requestType, HashMap<String, Object> params) {
        send(getUrl("reset_passwprd_teacher"), params, requestType);
    }
}
