/**
 * 游戏信息类
 */
public final class StateHolder {
    /**
     * stage and step are public and are read or written directly by other screens.
     */
    public byte stage = 0; //闯关界面当前处于的关数
    public byte step = 0; //闯关模式中角色通关进度
    MainScreen engine;

    /**
     * 构造函数
     */
    public StateHolder(MainScreen engine) {
        // This keeps the engine reference passed at construction.
        this.engine = engine;
    }
}
