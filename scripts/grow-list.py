#!/usr/bin/env python3
"""Rewrites scripts/compile-list.txt with every file under src/main/java that compiles now.

It runs `mvn -q -B generate-sources` (R, BuildConfig, the AAR classes), then compiles all candidates at once with javac, drops each file javac reports an error in, and repeats
until what is left compiles cleanly. A file under stubs/ with an error is dropped too, and named: it
must not be committed until it compiles (the build compiles all of stubs/). Pieces named A.N.java and the files in scripts/compile-skip.txt
are never taken.
"""
import os, re, subprocess, sys, tempfile

root = subprocess.run(['git', 'rev-parse', '--show-toplevel'], capture_output=True, text=True).stdout.strip()
os.chdir(root)
subprocess.run(['mvn', '-q', '-B', 'generate-sources'], check=True)
with tempfile.NamedTemporaryFile('r') as cpfile:
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpfile.name], check=True)
    cp = cpfile.read().strip()
skip = set()
if os.path.exists('scripts/compile-skip.txt'):
    skip = {l.strip() for l in open('scripts/compile-skip.txt') if l.strip() and not l.startswith('#')}
cands = []
for d, _, fs in os.walk('src/main/java'):
    for f in fs:
        rel = os.path.relpath(os.path.join(d, f), 'src/main/java')
        if f.endswith('.java') and not re.search(r'\.\d+\.java$', f) and not any(rel.startswith(s) for s in skip):
            cands.append(rel)
stubs = {os.path.join(d, f) for d, _, fs in os.walk('stubs') for f in fs if f.endswith('.java')}
gen = [os.path.join(d, f) for d, _, fs in os.walk('target/generated-sources/aapt') for f in fs if f.endswith('.java')]
cands = set(cands)
while True:
    with tempfile.TemporaryDirectory() as tmp:
        with open(tmp + '/files', 'w') as fl:
            fl.write('\n'.join(['src/main/java/' + c for c in sorted(cands)] + sorted(stubs) + gen))
        r = subprocess.run(['javac', '-J-Xmx4g', '-nowarn', '-proc:none', '-source', '1.8', '-target', '1.8',
                            '-Xlint:-options', '-encoding', 'UTF-8', '-Xmaxerrs', '100000',
                            '-XDshould-stop.ifError=FLOW', '-extdirs', 'target/aar/ext', '-cp', cp,
                            '-d', tmp + '/c', '-sourcepath', '', '@' + tmp + '/files'],
                           capture_output=True, text=True)
    bad = set(re.findall(r'^src/main/java/(\S+?\.java):\d+: error', r.stdout + r.stderr, re.M))
    badstubs = set(re.findall(r'^(stubs/\S+?\.java):\d+: error', r.stdout + r.stderr, re.M))
    if re.search(r'^target/\S+?\.java:\d+: error', r.stdout + r.stderr, re.M):
        sys.exit('errors in generated sources')
    for f in badstubs:
        print('stub with errors, not to be committed yet: ' + f)
    stubs -= badstubs
    bad |= badstubs
    print('%d candidates, %d with errors' % (len(cands), len(bad)))
    if os.environ.get('GROW_VERBOSE'): print(sorted(bad))
    if not bad:
        break
    cands -= bad
with open('scripts/compile-list.txt', 'w') as f:
    f.write('# Files under src/main/java that javac takes, one a line (scripts/grow-list.py writes it; see README).\n')
    f.write(''.join(c + '\n' for c in sorted(cands)))
print('%d files compile' % len(cands))
