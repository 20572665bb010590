#!/usr/bin/env python3
"""Stand-in for the Mobi device manager and one Mobi tablet, on loopback.

Device manager, TCP 127.0.0.1:9999: to each client it sends the service list
    <service-list><service id="1" type="Mobi"/></service-list>
reads its subscription <subscribe service-id="1" port="<client's UDP port>"/> and confirms it with
    <confirm type="0" port="12322"/>
Tablet, UDP 127.0.0.1:12322: shows each datagram PRS sends (report screen commands) in hex, and
sends each command typed on standard input to the subscribed client:
    next-report  previous-report  next-page  previous-page
(as <next-mobi-report/> and so on). End of input (Ctrl-D) stops it.

Usage: python3 mobi_device.py
"""
import re
import socket
import sys
import threading

TABLET_PORT = 12322
client = {'port': None}

tablet = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
tablet.bind(('127.0.0.1', TABLET_PORT))
manager = socket.socket(socket.AF_INET, socket.SOCK_STREAM)
manager.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
manager.bind(('127.0.0.1', 9999))
manager.listen(5)


def serve_manager():
    while True:
        conn, _ = manager.accept()
        try:
            conn.sendall(b'<service-list><service id="1" type="Mobi"/></service-list>')
            request = conn.recv(4096).decode('latin-1')
            port = re.search(r'port="(\d+)"', request)
            if port:
                print('subscription:', request, flush=True)
                client['port'] = int(port.group(1))
                conn.sendall(('<confirm type="0" port="%d"/>' % TABLET_PORT).encode())
        except OSError as e:
            print('device manager:', e, flush=True)
        finally:
            conn.close()


def show_reports():
    while True:
        data, sender = tablet.recvfrom(4096)
        print('report from %s: %s' % (sender[1], data.hex(' ')), flush=True)


threading.Thread(target=serve_manager, daemon=True).start()
threading.Thread(target=show_reports, daemon=True).start()
print('device manager on 127.0.0.1:9999, tablet on 127.0.0.1:%d' % TABLET_PORT, flush=True)
for typed in sys.stdin:
    command = typed.strip()
    if command in ('next-report', 'previous-report', 'next-page', 'previous-page') and client['port']:
        tablet.sendto(('<%s/>' % command.replace('-', '-mobi-', 1)).encode(), ('127.0.0.1', client['port']))
    else:
        print('not sent (no subscriber yet, or unknown command):', command, flush=True)
