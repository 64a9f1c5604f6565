/*
 * Pairs an integer code with a name, both starting as -1 and empty; the copy constructor takes
 * both fields from another instance.
 */
package pelmelix.bg.module.flowcorrect;

public final class CodeName
{
  public int mCode = -1;
  public String mName = "";
  
  public CodeName() {}
  
  public CodeName(int code, String name)
  {
    this.mCode = code;
    this.mName = name;
  }
  
  public CodeName(CodeName other)
  {
    this.mCode = other.mCode;
    this.mName = other.mName;
  }
}
