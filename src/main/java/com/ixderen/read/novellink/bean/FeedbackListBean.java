package com.ixderen.read.novellink.bean;

import java.util.List;

/**
 * The feedback history (user/feedback-log).
 */
public class FeedbackListBean {

    /** One page of it. */
    public static class DataDTO {
        private List<ListDTO> list;
        private int current_page;
        private int total_page;

        public List<ListDTO> getList() {
            return list;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public int getTotal_page() {
            return total_page;
        }

        /** A feedback: when it was sent, its text and the reply. */
        public static class ListDTO {
            private String created_at;
            private String content;
            private String reply;

            public String getCreated_at() {
                return created_at;
            }

            public String getContent() {
                return content;
            }

            public String getReply() {
                return reply;
            }
        }
    }
}
