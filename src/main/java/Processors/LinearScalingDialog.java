/*
 * Builds and runs the modal dialog for the pulse linear scaling processor. It lists qualifying
 * channels from the plot dialog's data set, lets the user pair a raw count with a scaled value,
 * and collects units, a result series name and notes. buildLayout creates the panels and fills
 * channelCombo in step with channelList. It then calls initChannelComponents for the selected
 * channel and finally applyPrefs, so stored preferences replace those channel-based defaults.
 * onOkClicked validates the input, computes dblScaleFactor as scaled divided by raw, copies the
 * text into the public i_ fields, stores preferences and disposes; the processor reads those
 * values through the getters once the modal dialog returns.
 */
package Processors;

import Appleseed.AppleseedFrame;
import Appleseed.Appleseed_2;
import Appleseed.DocumentSizeFilter;
import Appleseed.ODialog;
import Appleseed.OPlotDialog;
import Appleseed.OSwingUtilities;
import Appleseed.UIMessageLibrary;

import OLServices.OChannel;
import OLServices.ODataSet;
import OLServices.OnsetSystem;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.NumberFormatter;

/**
 * Modal dialog used to pick a counts channel and a raw-to-scaled pair; OK stores the factor,
 * name, units and notes for the processor to read.
 * applyPrefs method handles retrieval, storePrefs for storage
 */

public class LinearScalingDialog extends ODialog {
    /**
     * Bundle of localized strings for every label, button and message here; it is declared before
     * the fields whose initializers call getString on it, which matters because Java runs field
     * initializers in textual order.
     */
    protected ResourceBundle processorsBundle = ResourceBundle.getBundle("Processors/Processors");

    private AppleseedFrame frame;
    /**
     * Null when no plot dialog was given; buildLayout then adds no channels to the combo.
     */
    private ODataSet dataSet;
    /**
     * Its isPsdaExtension result decides whether getUserNotes returns the notes unchanged and
     * whether onOkClicked shows a progress dialog.
     */
    private OPlotDialog plotDialog;

    /**
     * Obtained from the frame; onOkClicked sets its time zone to that of the chosen channel's
     * first sample.
     */
    private SimpleDateFormat dateFormat;
    private TimeZone timeZone;

    /**
     * Package-private so the processor's showDisplay can relabel it with a custom channel name; it
     * is also made the root pane's default button.
     */
    JButton createSeriesButton = new JButton(processorsBundle.getString("create.new.series"));
    private JButton cancelButton		= new JButton(processorsBundle.getString("cancel"));
    private JButton helpButton 		= new JButton(processorsBundle.getString("help"));

    /**
     * Parallel to channelCombo: combo item x describes channelList.get(x), and both
     * initChannelComponents and onOkClicked look up the channel by the combo's selected index.
     */
    ArrayList channelList = new ArrayList();
    JComboBox 	channelCombo = new JComboBox();

    private JPanel parametersPanel = new JPanel();
    private JLabel rawLabel = new JLabel();
    private JLabel scaledValueLabel = new JLabel();
    private JLabel unitsLabel1 = new JLabel();
    private JLabel countsLabel = new JLabel();
    JTextField unitsField = new JTextField();
    /**
     * Raw count entry; initChannelComponents replaces its model with one bounded by the channel's
     * working range.
     */
    JSpinner rawSpinner = new JSpinner();
    /**
     * Scaled value paired with the raw count; onOkClicked rejects zero here.
     */
    JFormattedTextField scaledValueField = new JFormattedTextField(new DecimalFormat("#.#####"));

    private JLabel equalsLabel = new JLabel("=");

    private JLabel nameLabel = new JLabel();
    /**
     * Starts with the localized "scaled" text, but applyPrefs replaces it with the stored name or
     * owner.scaledLabel.
     */
    JTextField seriesNameField = new JTextField(processorsBundle.getString("scaled"));
    JTextArea notesArea = new JTextArea(5, 30);
    private JScrollPane notesScroll = new JScrollPane(notesArea);

    private JPanel selectPanel = new JPanel();

    private JPanel innerPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();

    /**
     * Stays false unless onOkClicked gets past validation; the processor's process reads it after
     * the modal dialog returns to decide whether to build a channel.
     */
    public boolean i_bOKClicked = false;
    /**
     * Holds the series name field's text on OK; the processor uses it as the new measurement's
     * name.
     */
    public String i_strChannelName = null;
    public String i_strScaledUnits = null;
    public String i_strUserNotes = null;
    /**
     * Scaled value divided by raw count, set only in onOkClicked; for example, raw 200 with scaled
     * 5 gives 0.025 units per count.
     */
    public double dblScaleFactor;
    /**
     * Units text used when the selected channel has no non-empty scaled units of its own.
     */
    final String unitsDefault = processorsBundle.getString("units");

    //spacing variables
    private int leftMargin = 14;
    private int rightMargin = 14;
    private int topMargin = 14;
    private int bottomMargin = 14;
    /**
     * Pixel inset used between neighbouring cells in every grid bag of the dialog.
     */
    private int padding = 3;
    
    /**
     * The processor that opened the dialog; it supplies channel filtering, the help icons, and the
     * preference node and keys.
     */
    final OProcessorPulseLinearScaling owner;

    public LinearScalingDialog(OProcessorPulseLinearScaling processor)
    {
        // Convenience form with an empty title and no plot dialog, so the channel list stays
        // empty; it is also not modal.
        this(processor, processor.getAppleseedFrame(), "", null, false);
    }

    /**
     * f must not be null; without plotDlg there is no data set, so no channel is offered.
     */
    public LinearScalingDialog(OProcessorPulseLinearScaling processor, AppleseedFrame f, String s, OPlotDialog plotDlg, boolean b)
    {
        // b is the modal flag; showDisplay passes true, so its setVisible call blocks until this
        // dialog is disposed.
        super(f, s, b);
        processorsBundle.getString("scaled.series");

        owner = processor;

        timeZone = TimeZone.getDefault();

        frame = f;
        plotDialog = plotDlg;
        dataSet = (plotDlg != null) ? plotDlg.getDataSet() : null;

        dateFormat = frame.getDateFormat(2);

        try
        {
            // Any exception from building or packing goes to printStackTrace with the frame's
            // system object instead of propagating, so the constructor still returns a dialog.
            buildLayout();

            pack();
            // center the window on the screen
            OSwingUtilities.centerWindow(this);
        }
        catch(Exception ex)
        {
            OSwingUtilities.printStackTrace(ex, f.getOnsetSystem());
        }

    } // constructor

    // build the GUI
    private void buildLayout() 
    {
        //////////////////////////THE SELECT DATA SERIES PANEL ////////////////////////////////////////////////
        selectPanel.setBorder(OSwingUtilities.createTitledBorder(processorsBundle.getString("select.data.series")));
        selectPanel.setLayout(new GridBagLayout());

        innerPanel.setAlignmentX(0.0F);
        innerPanel.setAlignmentY(0.5F);
        innerPanel.setOpaque(true);
        innerPanel.setRequestFocusEnabled(true);
        //it takes the color of the standard ODialog panel
        innerPanel.setBackground(UIManager.getColor("Panel.background")); // NOI18N
        innerPanel.setLayout(new GridBagLayout());
        
        
        //holds the cancel and create new series buttons
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,2,0));
  
        helpButton.setText(UIMessageLibrary.getMessage(828));
        // When isOnMac is true, the text label is replaced by the processor's normal, rollover and
        // pressed icons, and the border is hidden.
        if (AppleseedFrame.isOnMac()) {
            helpButton.setText("");
            helpButton.setIcon(OProcessorPulseLinearScaling.HELP_PNG);
            helpButton.setRolloverIcon(OProcessorPulseLinearScaling.HELP_HOVER_PNG);
            helpButton.setPressedIcon(OProcessorPulseLinearScaling.HELP_PRESSED_PNG);
            helpButton.setBorderPainted(false);
        }

        //add all counts channels from the dataset
        if (dataSet != null)
            channelList = owner.extractAvailableChannels(dataSet, new int[] {15});
        // channelList holds only what owner.extractAvailableChannels returns: channels with the
        // identifier the processor registers as its only dependency and an OMeasurementH21
        // measurement.
        String newChannelName;
        // Numbering is one-based and each entry reads "n) long description", plus ", location"
        // when the channel has one, for example "2) Pulse, Tank A".
        for (int x=0; x<channelList.size(); x++)
        {
            newChannelName = new String();
            OChannel c = (OChannel)channelList.get(x);
            String itemNumber = Integer.toString(x +1);
            newChannelName +=  itemNumber + ") " + c.getLongDescription(); // NOI18N

            // if the channel has a location, add it in
            String strLoc;
            // A null location and an empty location both skip the suffix.
            if ( (strLoc = c.getLocation()) != null && !(strLoc.equals("")))
                newChannelName += ", " + strLoc; // NOI18N

            channelCombo.addItem(newChannelName);
        }

        ////////////////////////// END OF THE SELECT DATA SERIES PANEL ////////////////////////////////////////////////

        ////////////  PANEL FOR PARAMETERS  //////////////
        parametersPanel.setBorder(OSwingUtilities.createTitledBorder(processorsBundle.getString("parameters")));

        //the labels
        rawLabel.setVisible(true);
        rawLabel.setFont(rawLabel.getFont().deriveFont(Font.BOLD));
        rawLabel.setText(processorsBundle.getString("raw"));
        scaledValueLabel.setVisible(true);
        scaledValueLabel.setFont(scaledValueLabel.getFont().deriveFont(Font.BOLD));
        scaledValueLabel.setText(processorsBundle.getString("scaled"));

        //set up the units name field
        unitsLabel1.setVisible(true);
        unitsLabel1.setText(processorsBundle.getString("units1"));
        countsLabel.setVisible(true);
        countsLabel.setVerticalTextPosition(JLabel.CENTER);
        // Borrowing the units field's border makes the fixed counts label look like the text field
        // beside it in the same row.
        countsLabel.setBorder(unitsField.getBorder());
        unitsField.setVisible(true);
        ((AbstractDocument)unitsField.getDocument()).setDocumentFilter(new DocumentSizeFilter(10));
        countsLabel.setText(processorsBundle.getString("counts"));

        //set up the entry fields
        scaledValueField.setColumns(6);
        rawSpinner.setEnabled(true);

        // Runs before the sizing below and before applyPrefs, so stored preferences end up
        // overriding the channel's units, the initial raw value of 1 and the scaled value of 0.
        initChannelComponents();

        //make them all the same size
        Dimension dim = scaledValueField.getPreferredSize();
        rawSpinner.setPreferredSize(dim);
        countsLabel.setPreferredSize(dim);
        unitsField.setPreferredSize(dim);

        //add the parameter labels and entry fields to the parameters' panel
        parametersPanel.setLayout(new GridBagLayout());

        // Row 0 holds the raw and scaled headings. Row 1 puts the units caption in column 0, the
        // counts label under raw and the units field under scaled. Row 2 holds the spinner, "="
        // and the scaled field.
        parametersPanel.add(rawLabel, 
                makeGridBagConstraints(1,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(padding,padding,padding,padding),0,0));
        parametersPanel.add(scaledValueLabel, 
                makeGridBagConstraints(3,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(padding,padding,padding,rightMargin),0,0));
        parametersPanel.add(unitsLabel1, 
                makeGridBagConstraints(0,1,1,1,0,0,GridBagConstraints.NORTHEAST,GridBagConstraints.NONE,new Insets(padding,padding,padding,padding),0,0));
        parametersPanel.add(countsLabel, 
                makeGridBagConstraints(1,1,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(padding,padding,padding,padding),0,0));
        parametersPanel.add(unitsField, 
                makeGridBagConstraints(3,1,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(padding,padding,padding,rightMargin),0,0));
        parametersPanel.add(rawSpinner, 
                makeGridBagConstraints(1,2,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(padding,padding,padding,padding),0,0));
        parametersPanel.add(equalsLabel, 
                makeGridBagConstraints(2,2,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(padding,padding,padding,padding),0,0));
        parametersPanel.add(scaledValueField, 
                makeGridBagConstraints(3,2,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(padding,padding,padding,rightMargin),0,0));

        ////////////  END OF PANEL FOR PARAMETERS  //////////////

        ////////////  PANEL FOR NOTES //////////////
        
        
        nameLabel.setText(processorsBundle.getString("resultant.series.name.label"));
        seriesNameField.setOpaque(true);

        ((AbstractDocument)seriesNameField.getDocument()).setDocumentFilter(new DocumentSizeFilter(20));

        notesScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        notesArea.setLineWrap(true);
        // Notes use a font one point smaller than the default.
        notesArea.setFont(notesArea.getFont().deriveFont((float)(notesArea.getFont().getSize()-1)));
        notesArea.setToolTipText(processorsBundle.getString("text.entered.here.displays.in.details"));

        ((AbstractDocument)notesArea.getDocument()).setDocumentFilter(new DocumentSizeFilter(256));

        // Pressing Enter in the dialog activates the create button.
        getRootPane().setDefaultButton(createSeriesButton);

        Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();

        selectPanel.add(new JLabel(processorsBundle.getString("raw.series")), 
                new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(padding,padding,padding,padding),0,0));
        selectPanel.add(channelCombo, 
                new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(padding,padding,padding,padding),0,0));

        ////////////  END OF PANEL FOR NOTES //////////////

        buttonPanel.add(cancelButton, null);
        buttonPanel.add(createSeriesButton, null);
        
        // The select panel's height becomes the icon's width and height, so the picture matches
        // that row.
        int size = (int) selectPanel.getPreferredSize().getHeight();

        URL url = OProcessorPulseLinearScaling.class.getResource("images/LinScaleRed.png");
        ImageIcon imgIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(url).getScaledInstance(size, size, Image.SCALE_SMOOTH));

        JLabel picLabel = new JLabel(imgIcon);
        
        getContentPane().add(selectPanel,
                new GridBagConstraints(0,0,1,1,1,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(topMargin,leftMargin,padding,padding),0,0));
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the icon, the parameters panel and
        // the final panel each end their row.
        getContentPane().add(picLabel,
                new GridBagConstraints(1,0,0,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(topMargin, padding,padding,rightMargin),0,0));
        getContentPane().add(parametersPanel,
                new GridBagConstraints(0,1,0,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(padding,leftMargin,padding,rightMargin),0,0));

        JPanel finalPanel = new JPanel();
        finalPanel.setLayout(new GridBagLayout());

        finalPanel.add(nameLabel, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(padding,padding,padding,padding),0,0));
        finalPanel.add(seriesNameField,
                new GridBagConstraints(1,0,0,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(padding,padding,padding,padding),0,0));
        finalPanel.add(new JLabel(processorsBundle.getString("user.notes1")),
                new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.NORTHEAST,GridBagConstraints.NONE,new Insets(padding,padding,padding,padding),0,0));
        finalPanel.add(notesScroll,
                new GridBagConstraints(1,1,0,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(padding,padding,padding,padding),0,0));

        finalPanel.add(helpButton,
                new GridBagConstraints(0,2,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(padding,padding,padding,padding),0,0));

        // A weightx of 1 lets the button panel take the extra width, pushing cancel and create to
        // the right edge.
        finalPanel.add(buttonPanel,
                new GridBagConstraints(4,2,0,1, 1,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(padding,padding,padding,padding),0,0));

        // add and position the panel into the content pane using a grid bag
        getContentPane().add(finalPanel,
                new GridBagConstraints(0,2,0,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(padding,leftMargin,bottomMargin,rightMargin),0,0));

        cancelButton.addActionListener(new CancelButtonListener(this));
        helpButton.addActionListener(new HelpButtonListener(this));
        createSeriesButton.addActionListener(new DialogActionListener(this));

        // Called last so stored preferences override every default set above.
        applyPrefs();

    }

    //initializes the channel components for the selected channel: the units
    //field, the scaled value field and the raw counts spinner
    protected void initChannelComponents()
    {
        // The first item added to a JComboBox becomes selected, so on the first call this is index
        // 0.
        int selectedIndex = channelCombo.getSelectedIndex();
        OChannel chan = (OChannel)channelList.get(selectedIndex);

        unitsField.setEnabled(true);
        // Uses the channel's units when they are non-empty, otherwise the bundle default; the
        // whole text is then selected so typing replaces it.
        String unitsString = (String)chan.getScaledUnits();
        if ( unitsString != null && !unitsString.equals(""))
        {
            unitsField.setText(unitsString);
        }
        else unitsField.setText(unitsDefault);

        unitsField.setSelectionStart(0);
        unitsField.setSelectionEnd(unitsField.getText().length());

        scaledValueField.setEnabled(true);
        DecimalFormat scaledFormat = new DecimalFormat("#.#####");

        NumberFormatter scaledFormatter = (NumberFormatter)scaledValueField.getFormatter();
        scaledFormatter.setFormat(scaledFormat);
        // Infinite bounds let any finite value through the formatter, negatives included; starting
        // at 0 means the user must enter a value before OK accepts it.
        scaledFormatter.setMinimum(new Double(Double.NEGATIVE_INFINITY));
        scaledFormatter.setMaximum(new Double(Double.POSITIVE_INFINITY));
        scaledValueField.setValue(new Double(0));

        rawSpinner.setEnabled(true);

        SpinnerNumberModel countsSpinnerModel = null;

        try
        {
            // Raw counts run from 1 to the top of the channel's working range in steps of 1, and
            // the minimum of 1 keeps onOkClicked's divisor non-zero. SpinnerNumberModel throws
            // IllegalArgumentException when 1 lies outside that range, for example when the top is
            // 0, and the catch then uses a fixed top.
            countsSpinnerModel = new SpinnerNumberModel(1, 1, chan.getChannelWorkingRange()[1], 1);
        }
        //spinner model has trouble if the working range is invalid
        catch(IllegalArgumentException iae)
        {
            countsSpinnerModel = new SpinnerNumberModel(1, 1, 4095, 1);
        }

        rawSpinner.setModel(countsSpinnerModel);
        //format the number
        JSpinner.DefaultEditor spinnerEditor = (JSpinner.DefaultEditor)rawSpinner.getEditor();
        JFormattedTextField rawTextField = spinnerEditor.getTextField();
        NumberFormatter rawFormatter = (NumberFormatter)rawTextField.getFormatter();
        // The raw editor shares the "#.#####" pattern, so whole counts show without grouping or
        // trailing decimals.
        rawFormatter.setFormat(scaledFormat);
        rawTextField.setValue(new Integer(1));
        // DefaultValueFocusListener receives this dialog; a new one is added on each call.
        unitsField.addFocusListener(new DefaultValueFocusListener(this));
    }

    ///// Functions for handling Linear Scaling User Preferences /////

    public void applyPrefs()
    {
        // Both stored values default to NaN, meaning nothing was saved; the NaN checks then leave
        // the spinner at 1 and the scaled field at 0.
        double pref_scaleValue_raw = 
                owner.m_PulsePrefs.getDouble(owner.rawValueKey, owner.defaultScaleValue);
        double pref_scaleValue_scaled = 
                owner.m_PulsePrefs.getDouble(owner.scaledValueKey, owner.defaultScaleValue);

        if (!Double.isNaN(pref_scaleValue_raw))
        {
            rawSpinner.setValue(new Double(pref_scaleValue_raw));
        }

        if (!Double.isNaN(pref_scaleValue_scaled))
        {
            scaledValueField.setValue(new Double(pref_scaleValue_scaled));
        }

        // Each text field always gets a value: the stored string or the processor's default (an
        // empty string for notes); this replaces the units taken from the channel.
        unitsField.setText(owner.m_PulsePrefs.get(owner.scalingUnitsKey, owner.unitsLabel));
        seriesNameField.setText(owner.m_PulsePrefs.get(owner.resultantNameKey, owner.scaledLabel));
        notesArea.setText(owner.m_PulsePrefs.get(owner.userNotesKey, owner.defaultUserNotes));
    }

    /**
     * Writes the five values under the keys applyPrefs reads, so the next dialog starts from them;
     * here only onOkClicked calls it.
     */
    public void storePrefs()
    {
        double tempScaledValue;
        double tempRawValue;

        // Both values are read as Number because the spinner may hold an Integer from its model or
        // a Double set by applyPrefs.
        tempRawValue = ((Number)rawSpinner.getValue()).doubleValue();
        tempScaledValue = ((Number)scaledValueField.getValue()).doubleValue();

        owner.m_PulsePrefs.putDouble(owner.rawValueKey, tempRawValue);
        owner.m_PulsePrefs.putDouble(owner.scaledValueKey, tempScaledValue);
        owner.m_PulsePrefs.put(owner.scalingUnitsKey, unitsField.getText());
        owner.m_PulsePrefs.put(owner.resultantNameKey, seriesNameField.getText());
        owner.m_PulsePrefs.put(owner.userNotesKey, notesArea.getText());
    }

    public String getHelpWebPage()
    {
        return "power.htm";
    }

    /**
     * These getters return what onOkClicked captured; before OK they give 0 or null.
     */
    public double getScaleFactor(){return this.dblScaleFactor;}

    public String getChannelName() {return i_strChannelName;}

    public String getScaledUnits() {return i_strScaledUnits;}

    // ALLOW FOR NULL RETURN
    public String getUserNotes()
    {
        // if connected to plotdialog AND a preset entry (psa) then return the notes as entered
        if (plotDialog != null && plotDialog.isPsdaExtension())
            return i_strUserNotes;

        // Empty notes give null and text already starting with "<HTML>" is returned unchanged. Any
        // other text is wrapped in HTML tags, with each newline turned into <br>.
        String strReturnNotes = null;

        if (!i_strUserNotes.equals("")) // NOI18N
        {
            if (i_strUserNotes.startsWith("<HTML>")) // NOI18N
                return i_strUserNotes;

            String strNotes = "<HTML>"; // NOI18N
            int cnt = 0;

            // cnt counts characters since the last break. Once 40 are on a line, the next
            // whitespace, unless it is the final character, is kept and followed by <br>; a run
            // without whitespace is cut after 60, so 70 letters become 60 letters, <br>, then 10
            // letters.
            for (int i = 0; i < i_strUserNotes.length(); i++)
            {
                if (i_strUserNotes.charAt(i) == '\n')
                {
                    strNotes = strNotes + "<br>"; // NOI18N
                    cnt = 0;
                }
                else
                {
                    strNotes += i_strUserNotes.charAt(i);
                    cnt++;
                }
                if (cnt >= 40 && (i < i_strUserNotes.length()-1))
                {
                    if (Character.isWhitespace(i_strUserNotes.charAt(i)))
                    {
                        strNotes += "<br>"; // NOI18N
                        cnt = 0;
                    }
                }
                if (cnt >= 60)
                {
                    strNotes = strNotes + "<br>"; // NOI18N
                    cnt = 0;
                }
            }

            strReturnNotes = strNotes + "</HTML>"; // NOI18N
        }

        return strReturnNotes; 
    }

    final void onOkClicked()
    {
        String errorString = null;
        // Checks run in order, zero scaled value first and then a blank series name; each shows a
        // warning and returns, leaving the dialog open and i_bOKClicked false.
        if ( ((Number)scaledValueField.getValue()).doubleValue() == 0.0)
        {
            errorString = processorsBundle.getString("scaled.value.cannot.be.zero");
        }
        if (errorString != null)
        {
            JOptionPane.showMessageDialog(this, errorString, 
                    processorsBundle.getString("invalid.scaling.parameters"), JOptionPane.WARNING_MESSAGE);
            return;
        }

        if (seriesNameField.getText().trim().length() == 0)
        {
            JOptionPane.showMessageDialog(this, processorsBundle.getString("resultant.name.empty"), processorsBundle.getString("series.name.error"), JOptionPane.WARNING_MESSAGE);
            return;
        }

        // When the plot dialog is not a psda extension, a progress dialog is created and stored on
        // the frame before the values are captured.
        if (!plotDialog.isPsdaExtension())
            frame.m_ProgressDialog = 
                    OSwingUtilities.showGenericProgressDialog(frame, false, processorsBundle.getString("scaling"), processorsBundle.getString("scaling.channel.please.wait"));

        // The processor's sourceChannel is set here; its addScaledChannel and extractAndSave read
        // it after the dialog closes.
        owner.sourceChannel = (OChannel)channelList.get(channelCombo.getSelectedIndex());
        
        // For example, scaled 12.5 for raw 500 gives 0.025 per count; the spinner's minimum of 1
        // keeps the divisor non-zero.
        dblScaleFactor = ((Number)scaledValueField.getValue()).doubleValue()/((Number)rawSpinner.getValue()).doubleValue();
        timeZone = owner.sourceChannel.getFirstSampleTime().getTimeZone();
        dateFormat.setTimeZone(timeZone);

        // Text is captured before dispose, so the getters still work after the window is gone.
        i_strChannelName = seriesNameField.getText();
        i_strScaledUnits = unitsField.getText();
        i_strUserNotes = notesArea.getText();

        //	store replot parameters - ONLY HAVE TO DO THIS IF ok is clicked
        storePrefs();

        // Set only after every value is stored, so a true flag means all i_ fields and
        // dblScaleFactor are filled.
        i_bOKClicked = true;

        // clean up anything else here
        dispose();
    }


    // Launch the default browser using native-specific methodology
    public void launchHelpBrowser(String strPath)
    {
        try
        {
            // if ON a Mac
            if (OnsetSystem.getPlatform() == 1)
            {
                // In this branch, a path without "http:" must name an existing file; otherwise a
                // message is shown and nothing launches. The path is then handed to the open
                // command.
                String strProcess;
                String strHelpURL = "";

                // if http protocol is missing
                if (strPath.indexOf("http:") == -1)
                {
                    // make sure file exists first
                    File fAbout = new File(strPath);

                    if (fAbout.exists() == false)
                    {
                        JOptionPane.showMessageDialog(this,
                                MessageFormat.format(processorsBundle.getString("could.not.find.file.0"), strPath), // NOI18N
                                MessageFormat.format(processorsBundle.getString("0.help.error"), Appleseed_2.getApplicationName()), // NOI18N
                                JOptionPane.OK_OPTION);

                        return;
                    }
                }

                strHelpURL = strPath;
                strProcess = "open"; // NOI18N

                // create processing objects
                Process p2;
                Runtime r2;

                r2 = Runtime.getRuntime();

                // launch as array on OSX
                String strLaunch[] = {strProcess, strHelpURL};
                // The array form of exec passes the path as a single argument, so spaces inside it
                // are not split.
                p2 = r2.exec(strLaunch);
                p2 = null;
                r2 = null;
            }
            else // if NOT on a Mac
            {
                // The other branch builds a single command line for the FileProtocolHandler entry
                // of url.dll through rundll32 and skips the file existence check.
                String strFullPathToHelpFile = "rundll32 url.dll,FileProtocolHandler "; // NOI18N

                String strLaunch = strFullPathToHelpFile + strPath;

                Runtime.getRuntime().exec(strLaunch);
            }
        }
        catch (IOException ex)
        {
            // An IOException from either launch is logged with the page path and its stack trace
            // printed; the caller gets no error back.
            frame.getOnsetSystem().writeLoggingMessage("IOException thrown when trying to launch browser on page: " + strPath); // NOI18N
            OSwingUtilities.printStackTrace(ex, frame.getOnsetSystem());
        }
    }
}
