/*
 * Holds one door entry: its status, entrance guard MAC id, entrance guard name and type. Each
 * field has a getter and setter named after its snake_case field name, and nothing is checked.
 */
package com.selnora.tuchao.storage.entity;

public class DoorEntity {
        /**
         * status and type are raw ints whose meaning this class does not fix. Both default to 0.
         */
        private int status;
        private String entrance_guard_mac_id;
        private String entrance_guard_name;
        private int type;

         public int getStatus() {
                return status;
        }

        public void setStatus(int status) {
                this.status = status;
        }

        public String getEntrance_guard_mac_id() {
                return entrance_guard_mac_id;
        }

        public void setEntrance_guard_mac_id(String entrance_guard_mac_id) {
                this.entrance_guard_mac_id = entrance_guard_mac_id;
        }

        public String getEntrance_guard_name() {
                return entrance_guard_name;
        }
        public void setEntrance_guard_name(String entrance_guard_name) {
                this.entrance_guard_name = entrance_guard_name;
        }

        public int getType() {
                return type;
        }

        public void setType(int type) {
                this.type = type;
        }
}
