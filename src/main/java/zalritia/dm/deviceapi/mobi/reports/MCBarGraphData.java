/*
 * Holds one bar of a bar graph: a category label, its response count and percentage, and whether
 * it is the correct answer. Sorting uses only the category, while equals compares all four fields,
 * so two bars with the same category compare as 0 yet can be unequal, and a sorted set would keep
 * only one of them.
 */
package zalritia.dm.deviceapi.mobi.reports;

public class MCBarGraphData implements Comparable<MCBarGraphData>
{
  private String category;
  private int numResponsesInCategory;
  private double percentResponsesInCategory;
  private boolean isCorrect = false;

  public MCBarGraphData(String category, int responses, double percentResponses, boolean isAnswer)
  {
    this.category = category;
    this.numResponsesInCategory = responses;
    this.percentResponsesInCategory = percentResponses;
    this.isCorrect = isAnswer;
  }

  /**
   * Same as the four-argument constructor with isAnswer false.
   */
  public MCBarGraphData(String category, int responses, double percentResponses)
  {
    this.category = category;
    this.numResponsesInCategory = responses;
    this.percentResponsesInCategory = percentResponses;
    this.isCorrect = false;
  }

  /**
   * Sort based on the category ascending
   */
  @Override
  public int compareTo(MCBarGraphData o)
  {
    // Plain String ordering by character codes, so "B" sorts before "a" and "10" before "9".
    return category.compareTo(o.category);
  }

  public String getCategory()
  {
    return category;
  }

  public void setCategory(String category)
  {
    this.category = category;
  }

  public int getNumResponsesInCategory()
  {
    return numResponsesInCategory;
  }

  public void setNumResponsesInCategory(int responses)
  {
    this.numResponsesInCategory = responses;
  }

  public double getPercentResponsesInCategory()
  {
    return percentResponsesInCategory;
  }

  public void setPercentResponsesInCategory(double percentResponses)
  {
    this.percentResponsesInCategory = percentResponses;
  }

  public boolean isCorrect()
  {
    return isCorrect;
  }

  public void setCorrect(boolean isAnswer)
  {
    this.isCorrect = isAnswer;
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == null)
      return false;

    if (o instanceof MCBarGraphData)
    {
      String otherCategory = ((MCBarGraphData) o).getCategory();
      // Category may be null on both sides; the percentage is compared with exact double equality,
      // so 0.1 + 0.2 does not equal a stored 0.3.
      if ((this.category == null ? otherCategory == null
              : this.category.equals(otherCategory))
          && this.numResponsesInCategory == ((MCBarGraphData) o)
              .getNumResponsesInCategory()
          && this.percentResponsesInCategory == ((MCBarGraphData) o)
              .getPercentResponsesInCategory()
          && this.isCorrect == ((MCBarGraphData) o).isCorrect)
        return true;
      else
        return false;
    }
    else
      return false;
  }
}
