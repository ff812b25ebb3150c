#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the AARs and runs aapt once.

Usage: resources.py <project dir> <framework-res.apk>

1. Each AAR in target/aars is unpacked to target/aar/<name>; its classes.jar and libs/*.jar
   go into target/classes, so that they are on the compile and test class paths.
2. The res/ of each AAR whose R.txt is not empty is copied, with the three things aapt 1
   rejects mended: <id name=".."/>, a format= on an android: attribute, and an @id/ used
   before it is declared (a values/ids.xml of every id in the R.txt files, as the last -S).
3. One aapt run makes R (final ids) for the app, cn.velmeria.doctorlibrary and each library
   package, and target/resources.ap_ for Robolectric.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP_PACKAGE = "cn.velmeria.hospital.doctor"
EXTRA_OWN_PACKAGES = ["cn.velmeria.doctorlibrary"]

base, framework = sys.argv[1], sys.argv[2]
target = os.path.join(base, "target")
aar_dir = os.path.join(target, "aars")
unpacked = os.path.join(target, "aar")
classes = os.path.join(target, "classes")
r_out = os.path.join(target, "generated-sources", "r")
os.makedirs(classes, exist_ok=True)


def unpack_jar(jar):
    with zipfile.ZipFile(jar) as z:
        for info in z.infolist():
            if info.is_dir() or info.filename.startswith("META-INF/"):
                continue
            out = os.path.join(classes, info.filename)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with z.open(info) as src, open(out, "wb") as dst:
                dst.write(src.read())


def fix_values(text):
    text = re.sub(r"<id\s+name=(\"[^\"]+\")\s*/>", r'<item type="id" name=\1/>', text)
    text = re.sub(r"(<attr\s+name=\"android:[^\"]+\")\s+format=\"[^\"]*\"", r"\1", text)
    text = re.sub(r"<attr\s+format=\"[^\"]*\"\s+(name=\"android:[^\"]+\")", r"<attr \1", text)
    return text


res_dirs, packages, ids = [], [], set()
for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
    if not name.endswith(".aar"):
        continue
    aar = os.path.join(aar_dir, name)
    dest = os.path.join(unpacked, name[:-4])
    stamp = os.path.join(classes, ".aars", name)
    if not os.path.exists(stamp):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        jars = [os.path.join(dest, "classes.jar")]
        libs = os.path.join(dest, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                unpack_jar(jar)
        res = os.path.join(dest, "res")
        if os.path.isdir(res):
            for root, _, files in os.walk(res):
                for f in files:
                    if f.endswith(".xml") and os.path.basename(root).startswith("values"):
                        p = os.path.join(root, f)
                        with open(p, encoding="utf-8") as fh:
                            text = fh.read()
                        fixed = fix_values(text)
                        if fixed != text:
                            with open(p, "w", encoding="utf-8") as fh:
                                fh.write(fixed)
        os.makedirs(os.path.dirname(stamp), exist_ok=True)
        open(stamp, "w").close()
    rtxt = os.path.join(dest, "R.txt")
    if not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
        continue
    with open(rtxt) as fh:
        for line in fh:
            parts = line.split()
            if len(parts) >= 3 and parts[0] == "int" and parts[1] == "id":
                ids.add(parts[2])
    with open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8") as fh:
        package = re.search(r'package="([^"]+)"', fh.read()).group(1)
    if package not in packages:
        packages.append(package)
    if os.path.isdir(os.path.join(dest, "res")):
        res_dirs.append(os.path.join(dest, "res"))

ids_res = os.path.join(target, "aar-ids")
os.makedirs(os.path.join(ids_res, "values"), exist_ok=True)
with open(os.path.join(ids_res, "values", "ids.xml"), "w") as fh:
    fh.write("<resources>\n")
    for i in sorted(ids):
        fh.write(f'    <item type="id" name="{i}"/>\n')
    fh.write("</resources>\n")

shutil.rmtree(r_out, ignore_errors=True)
os.makedirs(r_out)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
       "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"),
       "-S", os.path.join(base, "src", "main", "res")]
for d in res_dirs + [ids_res]:
    cmd += ["-S", d]
cmd += ["-I", framework,
        "--extra-packages", ":".join(EXTRA_OWN_PACKAGES + packages),
        "-J", r_out, "-F", os.path.join(target, "resources.ap_")]
subprocess.run(cmd, check=True)

