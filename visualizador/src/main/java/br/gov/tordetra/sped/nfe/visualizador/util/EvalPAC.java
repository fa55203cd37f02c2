package br.gov.tordetra.sped.nfe.visualizador.util;

import java.util.Vector;

import org.mozilla.javascript.ClassShutter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * Avalia FindProxyForURL(url, host) de um arquivo PAC com o Rhino. O Context fica aberto: quem
 * chama encerra com Context.exit().
 */
public class EvalPAC {

	/** Funções auxiliares do formato PAC; as de DNS usam java.net.InetAddress. */
	private static final String FUNCOES_PAC =
		"function isPlainHostName(h) { return h.indexOf('.') < 0; }\n"
		+ "function dnsDomainIs(h, d) { return h.length >= d.length && h.substring(h.length - d.length) == d; }\n"
		+ "function localHostOrDomainIs(h, hd) { return h == hd || hd.lastIndexOf(h + '.', 0) == 0; }\n"
		+ "function dnsResolve(h) { try { return String(java.net.InetAddress.getByName(h).getHostAddress()); } catch (e) { return null; } }\n"
		+ "function isResolvable(h) { return dnsResolve(h) != null; }\n"
		+ "function myIpAddress() { return meuIP; }\n"
		+ "function dnsDomainLevels(h) { return h.split('.').length - 1; }\n"
		+ "function convert_addr(ip) { var p = ip.split('.'); return ((p[0] << 24) | (p[1] << 16) | (p[2] << 8) | p[3]) >>> 0; }\n"
		+ "function isInNet(h, pat, mask) { var ip = /^\\d+\\.\\d+\\.\\d+\\.\\d+$/.test(h) ? h : dnsResolve(h); if (ip == null) return false;"
		+ " var m = convert_addr(mask); return ((convert_addr(ip) & m) >>> 0) == ((convert_addr(pat) & m) >>> 0); }\n"
		+ "function shExpMatch(s, exp) { exp = exp.replace(/\\./g, '\\\\.').replace(/\\*/g, '.*').replace(/\\?/g, '.'); return new RegExp('^' + exp + '$').test(s); }\n"
		+ "function weekdayRange() { return true; }\n"
		+ "function dateRange() { return true; }\n"
		+ "function timeRange() { return true; }\n";

	/** Classes Java visíveis ao script PAC: apenas o necessário para as funções de DNS. */
	private static final ClassShutter FILTRO_CLASSES = new ClassShutter() {
		public boolean visibleToScripts(String nomeClasse) {
			// Lookups of every other Java class are refused for the PAC script.
			return nomeClasse.equals("java.net.InetAddress")
				|| nomeClasse.equals("java.net.Inet4Address")
				|| nomeClasse.equals("java.net.Inet6Address")
				|| nomeClasse.equals("java.net.UnknownHostException")
				|| nomeClasse.equals("java.lang.String");
		}
	};

	private static EvalPAC unicaInstancia;
	private String ipAddress = "127.0.0.1";

	/**
	 * There is one shared instance, so setIPAddress changes myIpAddress() for every later
	 * evaluate.
	 */
	public static synchronized EvalPAC getInstance() {
		if (unicaInstancia == null) {
			unicaInstancia = new EvalPAC();
		}
		return unicaInstancia;
	}

	public void setIPAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * @param corpoPAC texto do arquivo PAC
	 * @param argumentos url e host
	 * @return o texto devolvido por FindProxyForURL, por exemplo "PROXY host:8080" ou "DIRECT"
	 */
	public String evaluate(String corpoPAC, Vector argumentos) {
		Context cx = Context.enter();
		// O Context fica aberto entre chamadas: o filtro só é definido na primeira.
		Context.ClassShutterSetter definidor = cx.getClassShutterSetter();
		if (definidor != null) {
			definidor.setClassShutter(FILTRO_CLASSES);
		}
		// A fresh scope is built on each call, so functions from an earlier PAC do not linger;
		// only the Context is reused.
		Scriptable escopo = cx.initStandardObjects();
		escopo.put("meuIP", escopo, ipAddress);
		cx.evaluateString(escopo, FUNCOES_PAC, "pac-util", 1, null);
		// This runs after the helpers, so a PAC defining a function of the same name replaces that
		// helper.
		cx.evaluateString(escopo, corpoPAC, "pac", 1, null);
		Function f = (Function) escopo.get("FindProxyForURL", escopo);
		// The elements of argumentos are passed in order as url and host.
		Object resultado = f.call(cx, escopo, escopo, argumentos.toArray());
		// An undefined result becomes "undefined" and null becomes "null".
		return Context.toString(resultado);
	}
}
