#!/usr/bin/env python3
"""Finds the largest closed set of main Java files that compiles: compiles every file (no source path),
drops each file with an error, and repeats until none is left. Links the resources with aapt into a
temporary folder first, so that several runs may go on at once.
Usage: tools/buildable.py [--pom] [--out FILE] [--show PREFIX]   (after `mvn -pl 001_com -am initialize`)
--pom writes the set as the includes of 001_com/pom.xml; --out writes the set (paths under src/main/java); --show prints the first-round errors of the files
under PREFIX (e.g. app/messaging)."""
import argparse, glob, os, re, subprocess, tempfile
ap = argparse.ArgumentParser()
ap.add_argument('--out'); ap.add_argument('--show'); ap.add_argument('--pom', action='store_true')
a = ap.parse_args()
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', '001_com'))
tmp = tempfile.mkdtemp()
os.makedirs(tmp + '/r')
aars = [d for d in sorted(glob.glob('target/aar/*')) if os.path.exists('target/aars/' + os.path.basename(d) + '.aar')]
res = sum((['-S', d + '/res'] for d in aars if os.path.isdir(d + '/res')), [])
pk = [re.search(r'package="([^"]+)"', open(d + '/AndroidManifest.xml').read()).group(1) for d in aars
      if os.path.exists(d + '/R.txt') and os.path.getsize(d + '/R.txt') > 0]
subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res'] + res +
               ['-I', '/usr/share/android-framework-res/framework-res.apk', '--extra-packages', ':'.join(pk + ['com.ixlalor.pingplacepicker']), '-J', tmp + '/r'], check=True)
cp = open('target/classpath.txt').read().strip() + ':target/aar-classes'
srcs = set(glob.glob('src/main/java/**/*.java', recursive=True) + glob.glob('../stubs/src/main/java/**/*.java', recursive=True))
gen = glob.glob(tmp + '/r/**/*.java', recursive=True)
first = True
while True:
    with open(tmp + '/srcs', 'w') as f:
        f.write('\n'.join(sorted(srcs) + gen))
    log = subprocess.run(['javac', '-nowarn', '-proc:none', '-implicit:none', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8',
                          '-d', tmp + '/c', '-cp', cp, '@' + tmp + '/srcs'], capture_output=True, text=True).stderr
    if first and a.show:
        for block in re.split(r'\n(?=\S+\.java:\d+: )', log):
            if a.show in block.split(':')[0]:
                print(block)
    first = False
    bad = {m for m in re.findall(r'^(\S+\.java):\d+: error', log, re.M)} & srcs
    print(len(srcs), 'files,', len(bad), 'with errors')
    if not bad:
        break
    srcs -= bad
# Tests: those that compile against the set (each test file alone, so one broken test drops only itself).
tests = set(glob.glob('src/test/java/**/*.java', recursive=True))
while tests:
    with open(tmp + '/tsrcs', 'w') as f:
        f.write('\n'.join(sorted(tests)))
    log = subprocess.run(['javac', '-nowarn', '-proc:none', '-implicit:none', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8',
                          '-d', tmp + '/t', '-cp', cp + ':target/test-classes:' + tmp + '/c', '@' + tmp + '/tsrcs'], capture_output=True, text=True).stderr
    bad = {m for m in re.findall(r'^(\S+\.java):\d+: error', log, re.M)} & tests
    if not bad:
        break
    tests -= bad
print(len(tests), 'test files compile')
if a.out:
    with open(a.out, 'w') as f:
        f.write('\n'.join(sorted(re.sub(r'^.*src/main/java/', '', s) for s in srcs)) + '\n')
if a.pom:
    pom = open('pom.xml').read()
    inc = '            <include>**/R.java</include>\n' + ''.join('            <include>%s</include>\n' % re.sub(r'^.*src/main/java/', '', s) for s in sorted(srcs))
    pom = re.sub(r'(<includes>\n).*?(\s*</includes>)', lambda m: m.group(1) + inc.rstrip('\n') + m.group(2), pom, flags=re.S)
    tinc = ''.join('            <testInclude>%s</testInclude>\n' % t.replace('src/test/java/', '') for t in sorted(tests)) or '            <testInclude>none</testInclude>\n'
    pom = re.sub(r'(<testIncludes>\n).*?(\s*</testIncludes>)', lambda m: m.group(1) + tinc.rstrip('\n') + m.group(2), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
