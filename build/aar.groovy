// Build step (gmavenplus, generate-sources): Maven puts no AAR on a class path, so every resolved
// AAR is unpacked under target/aar (non-androidx ones jetified first), its classes.jar takes the
// artifact's place as a jar, and aapt then makes R and target/resources.ap_ from src/main/res and
// the res of every non-test AAR.
import com.android.tools.build.jetifier.core.config.ConfigParser
import com.android.tools.build.jetifier.processor.FileMapping
import com.android.tools.build.jetifier.processor.Processor
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

import java.util.zip.ZipFile

def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'
def processor = null

def unzip = { File zip, File dir ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def out = new File(dir, e.name)
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> os << z.getInputStream(e) }
        }
    }
}

def resDirs = []
def packages = []
def extra = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) {
        File source = a.file
        if (!a.groupId.startsWith('androidx')) {
            processor = processor ?: Processor.getField('Companion').get(null).createProcessor3(
                    ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
            source = new File(aarRoot, "${a.artifactId}-${a.version}-jetified.aar")
            aarRoot.mkdirs()
            processor.transform2([new FileMapping(a.file, source)] as Set, true, false)
        }
        unzip(source, dir)
        // aapt1 takes no <id name="x"/> in values: the same id as an item.
        new File(dir, 'res').with { res ->
            if (res.exists()) res.eachFileRecurse { f ->
                if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                    def text = f.text
                    def fixed = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    if (fixed != text) f.text = fixed
                }
            }
        }
    }
    def classes = new File(dir, 'classes.jar')
    if (classes.exists()) {
        a.file = classes
        a.artifactHandler = jarHandler
    }
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { jar ->
        def lib = new DefaultArtifact(a.groupId, "${a.artifactId}-${jar.name}", a.version, a.scope, 'jar', null, jarHandler)
        lib.file = jar
        extra << lib
    }
    def res = new File(dir, 'res')
    if (a.scope != 'test' && res.exists() && res.list().length > 0) {
        resDirs << res.absolutePath
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
}
project.artifacts.addAll(extra)

def rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
def command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
               '-M', new File(project.basedir, 'src/main/AndroidManifest.xml').path,
               '-S', new File(project.basedir, 'src/main/res').path]
resDirs.each { command += ['-S', it] }
command += ['-I', project.properties['framework.res'], '-J', rDir.path,
            '--extra-packages', packages.unique().join(':'), '-F', new File(target, 'resources.ap_').path]
def process = new ProcessBuilder(command).inheritIO().start()
if (process.waitFor() != 0) throw new IllegalStateException('aapt failed: ' + command.join(' '))
