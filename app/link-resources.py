#!/usr/bin/env python3
"""Links src/main/res with the resources of the AARs (libs/target/aar) into one resource apk and
writes R.java for the app's package and for every package named in r-packages.txt and in the AARs'
manifests, all with the same ids, and packs src/main/assets into that apk (Robolectric reads the assets
from it; it ignores android_merged_assets). Then tells Robolectric where the manifest and resources
are (com/android/tools/test_config.properties).

aapt2 links against Debian's framework-res.apk (API 29). The AARs name a few framework resources
that came later (android:attr/lStar, android:color/system_*): those are declared, with the ids that
android-all's android.R gives them, in a small extension apk built by aapt's -x, given as a second -I.
AAR resources that use <macro> (material), which this aapt2 does not know, get the macros expanded.

usage: link-resources.py AAR_DIR RES_DIR MANIFEST ANDROID_JAR PACKAGES_FILE OUT_DIR
"""
import os, re, shutil, subprocess, sys

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
aar_dir, res_dir, manifest, android_jar, packages_file, out = sys.argv[1:7]
work = os.path.join(out, "aapt")
os.makedirs(work, exist_ok=True)


def run(*cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode != 0:
        sys.exit("%s failed:\n%s%s" % (" ".join(cmd[:2]), r.stdout, r.stderr))
    return r.stdout


def framework_extension():
    """Framework resources of android.R (android-all) that framework-res.apk lacks, for linking only."""
    apk = os.path.join(work, "framework-ext.apk")
    if os.path.exists(apk):
        return apk
    have = set(re.findall(r"resource 0x[0-9a-f]+ (\w+/\S+)", run("aapt2", "dump", "resources", FRAMEWORK)))
    values = {"attr": '<attr name="%s"/>', "color": '<color name="%s">#00000000</color>',
              "dimen": '<dimen name="%s">0dp</dimen>', "integer": '<integer name="%s">0</integer>',
              "bool": '<bool name="%s">false</bool>', "string": '<string name="%s">%s</string>',
              "id": '<item type="id" name="%s"/>'}
    lines = []
    for rtype, form in values.items():
        for name, value in re.findall(r"public static final int (\w+) = (-?\d+);",
                                      run("javap", "-constants", "-cp", android_jar, "android.R$" + rtype)):
            if rtype + "/" + name not in have:
                lines.append(form % ((name, name) if rtype == "string" else name))
                lines.append('<public type="%s" name="%s" id="0x%08x"/>' % (rtype, name, int(value) & 0xffffffff))
    ext = os.path.join(work, "framework-ext")
    shutil.rmtree(ext, ignore_errors=True)
    os.makedirs(os.path.join(ext, "res", "values"))
    with open(os.path.join(ext, "res", "values", "public.xml"), "w") as f:
        f.write("<resources>\n%s\n</resources>\n" % "\n".join(lines))
    with open(os.path.join(ext, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    run("aapt", "package", "-f", "-x", "-M", os.path.join(ext, "AndroidManifest.xml"),
        "-S", os.path.join(ext, "res"), "-F", apk)
    return apk


def expand_macros(src, dst):
    """Copies a res folder, replacing each @macro/name by the macro's text and dropping the <macro> elements."""
    macros = {}
    for root, _, files in os.walk(src):
        for f in files:
            if f.endswith(".xml"):
                text = open(os.path.join(root, f), encoding="utf-8").read()
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    shutil.rmtree(dst, ignore_errors=True)
    for root, _, files in os.walk(src):
        target = os.path.join(dst, os.path.relpath(root, src))
        os.makedirs(target, exist_ok=True)
        for f in files:
            path = os.path.join(root, f)
            if not f.endswith(".xml"):
                shutil.copy(path, target)
                continue
            text = open(path, encoding="utf-8").read()
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
            text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
            open(os.path.join(target, f), "w", encoding="utf-8").write(text)


def aar_packages_and_zips():
    packages, zips = [], []
    for name in sorted(os.listdir(aar_dir)):
        aar = os.path.join(aar_dir, name)
        m = re.search(r'package="([^"]+)"', open(os.path.join(aar, "AndroidManifest.xml")).read())
        if m:
            packages.append(m.group(1))
        res = os.path.join(aar, "res")
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        z = os.path.join(work, "lib-%s.zip" % name)
        if not os.path.exists(z):
            if subprocess.run(["grep", "-rqs", "<macro ", res]).returncode == 0:
                expand_macros(res, os.path.join(work, "res-" + name))
                res = os.path.join(work, "res-" + name)
            run("aapt2", "compile", "--dir", res, "-o", z)
        zips.append(z)
    return packages, zips


ext = framework_extension()
packages, zips = aar_packages_and_zips()
packages += [l.strip() for l in open(packages_file) if l.strip() and not l.startswith("#")]
app_zip = os.path.join(work, "app.zip")
if os.path.isdir(res_dir):
    run("aapt2", "compile", "--dir", res_dir, "-o", app_zip)
    zips.append(app_zip)
assets = os.path.join(os.path.dirname(res_dir), "assets")
gen = os.path.join(out, "generated-sources", "r")
shutil.rmtree(gen, ignore_errors=True)
apk = os.path.join(work, "resources.ap_")
args = ["aapt2", "link", "-I", FRAMEWORK, "-I", ext, "--manifest", manifest, "-o", apk, "--java", gen,
        "--auto-add-overlay", "--extra-packages", ":".join(sorted(set(packages)))]
for z in zips:
    args += ["-R", z]
if os.path.isdir(assets):
    args += ["-A", assets]
run(*args)

props = os.path.join(out, "generated-test-resources", "com", "android", "tools")
os.makedirs(props, exist_ok=True)
with open(os.path.join(props, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\n" % os.path.abspath(manifest))
    f.write("android_resource_apk=%s\n" % os.path.abspath(apk))
    f.write("android_custom_package=%s\n" % re.search(r'package="([^"]+)"', open(manifest).read()).group(1))
