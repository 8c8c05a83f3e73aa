/**
 * 环形整数队列
 */
public final class IntQueue {
	int capacity;
	int[] buffer;
	/**
	 * 读指针,初始化为0
	 */
	int readIndex;
	/**
	 * 写指针,初始化为0
	 */
	private int writeIndex;

	public IntQueue(int capacity) {
		// 容量固定为50,参数未被使用
		this.capacity = 50;
		this.buffer = new int[this.capacity];
		reset();
	}

	/**
	 * 重置读写指针
	 */
	final void reset() {
		this.writeIndex = 0;
		this.readIndex = 0;
	}

	/**
	 * 队列为空,无新入元素
	 */
	final boolean isEmpty() {
		// Equal indexes mean empty, so push always leaves one slot unused and the queue holds at
		// most 49 values.
		return readIndex == writeIndex;
	}

	/**
	 * 入队,队列已满时打印提示并丢弃数据
	 *
	 * @param data
	 */
	final void push(int data) {
		// 满了--写指针追上读指针
		if ((writeIndex + 1) % capacity == readIndex) {
			System.out.println("full");
			return;
		}
		// Example: with writeIndex 49 the value goes to buffer[49] and the index wraps to 0.
		buffer[writeIndex] = data;
		// 写指针环形后移一位
		writeIndex = (writeIndex + 1) % capacity;
	}

}
