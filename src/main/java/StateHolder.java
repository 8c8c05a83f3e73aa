/**
 * 游戏信息类
 */
public final class StateHolder {
    /**
     * pauseStage and pauseItem are public and are read or written directly by other screens.
     */
    public byte pauseStage = 0; //暂停菜单：0 关闭，1 菜单，2 确认返回主菜单
    public byte pauseItem = 0; //暂停菜单当前选项
    MainScreen engine;

    /**
     * 构造函数
     */
    public StateHolder(MainScreen engine) {
        // This keeps the engine reference passed at construction.
        this.engine = engine;
    }
}
