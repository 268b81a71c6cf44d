/*
 * Mirrors a pushed message in two parts. data nests a type, a source and an inner DataBean holding
 * a long dataId; aps holds one alert string. The classes are plain holders without Serializable
 * and without logic, so a missing part stays null, and reading data.getData().getDataId() requires
 * each level to be set.
 */
package com.quaviro.funsclub.entity;

/**
 * 推送的消息
 */
public class PushEntity {

    private DataEntity data;

    private ApsEntity aps;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public ApsEntity getAps() {
        return aps;
    }

    public void setAps(ApsEntity aps) {
        this.aps = aps;
    }

    public static class DataEntity {

        private String type;

        private String source;

        private DataBean data;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Innermost level; dataId defaults to 0 when it is not set.
         */
        public static class DataBean {

            private long dataId;

            public long getDataId() {
                return dataId;
            }

            public void setDataId(long dataId) {
                this.dataId = dataId;
            }
        }
    }

    public static class ApsEntity {

        private String alert;

        public String getAlert() {
            return alert;
        }

        public void setAlert(String alert) {
            this.alert = alert;
        }
    }
}
