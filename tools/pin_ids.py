#!/usr/bin/env python3
"""Writes values/public.xml and values/ids.xml into OUT, pinning each resource under RES to the id
that the tracked R.java gives it, so that aapt keeps those numeric ids.
Usage: pin_ids.py R.java RES OUT"""
import os, re, sys
import xml.etree.ElementTree as ET

rjava, res, out = sys.argv[1:4]
ids, cls = {}, None
for line in open(rjava, encoding="utf-8"):
    m = re.search(r"class (\w+)", line)
    if m:
        cls = m.group(1)
        continue
    m = re.search(r"int (\w+) = (0x[0-9a-fA-F]+);", line)
    if m and cls != "styleable":
        ids[(cls, m.group(1))] = m.group(2)

present = set()
for folder in sorted(os.listdir(res)):
    kind = folder.split("-")[0]
    path = os.path.join(res, folder)
    for f in sorted(os.listdir(path)):
        if kind != "values":
            present.add((kind, f.split(".")[0]))
            continue
        for el in ET.parse(os.path.join(path, f)).getroot().iter():
            name, tag = el.get("name"), el.tag
            if not name:
                continue
            if tag in ("string-array", "integer-array"):
                tag = "array"
            elif tag == "item" and el.get("type"):
                tag = el.get("type")
            if tag in ("string", "color", "dimen", "array", "style", "attr", "id", "bool", "integer", "plurals"):
                present.add((tag, name))
for folder in ("layout",):
    for f in os.listdir(os.path.join(res, folder)) if os.path.isdir(os.path.join(res, folder)) else []:
        for m in re.finditer(r'@\+id/(\w+)', open(os.path.join(res, folder, f), encoding="utf-8").read()):
            present.add(("id", m.group(1)))

os.makedirs(os.path.join(out, "values"), exist_ok=True)
with open(os.path.join(out, "values", "public.xml"), "w", encoding="utf-8") as f:
    f.write("<resources>\n")
    for (kind, name), value in sorted(ids.items()):
        if (kind, name) in present or kind == "id":
            f.write(f'    <public type="{kind}" name="{name}" id="{value}"/>\n')
    f.write("</resources>\n")
with open(os.path.join(out, "values", "ids.xml"), "w", encoding="utf-8") as f:
    f.write("<resources>\n")
    for kind, name in sorted(ids):
        if kind == "id":
            f.write(f'    <item type="id" name="{name}"/>\n')
    f.write("</resources>\n")
