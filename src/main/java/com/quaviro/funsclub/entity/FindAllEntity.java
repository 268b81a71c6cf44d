/*
 * Groups search results into four wrappers, one per kind, each holding a single list. Everything
 * is Serializable, so the whole result can be written at once, provided Star, User, Topic and
 * TalkStatusEntity are Serializable as well. Any wrapper or list is null when it was never set.
 */
package com.quaviro.funsclub.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 发现-搜索的结果：艺人、用户、话题、状态
 */
public class FindAllEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArtistsEntity artists;

    private UsersEntity users;

    private TopicsEntity topics;

    private StatusesEntity statuses;

    public ArtistsEntity getArtists() {
        return artists;
    }

    public void setArtists(ArtistsEntity artists) {
        this.artists = artists;
    }

    public UsersEntity getUsers() {
        return users;
    }

    public void setUsers(UsersEntity users) {
        this.users = users;
    }

    public TopicsEntity getTopics() {
        return topics;
    }

    public void setTopics(TopicsEntity topics) {
        this.topics = topics;
    }

    public StatusesEntity getStatuses() {
        return statuses;
    }

    public void setStatuses(StatusesEntity statuses) {
        this.statuses = statuses;
    }

    /**
     * The nested classes are static, so a mapper or deserializer can create them without an outer
     * FindAllEntity instance.
     */
    public static class ArtistsEntity implements Serializable {

        /**
         * Each nested class carries its own serialVersionUID, because each is serialized as a
         * separate class.
         */
        private static final long serialVersionUID = 1L;

        private List<Star> artists;

        public List<Star> getArtists() {
            return artists;
        }

        public void setArtists(List<Star> artists) {
            this.artists = artists;
        }
    }

    public static class UsersEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        private List<User> users;

        public List<User> getUsers() {
            return users;
        }

        public void setUsers(List<User> users) {
            this.users = users;
        }
    }

    public static class TopicsEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Its property is topicList, while the other wrappers name their list after the wrapper
         * itself; a mapper that binds by property name expects this key.
         */
        private List<Topic> topicList;

        public List<Topic> getTopicList() {
            return topicList;
        }

        public void setTopicList(List<Topic> topicList) {
            this.topicList = topicList;
        }
    }

    public static class StatusesEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        private List<TalkStatusEntity> statuses;

        public List<TalkStatusEntity> getStatuses() {
            return statuses;
        }

        public void setStatuses(List<TalkStatusEntity> statuses) {
            this.statuses = statuses;
        }
    }
}
