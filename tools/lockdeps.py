#!/usr/bin/env python3
"""Dev-time tool: resolves aars/deps.txt into the LOCK block of aars/pom.xml.

Gradle-style: the highest version of each group:artifact wins, `[x]` ranges read as x, the type of each artifact is its POM's
<packaging> (aar or jar; pom-only artifacts bring their dependencies only). deps.txt lines: `g:a:v` (a root), `!g:a:v` (force
that version wherever it appears), `-g:a` (drop). Missing POMs are fetched with `mvn dependency:get`.
Run: python3 tools/lockdeps.py aars/deps.txt aars/pom.xml
"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

REPO = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"


def pom_path(g, a, v):
    return os.path.join(REPO, *g.split("."), a, v, f"{a}-{v}.pom")


def fetch(gavs):
    def one(gav):
        subprocess.run(["mvn", "-q", "dependency:get", f"-Dartifact={gav[0]}:{gav[1]}:{gav[2]}:pom", "-Dtransitive=false"],
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL, cwd="/tmp")
    with ThreadPoolExecutor(8) as ex:
        list(ex.map(one, gavs))


def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((1, int(p), ""))
        else:
            out.append((0, 0, p))  # qualifiers (alpha, beta, rc) sort below numbers
    return out


def text(el, tag):
    c = el.find(NS + tag)
    return c.text.strip() if c is not None and c.text else None


class Missing(Exception):
    failed = set()

    def __init__(self, key):
        self.key = key


class Pom:
    cache = {}

    @classmethod
    def load(cls, g, a, v):
        key = (g, a, v)
        if key in cls.cache:
            return cls.cache[key]
        path = pom_path(g, a, v)
        if not os.path.exists(path):
            if key in Missing.failed:
                raise FileNotFoundError(f"{g}:{a}:{v}")
            raise Missing(key)
        cls.cache[key] = p = Pom(ET.parse(path).getroot(), g, a, v)
        return p

    def __init__(self, root, g, a, v):
        self.root, self.g, self.a, self.v = root, g, a, v
        par = root.find(NS + "parent")
        self.parent = None
        if par is not None:
            self.parent = Pom.load(text(par, "groupId"), text(par, "artifactId"), text(par, "version"))
        self.packaging = text(root, "packaging") or "jar"
        self.props = dict(self.parent.props) if self.parent else {}
        pe = root.find(NS + "properties")
        if pe is not None:
            for c in pe:
                self.props[c.tag.replace(NS, "")] = (c.text or "").strip()
        self.props.update({"project.groupId": g, "project.version": v, "project.artifactId": a, "pom.version": v,
                           "version": v, "groupId": g})
        self.managed = dict(self.parent.managed) if self.parent else {}
        dm = root.find(NS + "dependencyManagement/" + NS + "dependencies")
        if dm is not None:
            for d in dm:
                dg, da, dv = self.sub(text(d, "groupId")), self.sub(text(d, "artifactId")), self.sub(text(d, "version"))
                if text(d, "scope") == "import":
                    try:
                        self.managed.update(Pom.load(dg, da, strip_range(dv)).managed)
                    except (FileNotFoundError, Missing):
                        pass
                elif dv:
                    self.managed[(dg, da)] = dv

    def sub(self, s):
        if s is None:
            return None
        for _ in range(5):
            s2 = re.sub(r"\$\{([^}]+)\}", lambda m: self.props.get(m.group(1), m.group(0)), s)
            if s2 == s:
                break
            s = s2
        return s

    def deps(self):
        out = []
        de = self.root.find(NS + "dependencies")
        if de is None:
            return out
        for d in de:
            scope = text(d, "scope") or "compile"
            if scope not in ("compile", "runtime") or (text(d, "optional") or "false") == "true":
                continue
            dg, da = self.sub(text(d, "groupId")), self.sub(text(d, "artifactId"))
            dv = self.sub(text(d, "version")) or self.managed.get((dg, da))
            if dv is None or "unspecified" in dv:
                dv = None
            out.append((dg, da, strip_range(dv) if dv else None))
        return out


def strip_range(v):
    if v and v[0] in "[(":
        inner = v[1:-1].split(",")
        return (inner[0] or inner[-1]).strip()
    return v


def main(deps_txt, pom_xml):
    roots, forced, dropped = [], {}, set()
    for line in open(deps_txt):
        line = line.split("#")[0].strip()
        if not line:
            continue
        if line[0] == "!":
            g, a, v = line[1:].split(":")
            forced[(g, a)] = v
        elif line[0] == "-":
            dropped.add(tuple(line[1:].split(":")))
        else:
            g, a, v = line.split(":")
            roots.append((g, a, v))
    chosen = {}
    for g, a, v in roots:
        chosen[(g, a)] = forced.get((g, a), v)
    while True:
        before = dict(chosen)
        missing = set()
        stack = [(g, a) for g, a, _ in roots]
        visited = set()
        while stack:
            ga = stack.pop()
            if ga in visited or ga in dropped:
                continue
            visited.add(ga)
            try:
                deps = Pom.load(ga[0], ga[1], chosen[ga]).deps()
            except Missing as m:
                missing.add(m.key)
                continue
            except FileNotFoundError as e:
                print(f"NOT SERVED: {e}", file=sys.stderr)
                continue
            for dg, da, dv in deps:
                k = (dg, da)
                if k in dropped:
                    continue
                dv = forced.get(k, dv or chosen.get(k))
                if dv is None:
                    continue
                if k not in chosen or (k not in forced and vkey(dv) > vkey(chosen[k])):
                    chosen[k] = dv
                    visited.discard(k)
                stack.append(k)
        if missing:
            print(f"fetching {len(missing)} POMs", file=sys.stderr)
            fetch(sorted(missing))
            Missing.failed |= {k for k in missing if not os.path.exists(pom_path(*k))}
            continue
        if chosen == before:
            break
    used = sorted(k for k in chosen if k in visited)
    lines = []
    for g, a in used:
        v = chosen[(g, a)]
        pack = Pom.load(g, a, v).packaging
        if pack == "pom":
            continue
        typ = "aar" if pack == "aar" else "jar"
        lines.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                     + (f"<type>{typ}</type>" if typ == "aar" else "")
                     + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    src = open(pom_xml).read()
    block = "<!-- LOCK begin (tools/lockdeps.py) -->\n" + "\n".join(lines) + "\n    <!-- LOCK end -->"
    src = re.sub(r"<!-- LOCK begin.*?<!-- LOCK end -->", lambda m: block, src, flags=re.S)
    open(pom_xml, "w").write(src)
    print(f"{len(lines)} artifacts locked ({sum('<type>aar' in l for l in lines)} aars)")


if __name__ == "__main__":
    main(*sys.argv[1:3])
