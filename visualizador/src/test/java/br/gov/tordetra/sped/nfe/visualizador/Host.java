/*
 * Starts the viewer's Equinox framework inside the test JVM once and hands tests the viewer's
 * application bundle, whose classes they then create and call by reflection. iniciar clears the
 * test folder, picks a free port, and writes a settings file with the viewer's folders, the portal
 * URLs on that port, and a fresh random AES key and IV. It then boots the framework from
 * target/host with that file as plugin customization. portal starts PortalSubstituto from the same
 * settings, so both sides share port, key and IV, and it points this JVM's SSL trust store at the
 * portal's certificate.
 */
package br.gov.tordetra.sped.nfe.visualizador;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

import br.gov.tordetra.sped.nfe.visualizador.substitutos.PortalSubstituto;

/**
 * The viewer's Equinox host (target/host) started once in the test JVM, with the settings of a
 * plugin customization file written here: the viewer's folders under target/teste-host and the
 * portal stand-in's address, AES key and IV (random for each run). The viewer's classes live in
 * their bundles, so the tests reach them by reflection through the helpers below.
 */
final class Host {

	/**
	 * Absolute, so the settings file and framework areas stay valid whatever the current folder
	 * is.
	 */
	static final Path PASTA = new File("target/teste-host").getAbsoluteFile().toPath();
	static final Path CONFIGURACAO = PASTA.resolve("plugin_customization.ini");

	/**
	 * Cached application bundle; null until iniciar has run.
	 */
	private static Bundle app;

	private Host() {
	}

	/**
	 * synchronized so that concurrent tests start the framework only once.
	 */
	static synchronized Bundle app() throws Exception {
		if (app == null) {
			iniciar();
		}
		return app;
	}

	private static void iniciar() throws Exception {
		// Removes whatever a previous run left behind, including the repository and configuration
		// areas.
		deleta(PASTA.toFile());
		Files.createDirectories(PASTA);
		int porta;
		// Port 0 makes the OS pick a free port. The socket closes at once so the portal server can
		// bind that port later through the URL written below.
		try (ServerSocket s = new ServerSocket(0)) {
			porta = s.getLocalPort();
		}
		SecureRandom aleatorio = new SecureRandom();
		// 16 bytes give an AES-128 key and an IV one AES block long.
		byte[] chave = new byte[16];
		byte[] iv = new byte[16];
		aleatorio.nextBytes(chave);
		aleatorio.nextBytes(iv);
		String visualizador = PASTA.resolve("Visualizador").toString();
		// Each key is prefixed with the bundle symbolic name visualizador.app, as plugin
		// customization entries require. Both portal URLs use the same port, so one server handles
		// both paths.
		Files.writeString(CONFIGURACAO, "visualizador.app/pathVisualizador=" + visualizador + "\n"
				+ "visualizador.app/pathRepositorio=" + visualizador + "/repositorio\n"
				+ "visualizador.app/pathNFe=" + visualizador + "/repositorio/NFe\n"
				+ "visualizador.app/pathCTe=" + visualizador + "/repositorio/CTe\n"
				+ "visualizador.app/pathHtml=" + visualizador + "/html\n"
				+ "visualizador.app/urlPortalNFe=https://127.0.0.1:" + porta + "/wsVisualizador/wsVisualizador.asmx\n"
				+ "visualizador.app/urlPortalCTe=https://127.0.0.1:" + porta + "/wsVisualizadorCTe/wsVisualizador.asmx\n"
				+ "visualizador.app/portalChave=" + Base64.getEncoder().encodeToString(chave) + "\n"
				+ "visualizador.app/portalIv=" + Base64.getEncoder().encodeToString(iv) + "\n");

		File host = new File("target/host").getAbsoluteFile();
		Map<String, String> props = new HashMap<>();
		props.put("osgi.install.area", host.toURI().toString());
		props.put("osgi.configuration.area", PASTA.resolve("configuration").toUri().toString());
		props.put("osgi.instance.area", PASTA.resolve("workspace").toUri().toString());
		props.put("osgi.syspath", new File(host, "plugins").getPath());
		// Bundle list copied from the laid-out host's config.ini; it is null if that file has no
		// osgi.bundles entry.
		props.put("osgi.bundles", bundles(new File(host, "configuration/config.ini")));
		// ignoreApp keeps startup from running the application, and noShutdown keeps the framework
		// running after startup returns.
		props.put("eclipse.ignoreApp", "true");
		props.put("osgi.noShutdown", "true");
		props.put("eclipse.pluginCustomization", CONFIGURACAO.toString());
		EclipseStarter.setInitialProperties(props);
		BundleContext ctx = EclipseStarter.startup(new String[0], null);
		// If no bundle is named visualizador.app, app stays null and the next app() call runs
		// iniciar again.
		for (Bundle b : ctx.getBundles()) {
			if (b.getSymbolicName().equals("visualizador.app")) {
				app = b;
			}
		}
		// Stops the framework when the test JVM exits; any error there is dropped.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try {
				EclipseStarter.shutdown();
			} catch (Exception e) {
				// the JVM ends anyway
			}
		}));
	}

	/** The portal stand-in on the address of the settings, trusted by this JVM. */
	static PortalSubstituto portal(File documentos) throws Exception {
		// Ensures the settings file exists before the portal reads its URL, key and IV.
		app();
		PortalSubstituto portal = new PortalSubstituto(CONFIGURACAO.toFile(), documentos);
		portal.iniciar();
		// JSSE reads these properties when the default SSL context is first built, so they take
		// effect only if set before this JVM's first HTTPS use.
		System.setProperty("javax.net.ssl.trustStore", portal.getTrustStore().getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", PortalSubstituto.SENHA);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		return portal;
	}

	static String pacote(String classe) {
		return "br.gov.tordetra.sped.nfe.visualizador." + classe;
	}

	static Class<?> classe(String nome) throws Exception {
		return app().loadClass(pacote(nome));
	}

	/** A new instance of a viewer class, by the constructor taking as many arguments. */
	static Object novo(String classe, Object... args) throws Exception {
		// Takes the first public constructor whose arity and argument types fit. getConstructors
		// returns no fixed order, so if two overloads of equal arity both accept the arguments,
		// which one runs is not determined.
		for (java.lang.reflect.Constructor<?> c : classe(classe).getConstructors()) {
			if (c.getParameterCount() == args.length && aceita(c.getParameterTypes(), args)) {
				return c.newInstance(args);
			}
		}
		throw new NoSuchMethodException(classe);
	}

	static Object chama(Object alvo, String metodo, Object... args) throws Exception {
		return chamaEm(alvo.getClass(), alvo, metodo, args);
	}

	static Object estatico(String classe, String metodo, Object... args) throws Exception {
		return chamaEm(classe(classe), null, metodo, args);
	}

	/** Calls a method, private ones included, by name and argument count. */
	static Object chamaEm(Class<?> classe, Object alvo, String metodo, Object... args) throws Exception {
		// Searches the declared methods of the class and then of each superclass, so private and
		// inherited methods are both found; the first method matching name, arity and types is
		// invoked.
		for (Class<?> c = classe; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(metodo) && m.getParameterCount() == args.length && aceita(m.getParameterTypes(), args)) {
					m.setAccessible(true);
					return m.invoke(alvo, args);
				}
			}
		}
		throw new NoSuchMethodException(metodo);
	}

	/**
	 * Looks only at fields declared by the runtime class itself; inherited fields are not found.
	 */
	static void campo(Object alvo, String nome, Object valor) throws Exception {
		Field f = alvo.getClass().getDeclaredField(nome);
		f.setAccessible(true);
		f.set(alvo, valor);
	}

	/**
	 * Null arguments fit any parameter, and primitive parameters are not checked here; a wrong
	 * boxed type then fails inside invoke.
	 */
	private static boolean aceita(Class<?>[] tipos, Object[] args) {
		for (int i = 0; i < tipos.length; i++) {
			if (args[i] != null && !tipos[i].isPrimitive() && !tipos[i].isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	private static String bundles(File configIni) throws Exception {
		Properties p = new Properties();
		try (Reader r = Files.newBufferedReader(configIni.toPath())) {
			p.load(r);
		}
		return p.getProperty("osgi.bundles");
	}

	/**
	 * Works depth first so each folder is already empty when its own delete runs; a delete that
	 * fails leaves the file silently in place.
	 */
	static void deleta(File f) {
		File[] filhos = f.listFiles();
		if (filhos != null) {
			for (File filho : filhos) {
				deleta(filho);
			}
		}
		f.delete();
	}
}
