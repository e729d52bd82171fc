/*
 * Plain holder for a topic id, a topic name and a load time, all kept as strings exactly as set.
 */
package com.drabevan.aat.tf.bean;

public class Report {
	private String TopicName;
	private String LoadTime;
	private String TopicID;

	public String getTopicName() {
		return TopicName;
	}

	public void setTopicName(String topicName) {
		TopicName = topicName;
	}

	public String getLoadTime() {
		return LoadTime;
	}

	public void setLoadTime(String loadTime) {
		LoadTime = loadTime;
	}

	public String getTopicID() {
		return TopicID;
	}

	public void setTopicID(String topicID) {
		TopicID = topicID;
	}
}
