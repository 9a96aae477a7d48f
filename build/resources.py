#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Unpacks the AARs that maven-dependency-plugin copied into target/aars: each classes.jar
   (and libs/*.jar) into target/classes; each res/ stays in target/aar/<name>, with the few rewrites
   Debian's aapt (v1) needs.
2. Runs aapt once: R classes of the app and of the libraries, and target/resources.ap_,
   which Robolectric reads through com/android/tools/test_config.properties.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# Their R classes are committed with pinned ids (src/main/res/values/public.xml).
COMMITTED_R = {"androidx.cardview"}


def rewrite_values(text):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    return "\n".join(l for l in text.split("\n") if "android:lStar" not in l)


def unpack_aars(target):
    aars = os.path.join(target, "aars")
    classes = os.path.join(target, "classes")
    packages, res_dirs = [], []
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not name.endswith(".aar"):
            continue
        stem = name[:-4]
        out = os.path.join(target, "aar", stem)
        if not os.path.exists(os.path.join(out, ".done")):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(aars, name)) as z:
                z.extractall(out)
            for jar in [os.path.join(out, "classes.jar")] + [
                    os.path.join(out, "libs", j) for j in os.listdir(os.path.join(out, "libs"))
                    if j.endswith(".jar")] if os.path.isdir(os.path.join(out, "libs")) else [
                    os.path.join(out, "classes.jar")]:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes, [m for m in z.namelist() if not m.startswith("META-INF") or m.endswith(".kotlin_module")])
            res = os.path.join(out, "res")
            if os.path.isdir(res):
                for root, _, files in os.walk(res):
                    for f in files:
                        p = os.path.join(root, f)
                        if f.endswith(".xml"):
                            with open(p, encoding="utf-8") as fh:
                                t = fh.read()
                            with open(p, "w", encoding="utf-8") as fh:
                                fh.write(rewrite_values(t))
            open(os.path.join(out, ".done"), "w").close()
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
            with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as fh:
                m = re.search(r'package="([^"]+)"', fh.read())
            if m and m.group(1) not in COMMITTED_R:
                packages.append(m.group(1))
    return packages, res_dirs


VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "bool": "bool",
               "integer": "integer", "style": "style", "attr": "attr", "array": "array",
               "string-array": "array", "integer-array": "array", "plurals": "plurals",
               "fraction": "fraction", "drawable": "drawable"}


def resource_types(res_dirs):
    """{type: a resource name of that type} over the given res folders."""
    found = {}
    for res in res_dirs:
        for folder in sorted(os.listdir(res)):
            kind = folder.split("-")[0]
            path = os.path.join(res, folder)
            if kind != "values":
                for f in sorted(os.listdir(path)):
                    found.setdefault(kind, f.split(".")[0])
                continue
            for f in sorted(os.listdir(path)):
                with open(os.path.join(path, f), encoding="utf-8") as fh:
                    text = fh.read()
                for tag, attrs in re.findall(r'<([a-z-]+)((?:\s+[\w:]+="[^"]*")*)\s*/?>', text):
                    name = re.search(r'\bname="([^"]+)"', attrs)
                    if not name or name.group(1).startswith("android:"):
                        continue
                    kind = re.search(r'\btype="([^"]+)"', attrs).group(1) if tag == "item" and "type=" in attrs else VALUE_TYPES.get(tag)
                    if kind:
                        found.setdefault(kind, name.group(1).replace(".", "_") if kind != "style" else name.group(1))
    return found


def pin_types(base, target, res_dirs):
    """Pins every resource type that src/main/res/values/public.xml does not pin, keeping 0x01
    empty: aapt v1 allows only attr there, and the committed R classes give attr 0x03."""
    with open(os.path.join(base, "src", "main", "res", "values", "public.xml"), encoding="utf-8") as fh:
        pinned = {t: int(i[4:6], 16) for t, i in re.findall(r'type="(\w+)"[^>]*id="(0x\w+)"', fh.read())}
    wanted = {"animator": 2, "bool": 4, "interpolator": 0xa}
    used = set(pinned.values()) | {1}
    lines = []
    for kind, name in sorted(resource_types(res_dirs).items()):
        if kind in pinned:
            continue
        tid = wanted.get(kind)
        if tid is None or tid in used:
            tid = next(i for i in range(0x0c, 0x7f) if i not in used)
        used.add(tid)
        lines.append('  <public type="%s" name="%s" id="0x7f%02x0000"/>' % (kind, name, tid))
    out = os.path.join(target, "generated-res", "values")
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "public-types.xml"), "w", encoding="utf-8") as fh:
        fh.write("<resources>\n%s\n</resources>\n" % "\n".join(lines))
    return os.path.dirname(out)


def run_aapt(base, target, packages, res_dirs):
    gen = os.path.join(target, "generated-sources", "r")
    os.makedirs(gen, exist_ok=True)
    app_res = os.path.join(base, "src", "main", "res")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"),
           "-S", pin_types(base, target, [app_res] + res_dirs), "-S", app_res]
    for d in res_dirs:
        cmd += ["-S", d]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", gen, "--extra-packages", ":".join(sorted(set(packages))),
            "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(cmd, check=True)


def main():
    base, target = sys.argv[1], sys.argv[2]
    packages, res_dirs = unpack_aars(target)
    # material and appcompat override the libraries they build on
    order = ["material", "appcompat"]
    res_dirs.sort(key=lambda d: next((i for i, o in enumerate(order) if os.path.basename(os.path.dirname(d)).startswith(o)), len(order)))
    run_aapt(base, target, packages, res_dirs)


if __name__ == "__main__":
    main()
