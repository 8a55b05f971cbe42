#!/usr/bin/env python3
"""Rewrites scripts/compile-list.txt with every file under src/main/java that compiles now.

Run after `mvn -q -B generate-sources` (it needs target/generated-sources/aapt and target/aar/ext).
It compiles all candidates at once with javac, drops each file javac reports an error in, and repeats
until what is left compiles cleanly. Pieces named A.N.java and the files in scripts/compile-skip.txt
are never taken.
"""
import os, re, subprocess, sys, tempfile

root = subprocess.run(['git', 'rev-parse', '--show-toplevel'], capture_output=True, text=True).stdout.strip()
os.chdir(root)
cp = subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=/dev/stdout'],
                    capture_output=True, text=True).stdout.strip().splitlines()[-1]
skip = set()
if os.path.exists('scripts/compile-skip.txt'):
    skip = {l.strip() for l in open('scripts/compile-skip.txt') if l.strip() and not l.startswith('#')}
cands = []
for d, _, fs in os.walk('src/main/java'):
    for f in fs:
        rel = os.path.relpath(os.path.join(d, f), 'src/main/java')
        if f.endswith('.java') and not re.search(r'\.\d+\.java$', f) and not any(rel.startswith(s) for s in skip):
            cands.append(rel)
extra = [os.path.join(d, f) for top in ('stubs', 'target/generated-sources/aapt') if os.path.isdir(top)
         for d, _, fs in os.walk(top) for f in fs if f.endswith('.java')]
cands = set(cands)
while True:
    with tempfile.TemporaryDirectory() as tmp:
        with open(tmp + '/files', 'w') as fl:
            fl.write('\n'.join(['src/main/java/' + c for c in sorted(cands)] + extra))
        r = subprocess.run(['javac', '-J-Xmx4g', '-nowarn', '-proc:none', '-source', '1.8', '-target', '1.8',
                            '-Xlint:-options', '-encoding', 'UTF-8', '-Xmaxerrs', '100000',
                            '-XDshould-stop.ifError=FLOW', '-extdirs', 'target/aar/ext', '-cp', cp,
                            '-d', tmp + '/c', '-sourcepath', '', '@' + tmp + '/files'],
                           capture_output=True, text=True)
    bad = set(re.findall(r'^src/main/java/(\S+?\.java):\d+: error', r.stdout + r.stderr, re.M))
    other = re.findall(r'^((?:stubs|target)\S+?\.java):\d+: error.*', r.stdout + r.stderr, re.M)
    if other:
        sys.exit('errors outside src/main/java: %s' % other[:5])
    print('%d candidates, %d with errors' % (len(cands), len(bad)))
    if not bad:
        break
    cands -= bad
with open('scripts/compile-list.txt', 'w') as f:
    f.write('# Files under src/main/java that javac takes, one a line (scripts/grow-list.py writes it; see README).\n')
    f.write(''.join(c + '\n' for c in sorted(cands)))
print('%d files compile' % len(cands))
