// Stand-in for the SMS code service's EventHandler: told the outcome of each request.
package cn.smssdk;

public class EventHandler {
	public void afterEvent(int event, int result, Object data) {
	}
}
