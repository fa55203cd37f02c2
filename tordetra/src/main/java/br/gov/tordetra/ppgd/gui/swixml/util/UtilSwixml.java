package br.gov.tordetra.ppgd.gui.swixml.util;

import javax.swing.JTree;

import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.view.arvore.FabricaArvoreDefinidaNoDescritor;

import java.util.ArrayList;
import java.util.List;

import org.jdom.input.DOMBuilder;
import org.swixml.SwingEngine;
import org.w3c.dom.Document;

/** Utilitários dos layouts swixml. */
public final class UtilSwixml {

	private UtilSwixml() {
	}

	/** A classe e os parâmetros de um carregador de validadores. */
	public static class DadosCarregador {

		private final String nomeClasse;
		private final String[] parametros;

		public DadosCarregador(String nomeClasse, String[] parametros) {
			this.nomeClasse = nomeClasse;
			this.parametros = parametros;
		}

		public String getNomeClasse() {
			return nomeClasse;
		}

		public String[] getParametros() {
			return parametros;
		}
	}

	/**
	 * Lê a especificação "pacote.Classe" ou "pacote.Classe(p1,p2)" de um carregador de
	 * validadores; os parâmetros perdem os brancos das pontas.
	 */
	public static DadosCarregador getDadosCarregador(String especificacao) {
		// A null specification yields an empty class name and no parameters.
		String texto = especificacao == null ? "" : especificacao.trim();
		int abre = texto.indexOf('(');
		if (abre < 0) {
			return new DadosCarregador(texto, new String[0]);
		}
		int fecha = texto.lastIndexOf(')');
		String nomeClasse = texto.substring(0, abre).trim();
		// A missing ")" takes the rest of the text, e.g. "a.B( x , y" gives "a.B" with "x" and
		// "y".
		String lista = texto.substring(abre + 1, fecha > abre ? fecha : texto.length()).trim();
		// "a.B()" gives no parameters rather than one empty one.
		if (lista.isEmpty()) {
			return new DadosCarregador(nomeClasse, new String[0]);
		}
		// split drops trailing empty parts, so "a.B(x,)" gives a single parameter.
		String[] partes = lista.split(",");
		for (int i = 0; i < partes.length; i++) {
			partes[i] = partes[i].trim();
		}
		return new DadosCarregador(nomeClasse, partes);
	}

	/**
	 * Renderiza com o SwingEngine o layout dado como documento DOM; devolve o componente raiz. A árvore
	 * de registros de um descritor (FabricaArvoreDefinidaNoDescritor) vira um JTree de NodoRegistro,
	 * com um ouvinte de seleção próprio (o primeiro, que quem a monta pode trocar pelo seu).
	 */
	public static Object montarComponente(Document documento, SwingEngine swingEngine) {
		// The records tree bypasses the SwingEngine.
		if (FabricaArvoreDefinidaNoDescritor.TAG_ARVORE.equals(documento.getDocumentElement().getTagName())) {
			JTree arvore = new JTree(EdicaoEscrituracao.criarNo(documento.getDocumentElement()));
			arvore.setRootVisible(false);
			arvore.setShowsRootHandles(true);
			// The selected path is scrolled into view.
			arvore.addTreeSelectionListener(evento -> arvore.scrollPathToVisible(evento.getPath()));
			return arvore;
		}
		try {
			// SwingEngine renders JDOM, so the DOM is converted first; any failure is rethrown
			// unchecked with its cause.
			org.jdom.Document jdom = new DOMBuilder().build(documento);
			return swingEngine.render(jdom);
		} catch (Exception e) {
			throw new IllegalStateException("Não foi possível montar o componente do layout", e);
		}
	}

	/**
	 * Quebra o texto da dica em linhas de no máximo palavrasPorLinha palavras, em HTML
	 * ("&lt;html&gt;...&lt;br&gt;...").
	 */
	public static String quebrarTooltip(String texto, int palavrasPorLinha) {
		if (texto == null) {
			return null;
		}
		// Runs of whitespace collapse to single spaces, e.g. five words at 2 per line give
		// "<html>a b<br>c d<br>e</html>".
		String[] palavras = texto.trim().split("\\s+");
		// A non-positive limit or short text returns the original, without HTML and without
		// escaping.
		if (palavrasPorLinha <= 0 || palavras.length <= palavrasPorLinha) {
			return texto;
		}
		List<String> linhas = new ArrayList<>();
		for (int i = 0; i < palavras.length; i += palavrasPorLinha) {
			StringBuilder linha = new StringBuilder();
			for (int j = i; j < Math.min(i + palavrasPorLinha, palavras.length); j++) {
				if (linha.length() > 0) {
					linha.append(' ');
				}
				// Escaped because the result is read as HTML.
				linha.append(palavras[j].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			}
			linhas.add(linha.toString());
		}
		return "<html>" + String.join("<br>", linhas) + "</html>";
	}
}
