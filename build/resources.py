#!/usr/bin/env python3
"""Builds the Android resources with Debian's aapt for the Maven build (run in generate-sources).

1. Unpacks the AARs that the dependency plugin copied: their classes into target/classes (test-only ones
   into target/test-aar-classes), their res/ folders and packages for aapt.
2. Pins every resource of src/main/res at the id that the hand-written R.java files give it (public.xml).
3. Runs aapt; the R classes of the AAR packages go to target/generated-sources/r, the app's own R is dropped.
4. aapt1 wants attr as type 0x01 while the hand-written ids have anim there and attr at 0x04: anim is
   pinned at 0x04 and attr at 0x01, then the two type ids are swapped in resources.arsc, in every binary
   XML of the APK and in the generated R classes.
5. Writes com/android/tools/test_config.properties for Robolectric.
"""
import os, re, shutil, struct, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, "target"))
RES = os.path.join(ROOT, "src/main/res")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.dorvalia.screen.capture"
R_FILES = ["src/main/java/com/dorvalia/screen/capture/R.java", "src/main/java/com/dorvalia/common/R.java",
           "src/main/java/com/zenvivel/switchmodel/R.java", "src/main/java/com/px/dimen/R.java"]
SWAP = {0x01: 0x04, 0x04: 0x01}  # anim <-> attr


def unpack_aars():
    packages, res_dirs = [], []
    main_names = set()
    for kind, classes in (("main", os.path.join(TARGET, "classes")), ("test", os.path.join(TARGET, "test-aar-classes"))):
        folder = os.path.join(TARGET, "aars", kind)
        for aar in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
            if kind == "test" and aar in main_names:
                continue
            main_names.add(aar)
            out = os.path.join(TARGET, "aar", aar[:-4])
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(folder, aar)) as z:
                z.extractall(out)
            jars = [os.path.join(out, "classes.jar")]
            libs = os.path.join(out, "libs")
            jars += [os.path.join(libs, j) for j in os.listdir(libs)] if os.path.isdir(libs) else []
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF")])
            if kind == "main":
                res = os.path.join(out, "res")
                if os.path.isdir(res) and os.listdir(res):
                    res_dirs.append(res)
                    packages.append(ET.parse(os.path.join(out, "AndroidManifest.xml")).getroot().get("package"))
    return packages, res_dirs


def pinned_ids():
    """(type, R field name) -> id from the hand-written R.java files."""
    ids = {}
    for path in R_FILES:
        kind = None
        for line in open(os.path.join(ROOT, path), encoding="utf-8"):
            m = re.search(r"static final class (\w+)", line)
            if m:
                kind = m.group(1)
                continue
            m = re.search(r"public static int (\w+) = (\d+);", line)
            if m and kind:
                ids.setdefault((kind, m.group(1)), int(m.group(2)))
    return ids


def defined_resources(res):
    """(type, R field name) -> resource name for everything src/main/res defines; and ids made by @+id."""
    found, plus_ids = {}, set()
    for folder in os.listdir(res):
        kind = folder.split("-")[0]
        for name in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, name)
            if kind == "values":
                for el in ET.parse(path).getroot():
                    tag, rname = el.tag, el.get("name")
                    if tag == "public" or not rname:
                        continue
                    if tag == "declare-styleable":
                        for attr in el.iter("attr"):
                            if not attr.get("name").startswith("android:"):
                                found[("attr", attr.get("name"))] = attr.get("name")
                        continue
                    if tag == "item":
                        tag = el.get("type")
                    elif tag in ("string-array", "integer-array"):
                        tag = "array"
                    found[(tag, rname.replace(".", "_"))] = rname
            else:
                found[(kind, name.split(".")[0])] = name.split(".")[0]
                if name.endswith(".xml"):
                    plus_ids.update(re.findall(r"@\+id/(\w+)", open(path, encoding="utf-8").read()))
    for i in plus_ids:
        found.setdefault(("id", i), i)
    return found, plus_ids


def write_public(res_out):
    ids = pinned_ids()
    found, plus_ids = defined_resources(RES)
    lines, id_items = [], []
    for (kind, field), name in sorted(found.items()):
        rid = ids.get((kind, field))
        if rid is None:
            continue
        t = (rid >> 16) & 0xff
        rid = (rid & 0xff00ffff) | (SWAP.get(t, t) << 16)
        lines.append(f'  <public type="{kind}" name="{name}" id="0x{rid:08x}"/>')
        if kind == "id" and field in plus_ids:
            id_items.append(f'  <item type="id" name="{name}"/>')
    with open(os.path.join(res_out, "values", "zz_public.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n" + "\n".join(lines + id_items) + "\n</resources>\n")


def swap_ref(v):
    if v >> 24 == 0x7f and (v >> 16) & 0xff in SWAP:
        return (v & 0xff00ffff) | (SWAP[(v >> 16) & 0xff] << 16)
    return v


def patch_u32(buf, off):
    struct.pack_into("<I", buf, off, swap_ref(struct.unpack_from("<I", buf, off)[0]))


def patch_value(buf, off):
    """off points at a Res_value (size u16, res0 u8, dataType u8, data u32)."""
    if buf[off + 3] in (0x01, 0x02, 0x07, 0x08):
        patch_u32(buf, off + 4)


def chunks(buf, start, end):
    while start < end:
        ctype, hsize, size = struct.unpack_from("<HHI", buf, start)
        yield start, ctype, hsize, size
        start += size


def pool_string(buf, pool, i):
    hsize = struct.unpack_from("<H", buf, pool + 2)[0]
    flags, strings_start = struct.unpack_from("<II", buf, pool + 16)
    off = pool + strings_start + struct.unpack_from("<I", buf, pool + hsize + 4 * i)[0]
    if flags & 0x100:  # UTF-8: char count, byte count, bytes
        for _ in range(2):
            n, off = (((buf[off] & 0x7f) << 8 | buf[off + 1]), off + 2) if buf[off] & 0x80 else (buf[off], off + 1)
        return bytes(buf[off:off + n]).decode()
    n = struct.unpack_from("<H", buf, off)[0]
    return bytes(buf[off + 2:off + 2 + 2 * n]).decode("utf-16-le")


def swap_arsc(data):
    buf = bytearray(data)
    for pkg, ctype, hsize, size in chunks(buf, struct.unpack_from("<H", buf, 2)[0], len(buf)):
        if ctype != 0x0200:
            continue
        type_pool = pkg + struct.unpack_from("<I", buf, pkg + 8 + 4 + 256)[0]
        assert pool_string(buf, type_pool, 0) == "attr" and pool_string(buf, type_pool, 3) == "anim"
        offs = type_pool + struct.unpack_from("<H", buf, type_pool + 2)[0]
        a, b = struct.unpack_from("<II", buf, offs)[0], struct.unpack_from("<I", buf, offs + 12)[0]
        struct.pack_into("<I", buf, offs, b)
        struct.pack_into("<I", buf, offs + 12, a)
        for c, t, h, s in chunks(buf, pkg + hsize, pkg + size):
            if t in (0x0201, 0x0202):
                buf[c + 8] = SWAP.get(buf[c + 8], buf[c + 8])
            if t != 0x0201:
                continue
            count, entries = struct.unpack_from("<II", buf, c + 12)
            for i in range(count):
                o = struct.unpack_from("<I", buf, c + h + 4 * i)[0]
                if o == 0xFFFFFFFF:
                    continue
                e = c + entries + o
                esize, eflags = struct.unpack_from("<HH", buf, e)
                if eflags & 0x0001:
                    patch_u32(buf, e + 8)
                    for m in range(struct.unpack_from("<I", buf, e + 12)[0]):
                        patch_u32(buf, e + esize + 12 * m)
                        patch_value(buf, e + esize + 12 * m + 4)
                else:
                    patch_value(buf, e + esize)
    return bytes(buf)


def swap_xml(data):
    buf = bytearray(data)
    for c, t, h, s in chunks(buf, 8, len(buf)):
        if t == 0x0180:
            for off in range(c + h, c + s, 4):
                patch_u32(buf, off)
        elif t == 0x0102:
            ext = c + h
            start, asize, count = struct.unpack_from("<HHH", buf, ext + 8)
            for i in range(count):
                patch_value(buf, ext + start + asize * i + 12)
        elif t == 0x0104:
            patch_value(buf, c + h + 4)
    return bytes(buf)


def swap_apk(apk):
    tmp = apk + ".tmp"
    with zipfile.ZipFile(apk) as src, zipfile.ZipFile(tmp, "w") as dst:
        for info in src.infolist():
            data = src.read(info)
            if info.filename == "resources.arsc":
                data, info.compress_type = swap_arsc(data), zipfile.ZIP_STORED
            elif info.filename.endswith(".xml") and data[:2] == b"\x03\x00":
                data = swap_xml(data)
            dst.writestr(info, data)
    os.replace(tmp, apk)


def main():
    packages, res_dirs = unpack_aars()
    res_out = os.path.join(TARGET, "res")
    shutil.rmtree(res_out, ignore_errors=True)
    shutil.copytree(RES, res_out)
    os.makedirs(os.path.join(res_out, "values"), exist_ok=True)
    write_public(res_out)
    r_dir = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    apk = os.path.join(TARGET, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-S", res_out]
    for res in res_dirs:
        cmd += ["-S", res]
    cmd += ["-I", FRAMEWORK, "--extra-packages", ":".join(packages), "-J", r_dir, "-F", apk]
    subprocess.run(cmd, check=True)
    shutil.rmtree(os.path.join(r_dir, *APP_PACKAGE.split(".")))
    for folder, _, files in os.walk(r_dir):
        for name in files:
            path = os.path.join(folder, name)
            text = open(path, encoding="utf-8").read()
            text = re.sub(r"0x7f0([14])([0-9a-f]{4})", lambda m: "0x7f0%x%s" % (SWAP[int(m.group(1))], m.group(2)), text)
            open(path, "w", encoding="utf-8").write(text)
    swap_apk(apk)
    config = os.path.join(TARGET, "generated-test-resources", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={MANIFEST}\nandroid_resource_apk={apk}\nandroid_custom_package={APP_PACKAGE}\n")


if __name__ == "__main__":
    main()
