/*
 * Enables or disables the non-setup tabs of the class editor according to the clicker setup
 * sub-panels and their validation results. It builds the three sub-panels, keeps their validation
 * result models, and listens for changes to the class's clicker-type, system-type and
 * broadcast-name properties and to the class-ID result. A property change schedules a check after
 * a short sleep on a SwingWorker, while a class-ID change runs the check at once. The check is a
 * ladder: clicker-type errors disable the tabs; a non-RF class enables them; RF setup errors
 * disable them; a CLOSED or CLOSED_LOANER system then also needs an error-free class ID.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.type.SystemType;
import com.zalrivo.prs.gui.util.ChangeTracker;
import com.zalrivo.prs.gui.util.SwingWorker;
import com.jgoodies.validation.ValidationResultModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ClickerSetupManager
{
    private final PrsClass prsClass;
    private final EditPrsClassPanel editPrsClassPanel;
    /**
     * The three result models are taken from the sub-panels in createClickerSetupPanel and read
     * whenever the tab state is worked out.
     */
    private ValidationResultModel clickerTypeValidationResultModel;
    private ValidationResultModel rfSetupValidationResultModel;
    private ValidationResultModel prsClassIDvalidationResultModel;
    private ClickerSetupPanel clickerSetupPanel;


    public ClickerSetupManager(final PrsClass prsClass, EditPrsClassPanel editPrsClassPanel)
    {
        this.prsClass = prsClass;
        this.editPrsClassPanel = editPrsClassPanel;

        // The panels must be built first, because the listener below is registered on
        // prsClassIDvalidationResultModel, which is null until this call sets it.
        createClickerSetupPanel(prsClass);

        // Runs the first check after 250 ms, so the tabs are set for the class's starting values
        // without waiting for a change.
        updateClickerTypeWithDelay(250);

        // Add change listeners to specific fields of the PrsClass.  Whenever any of the fields change,
        // call update.

        // Clicker type
        final ChangeTracker clickerChangeTracker = new ChangeTracker();
        clickerChangeTracker.observe(prsClass, "prsRfClickerType");
        clickerChangeTracker.observe(prsClass, "cricketClickerType");
        clickerChangeTracker.observe(prsClass, "irClickerType");
        clickerChangeTracker.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                clickerChangeTracker.reset();
                // The shorter 100 ms delay applies to changes made while editing, and the check
                // restarts at the clicker-type step.
                updateClickerTypeWithDelay(100);
            }
        });

        // System type
        final ChangeTracker rfSetupChangeTracker = new ChangeTracker();
        rfSetupChangeTracker.observe(prsClass, "systemType");
        rfSetupChangeTracker.observe(prsClass, "broadcastName");
        rfSetupChangeTracker.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                rfSetupChangeTracker.reset();
                // System type and broadcast name only matter for RF classes, but the same full
                // check from the clicker-type step is scheduled.
                updateClickerTypeWithDelay(100);
            }
        });

        // A change in the class-ID result re-runs the checks in order, with no delay.
        prsClassIDvalidationResultModel.addPropertyChangeListener(ValidationResultModel.PROPERTYNAME_RESULT, new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                if (clickerTypeValidationResultModel.hasErrors())
                {
                    editPrsClassPanel.setEnabledNonClickerSetupTabs(false);
                }
                else
                {
                    updateClickerType();
                }
            }
        });

    }


    public ClickerSetupPanel getClickerSetupPanel()
    {
        return clickerSetupPanel;
    }


    // ----------------- Private methods -----------------

    private void createClickerSetupPanel(PrsClass prsClass)
    {
        ClickerTypePanel clickerTypePanel = new ClickerTypePanel(prsClass);
        clickerTypeValidationResultModel = clickerTypePanel.getValidationResultModel();

        RfSetupPanel rfSetupPanel = new RfSetupPanel(prsClass);
        rfSetupValidationResultModel = rfSetupPanel.getValidationResultModel();

        PrsClassIDPanel prsClassIdPanel = new PrsClassIDPanel(prsClass);
        prsClassIDvalidationResultModel = prsClassIdPanel.getValidationResultModel();
        
        clickerSetupPanel = new ClickerSetupPanel(clickerTypePanel, rfSetupPanel, prsClassIdPanel);
    }

    /**
     * Based on Clicker Type selection, update remaining tabs/panes
     * after waiting the given number of milliseconds.
     */
    private void updateClickerTypeWithDelay(final int millis)
    {
        // construct only sleeps and returns null, and finished then runs the check; an interrupt
        // just ends the wait early, and the check still runs.
        SwingWorker worker = new SwingWorker("ClickerSetupManager.updateClickerTypeWithDelay")
        {
            public Object construct()
            {
                try
                {
                    Thread.sleep(millis);
                }
                catch (InterruptedException e)
                {
                }
                return null;
            }

            public void finished()
            {
                if (clickerTypeValidationResultModel.hasErrors())
                {
                    editPrsClassPanel.setEnabledNonClickerSetupTabs(false);
                }
                else
                {
                    updateClickerType();
                }
            }
        };
        worker.start();
    }

    // Based on Clicker Type selection, update remaining tabs/panes
    private void updateClickerType()
    {
        // Non-RF clickers need no RF setup or class ID, so their tabs are enabled without checking
        // the other two result models.
        if (prsClass.isRfClickers())
        {
            if (rfSetupValidationResultModel.hasErrors())
            {
                editPrsClassPanel.setEnabledNonClickerSetupTabs(false);
            }
            else
            {
                updateSystemType();
            }
        }
        else
        {
            editPrsClassPanel.setEnabledNonClickerSetupTabs(true);
        }
    }

      // Based on system type selection, update remaining tabs/panes
    private void updateSystemType()
    {
        // Only the two closed system types rely on the class ID, so errors in it block the tabs
        // for those types alone.
        if (prsClass.getSystemType() == SystemType.CLOSED || prsClass.getSystemType() == SystemType.CLOSED_LOANER)
        {
            if (prsClassIDvalidationResultModel.hasErrors())
            {
                editPrsClassPanel.setEnabledNonClickerSetupTabs(false);
            }
            else
            {
                editPrsClassPanel.setEnabledNonClickerSetupTabs(true);
            }
        }
        else
        {
            editPrsClassPanel.setEnabledNonClickerSetupTabs(true);
        }
    }   
}
