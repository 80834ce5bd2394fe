/*
 * Wraps the current user in a BaseDTO subclass through one public field.
 */
package cn.dranorex.ldhealth.dto;

import cn.dranorex.ldhealth.model.User;

/**
 * 当前用户信息实体
 *
 */

public class UserDTO extends BaseDTO {
    public User user;
}
