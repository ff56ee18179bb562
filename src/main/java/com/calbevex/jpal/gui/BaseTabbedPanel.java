/*
 * Provides a tabbed editing panel with OK, Cancel and Apply buttons that tracks whether any input
 * control inside its tabs has been edited. Callers add tab panels with addTab and register their
 * save logic with addApplyButtonActionListener. They then call linkParentDialog, which places the
 * panel in a dialog and attaches the window listener. Edits reported by text, combo, toggle, list,
 * table, spinner and ColorButton controls set a shared contentChanged flag, and a half-second
 * timer that runs while the dialog is open and active enables Apply from that flag. OK runs every
 * Apply listener when the flag is set and then closes, Cancel only closes, and Apply clears the
 * flag.
 */
package com.calbevex.jpal.gui;

import com.calbevex.jpal.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.text.JTextComponent;

public class BaseTabbedPanel extends JPanel {
    /**
     * Polls every 500 ms and copies contentChanged onto the Apply button's enabled state; the
     * window listener wl starts, restarts and stops it.
     */
    Timer buttonChecker;
    /**
     * Attached to the parent dialog by linkParentDialog; besides driving the timer, its closing
     * handler hides and disposes the dialog.
     */
    private WindowListener wl;
    /**
     * Set by any monitored edit or by setContentChanged, and cleared by Apply's own listener; OK
     * writes data back only while it is true.
     */
    private boolean contentChanged = false;
    /**
     * Controls that already carry the shared listener, so relinking a panel after a child is added
     * never registers a second listener on the same control.
     */
    private HashSet componentSet = new HashSet();
    /**
     * One listener instance is shared by every monitored control, since all of them only need to
     * raise the same flag.
     */
    private MyChangeListener cl = new MyChangeListener();
    /**
     * When true, linkPanelComponents still walks panels and installs container listeners but
     * attaches no change listeners, so the flag moves only through setContentChanged.
     */
    private boolean passiveMode = false;
    /**
     * Set by linkParentDialog; doClose reads its window listeners, so OK and Cancel depend on that
     * call having been made.
     */
    JDialog parent;

    /**
     * The flag is set right after the no-arg constructor, before any tab can be added, so it
     * governs every later linkPanelComponents call.
     */
    public BaseTabbedPanel(boolean turnOnPassiveMode) {
        this();
        passiveMode = turnOnPassiveMode;
    }

    /**
     * The timer and window listener are created here but do nothing until linkParentDialog
     * attaches wl to a dialog.
     */
    public BaseTabbedPanel() {
        initComponents();
        // Here, we can safely update the GUI
        // because we'll be called from the
        // event dispatch thread.
        buttonChecker = new Timer(500,
                new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        btnApply.setEnabled(contentChanged);
                    }

                });

        wl = (new WindowAdapter() {

            @Override
            public void windowOpened(WindowEvent e) {
                buttonChecker.start();
            }

            @Override
            public void windowClosing(WindowEvent e) {
                buttonChecker.stop();
                // Both a title-bar close and doClose end here, because doClose calls windowClosing
                // on every listener of the dialog.
                parent.setVisible(false);
                parent.dispose();
            }

            @Override
            public void windowActivated(WindowEvent e) {
                // restart drops any pending tick and begins a fresh 500 ms delay each time the
                // window regains focus.
                buttonChecker.restart();
            }

            @Override
            public void windowDeactivated(WindowEvent e) {
                buttonChecker.stop();
            }

        });


        // When nothing changed, the Apply listeners are skipped entirely and the dialog just
        // closes.
        btnOK.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                if (contentChanged) {
                    doApply(e);
                }
                doClose(e);
            }

        });
        btnCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                doClose(e);
            }

        });
        // Clears the flag; the actual saving is done by listeners that callers register through
        // addApplyButtonActionListener.
        btnApply.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                contentChanged = false;
            }

        });

    }

    /**
     * Calls each Apply listener directly with the OK event rather than clicking Apply, in the
     * order getActionListeners returns them.
     */
    private void doApply(ActionEvent e) {

        ActionListener[] applyAL = btnApply.getActionListeners();

        for (int i = 0; i < applyAL.length; i++) {

            applyAL[i].actionPerformed(e);

        }

    }

    /**
     * Closes by handing a synthetic WINDOW_CLOSING event straight to every listener of the parent
     * dialog. This runs wl's stop, hide and dispose and any closing handler the dialog added
     * itself, such as ElementDialog's closeDialog.
     */
    private void doClose(ActionEvent e) {
        WindowListener[] wls = parent.getWindowListeners();

        WindowEvent we = new WindowEvent(parent, WindowEvent.WINDOW_CLOSING);


        for (int i = 0; i < wls.length; i++) {
            wls[i].windowClosing(we);
        }
    }

    /**
     * Indices at or above the tab count are ignored; negative values are passed through unchecked.
     */
    public void setSelectedTab(int i) {
        if (i < tabbedPane.getTabCount()) {
            tabbedPane.setSelectedIndex(i);
        }

    }

    public void addApplyButtonActionListener(ActionListener al) {
        btnApply.addActionListener(al);
    }

    public void addTab(String title, JPanel panel) {
        tabbedPane.addTab(title, panel);
        // Links after adding, so the controls of the new tab, including those in nested panels,
        // start reporting edits from here on.
        linkPanelComponents(panel);
    }

    /**
     * Adds this panel to the dialog's content pane, makes OK the default button so Enter triggers
     * it, packs the dialog and positions it through GUIUtil with both fractions at 0.5. Tabs added
     * before this call are counted in the packed size.
     */
    public void linkParentDialog(JDialog d) {
        parent = d;
        parent.setDefaultCloseOperation(parent.DISPOSE_ON_CLOSE);
        parent.addWindowListener(wl);

        // adding the tabbed panel to the dialog
        parent.getContentPane().add(this);
        parent.getRootPane().setDefaultButton(btnOK);
        parent.pack();
        GUIUtil.positionWindow(parent, 0.5, .5);

    }

    /**
     * Lets a tab set or clear pending edits directly; in passive mode this is the only way the
     * flag changes.
     */
    public void setContentChanged(boolean b) {
        contentChanged = b;
    }

    /**
     * Recursive walk: a JScrollPane is replaced by its viewed component, nested JPanels are walked
     * in turn, and each supported control gets the shared listener once.
     */
    private void linkPanelComponents(final JPanel p) {
        // A panel gets a container listener only if it has none yet. When a component is added
        // later, the whole panel is relinked, and componentSet keeps already linked controls from
        // being registered twice.
        if (p.getContainerListeners().length == 0) {
            p.addContainerListener(new ContainerListener() {

                public void componentAdded(ContainerEvent e) {

                    linkPanelComponents(p);
                }

                public void componentRemoved(ContainerEvent e) {
                }

            });

        }
        Component[] comp = p.getComponents();

        for (int i = 0; i < comp.length; i++) {

            // Only the viewport view is examined, so a JPanel wrapped in a scroll pane is still
            // walked into.
            if (comp[i] instanceof JScrollPane) {
                // substituting viewed component with
                // respective scrollpane
                comp[i] = ((JScrollPane) comp[i]).getViewport().getView();
            }

            if (comp[i] instanceof JPanel) {

                linkPanelComponents((JPanel) comp[i]);

            } else if (!passiveMode && !componentSet.contains(comp[i])) {

                // The listener goes on the current Document, so inserts, removals and attribute
                // changes all count as edits.
                if (comp[i] instanceof JTextComponent) {

                    ((JTextComponent) comp[i]).getDocument().addDocumentListener(cl);

                    componentSet.add(comp[i]);

                } else if (comp[i] instanceof JComboBox) {

                    ((JComboBox) comp[i]).addItemListener(cl);

                    componentSet.add(comp[i]);

                } else if (comp[i] instanceof JToggleButton) {

                    ((JToggleButton) comp[i]).addItemListener(cl);

                    componentSet.add(comp[i]);
                } else if (comp[i] instanceof JList) {

                    ((JList) comp[i]).addListSelectionListener(cl);

                    componentSet.add(comp[i]);

                } else if (comp[i] instanceof JTable) {

                    ((JTable) comp[i]).getModel().addTableModelListener(cl);

                    componentSet.add(comp[i]);

                } else if (comp[i] instanceof JSpinner) {

                    ((JSpinner) comp[i]).getModel().addChangeListener(cl);

                    componentSet.add(comp[i]);

                } else if (comp[i] instanceof ColorButton) {

                    ((ColorButton) comp[i]).addChangeListener(cl);

                    componentSet.add(comp[i]);

                }
            }

        }

    }

    /**
     * Every callback only sets contentChanged, with no check of which control or what kind of
     * change fired it.
     */
    private class MyChangeListener implements DocumentListener, ActionListener, ListSelectionListener, ItemListener, TableModelListener, ChangeListener {

        public void actionPerformed(ActionEvent e) {
            contentChanged = true;
        }

        public void changedUpdate(DocumentEvent e) {
            contentChanged = true;
        }

        public void insertUpdate(DocumentEvent e) {
            contentChanged = true;
        }

        public void removeUpdate(DocumentEvent e) {
            contentChanged = true;
        }

        public void valueChanged(ListSelectionEvent e) {
            contentChanged = true;
        }

        public void itemStateChanged(ItemEvent e) {
            contentChanged = true;
        }

        public void tableChanged(TableModelEvent e) {
            contentChanged = true;
        }

        public void stateChanged(ChangeEvent e) {
            contentChanged = true;
        }

    }
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
            // Builds the tabs in the centre and a bottom row of OK, Cancel and Apply between two
            // labels; the left label's weight of 1.0 against the right's 0.1 pushes the buttons
            // toward the right edge.
            buttonPanel = new JPanel();
            jLabel1 = new JLabel();
            btnOK = new JButton();
            btnCancel = new JButton();
            btnApply = new JButton();
            jLabel2 = new JLabel();
            tabbedPane = new JTabbedPane();

            setLayout(new BorderLayout());

            setBorder(new EmptyBorder(new Insets(3, 3, 3, 3)));
            buttonPanel.setLayout(new GridBagLayout());

            buttonPanel.setBorder(new EmptyBorder(new Insets(2, 0, 0, 0)));
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.weightx = 1.0;
            buttonPanel.add(jLabel1, gridBagConstraints);

            btnOK.setMnemonic('O');
            btnOK.setText("OK");
            btnOK.setMargin(new Insets(2, 2, 2, 2));
            btnOK.setMinimumSize(new Dimension(75, 28));
            btnOK.setPreferredSize(new Dimension(75, 28));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.insets = new Insets(3, 3, 3, 3);
            buttonPanel.add(btnOK, gridBagConstraints);

            btnCancel.setMnemonic('C');
            btnCancel.setText("Cancel");
            btnCancel.setMargin(new Insets(2, 2, 2, 2));
            btnCancel.setMinimumSize(new Dimension(75, 28));
            btnCancel.setPreferredSize(new Dimension(75, 28));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.insets = new Insets(3, 3, 3, 3);
            buttonPanel.add(btnCancel, gridBagConstraints);

            btnApply.setMnemonic('A');
            btnApply.setText("Apply");
            btnApply.setMargin(new Insets(2, 2, 2, 2));
            btnApply.setMinimumSize(new Dimension(75, 28));
            btnApply.setPreferredSize(new Dimension(75, 28));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.insets = new Insets(3, 3, 3, 3);
            buttonPanel.add(btnApply, gridBagConstraints);

            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.weightx = 0.1;
            buttonPanel.add(jLabel2, gridBagConstraints);

            add(buttonPanel, BorderLayout.SOUTH);

            add(tabbedPane, BorderLayout.CENTER);

    }
    // Variables declaration
    private JButton btnApply;
    private JButton btnCancel;
    private JButton btnOK;
    private JPanel buttonPanel;
    private JLabel jLabel1;
    public JLabel jLabel2;
    private JTabbedPane tabbedPane;
    // End of variables declaration
}
