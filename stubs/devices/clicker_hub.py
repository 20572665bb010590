#!/usr/bin/env python3
"""Stand-in for a clicker hub (an RF hub or an IR receiver) on a serial port.

It makes a pty and prints its path ("hub on /dev/pts/N"): name that path in PRS's Setup Hardware
(serial ports) and PRS opens it as the hub's serial port. It answers PRS's IDENTIFY with
HUB,<type>,<radio id>,<jump code>,<cricket join code>, shows every line PRS writes as "PRS> ...",
and sends each line typed on standard input to PRS as it is, for example:
    RESPONSE,123456,B       clicker 123456 answers B
    RESPONSE,123456,C,3     clicker 123456 answers C to question 3 (homework, self-paced)
    RESPONSE,123456,C,3,T1  the same, answering test T1 of the session's answer key
    JOIN,123456,7           clicker 123456 joins; this hub gave it bind id 7
    JOIN,123456,7,S42       the same, logged in with student ID S42 (its answers then carry it)
End of input (Ctrl-D) stops it.

Usage: python3 clicker_hub.py [RF|IR] [radio id] [jump code] [cricket join code]
"""
import os
import pty
import re
import sys
import threading
import tty

identity = sys.argv[1:5] + ['RF', 'HUB1', 'J1', 'C1'][len(sys.argv[1:5]):]
master, slave = pty.openpty()
tty.setraw(slave)  # no echo, no line editing: bytes pass as they are
print('hub on', os.ttyname(slave), flush=True)


def from_prs():
    pending = b''
    while True:
        pending += os.read(master, 1024)
        *lines, pending = re.split(b'[\r\n]', pending)
        for line in filter(None, lines):
            text = line.decode('latin-1')
            print('PRS>', text, flush=True)
            if text == 'IDENTIFY':
                os.write(master, ('HUB,' + ','.join(identity) + '\r').encode('latin-1'))


threading.Thread(target=from_prs, daemon=True).start()
for typed in sys.stdin:
    os.write(master, (typed.strip() + '\r').encode('latin-1'))
