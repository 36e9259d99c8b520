package veldator.bbc3.core;

// Describes a level: how many rows and colours it has and each row's layout.
public final class LevelSpec
{

    public int rowCount;
    public int colorCount;
    public boolean loadsImages;
    public SpriteList rows = new SpriteList();

    public void setup(int level, int rowCount, int colorCount, boolean loadsImages)
    {
        this.rowCount = rowCount;
        this.colorCount = colorCount;
        this.loadsImages = loadsImages;
    }

    // Adds count rows; each digit of sizeDigits is a group size (23: groups of 2 and 3).
    public void addRow(int count, int groupCount, int sizeDigits, boolean movingLeft, int y)
    {
        for(int i = 0; i < count; i++)
        {
            TextRenderer row = new TextRenderer();
            row.groupCount = groupCount;
            for(int digits = sizeDigits; digits > 0; digits /= 10)
                row.groupSizes.insertElementAt(new Integer(digits % 10), 0);
            row.movingLeft = movingLeft;
            row.y = y;
            rows.add(row);
        }
    }
}
