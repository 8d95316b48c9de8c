#!/usr/bin/env python3
"""Builds the Android resources with Debian's aapt (run by Maven in generate-sources).

1. Unpacks each AAR (target/aar/*.aar) and puts its classes.jar into target/classes.
2. Rewrites `<id name="x"/>` in AAR values files, which this aapt rejects, to `<item type="id" .../>`.
3. Writes target/res-gen/values/public.xml, which pins every resource that src/main/res defines to
   its id in the given R.java, and ids.xml, which defines every R.id name.
4. Links src/main/res with the AARs' res into target/app.ap_ and writes the libraries' R classes
   into target/generated-sources/r (the app's own R is the given R.java).
"""
import glob, os, re, shutil, subprocess, zipfile
import xml.etree.ElementTree as ET

PKG = "prirara.softwareupdate.appupdatechecker.systemupdater"
RES = "src/main/res"
GEN = "target/res-gen"
R_JAVA = "src/main/java/" + PKG.replace(".", "/") + "/R.java"

aars = []
for aar in sorted(glob.glob("target/aar/*.aar")):
    d = aar[:-4]
    shutil.rmtree(d, ignore_errors=True)
    zipfile.ZipFile(aar).extractall(d)
    aars.append(d)
    jar = os.path.join(d, "classes.jar")
    if os.path.exists(jar):
        zipfile.ZipFile(jar).extractall("target/classes")
    for values in glob.glob(os.path.join(d, "res", "values*", "*.xml")):
        text = open(values, encoding="utf-8").read()
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        if fixed != text:
            open(values, "w", encoding="utf-8").write(fixed)

# The ids of the given R.java, by type.
given = {}
kind = None
for line in open(R_JAVA, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
    m = re.match(r"\s*public static int (\w+) = (\d+);", line)
    if m and kind != "styleable":
        given.setdefault(kind, {})[m.group(1)] = int(m.group(2))

# What src/main/res defines.
defined = set()
for path in glob.glob(os.path.join(RES, "*", "*")):
    folder = os.path.basename(os.path.dirname(path)).split("-")[0]
    name = os.path.basename(path).split(".")[0]
    if folder != "values":
        defined.add((folder, name))
        continue
    for el in ET.parse(path).getroot():
        tag = el.tag
        if tag == "item":
            tag = el.get("type")
        elif tag in ("string-array", "integer-array"):
            tag = "array"
        elif tag == "declare-styleable":
            defined.update(("attr", a.get("name")) for a in el if a.tag == "attr")
            continue
        defined.add((tag, el.get("name").replace(".", "_")))

shutil.rmtree(GEN, ignore_errors=True)
os.makedirs(GEN + "/values")
with open(GEN + "/values/ids.xml", "w") as f:
    f.write("<resources>\n")
    for name in given.get("id", {}):
        f.write('  <item type="id" name="%s"/>\n' % name)
    f.write("</resources>\n")
defined.update(("id", name) for name in given.get("id", {}))
with open(GEN + "/values/public.xml", "w") as f:
    f.write("<resources>\n")
    for kind, names in given.items():
        for name, value in names.items():
            if (kind, name) in defined:
                if kind == "style":
                    name = name.replace("_", ".")
                f.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, value))
    f.write("</resources>\n")

packages = []
for d in aars:
    manifest = os.path.join(d, "AndroidManifest.xml")
    if os.path.isdir(os.path.join(d, "res")) and os.path.exists(manifest):
        packages.append(re.search(r'package="([^"]+)"', open(manifest).read()).group(1))
os.makedirs("target/generated-sources/r", exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "-M", "src/main/AndroidManifest.xml",
       "-I", "/usr/share/android-framework-res/framework-res.apk",
       "-S", RES, "-S", GEN]
for d in aars:
    if os.path.isdir(os.path.join(d, "res")):
        cmd += ["-S", os.path.join(d, "res")]
cmd += ["--auto-add-overlay", "-J", "target/generated-sources/r", "-F", "target/app.ap_"]
if packages:
    cmd += ["--extra-packages", ":".join(packages)]
subprocess.run(cmd, check=True)
# The app's own R is the given R.java.
shutil.rmtree("target/generated-sources/r/" + PKG.replace(".", "/"), ignore_errors=True)
# The merged manifest that Robolectric reads.
shutil.copy("src/main/AndroidManifest.xml", "target/AndroidManifest.xml")

# The stand-in server's key (stubs/server) and a truststore that trusts it, for the test JVM.
if not os.path.exists("target/stubs/truststore.p12"):
    os.makedirs("target/stubs", exist_ok=True)
    hosts = open("stubs/hosts").read().split("\n")
    names = [n for line in hosts if line and not line.startswith("#") for n in line.split()[1:]]
    keytool = ["keytool", "-storepass", "changeit", "-noprompt"]
    subprocess.run(keytool + ["-genkeypair", "-keystore", "target/stubs/keystore.p12", "-alias", "standin",
                              "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=standin",
                              "-ext", "SAN=" + ",".join("dns:" + n for n in names)], check=True)
    subprocess.run(keytool + ["-exportcert", "-keystore", "target/stubs/keystore.p12", "-alias", "standin",
                              "-file", "target/stubs/standin.crt"], check=True)
    subprocess.run(keytool + ["-importcert", "-keystore", "target/stubs/truststore.p12", "-alias", "standin",
                              "-file", "target/stubs/standin.crt"], check=True)
