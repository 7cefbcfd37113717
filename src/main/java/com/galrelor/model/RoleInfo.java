/*
 * Holds the game's current role as a mutable record. OfficialSdk.uploadRoleInfo sends it to the
 * server, and on success it logs only roleId, which is the only field with a getter.
 */
package com.galrelor.model;

/**
 * The game's current role, sent by uploadRoleInfo.
 */
public class RoleInfo {

    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }
}
