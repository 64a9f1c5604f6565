package pelmelix.bg.module.flowcorrect;

public final class CodeName
{
  public int mCode = -1;
  public String mName = "";
  
  public CodeName() {}
  
  public CodeName(int paramInt, String paramString)
  {
    this.mCode = paramInt;
    this.mName = paramString;
  }
  
  /**
   * Copies both fields; the name string is shared with the source, not duplicated.
   */
  public CodeName(CodeName paramCodeName)
  {
    this.mCode = paramCodeName.mCode;
    this.mName = paramCodeName.mName;
  }
}
