package br.gov.tordetra.vepxml.edicao.view.arvore;

import java.util.ArrayList;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;
import java.util.List;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/**
 * Gera, a partir da hierarquia de registros do descritor, os documentos XML (org.w3c.dom.Document)
 * das árvores de edição; o primeiro é a árvore principal.
 */
public class FabricaArvoreDefinidaNoDescritor {

	/**
	 * Formato do XML da árvore: {@code <arvoreregistro id=".." [listener="classe IArvoreEdicaoSelectionListener"]>}
	 * com elementos {@code <no rotulo=".." dados="caminho" [acao="true"] [outros atributos]>}; cada nó
	 * lista os registros que abre em {@code <registro id=".." [propriedade="valor"...]/>} e contém os
	 * nós filhos. O caminho ("bloco=0/id=0000/id=0001") é o que abrirArvoreNoRegistro compara.
	 */
	public static final String TAG_ARVORE = "arvoreregistro";
	public static final String TAG_NO = "no";
	public static final String TAG_REGISTRO = "registro";
	public static final String ATRIBUTO_ID = "id";
	public static final String ATRIBUTO_ROTULO = "rotulo";
	public static final String ATRIBUTO_DADOS = "dados";
	public static final String ATRIBUTO_ACAO = "acao";
	public static final String ATRIBUTO_LISTENER = "listener";

	/**
	 * Only static use: the class is never instantiated.
	 */
	private FabricaArvoreDefinidaNoDescritor() {
	}

	/**
	 * Returns a list holding a single document, the main tree. A ParserConfigurationException from
	 * the JDK builder is rethrown as ExcecaoVEPNaoChecada.
	 */
	public static List<Object> gerarArvore(DescritorEscrituracao descritor, FabricaObjetosVep fabricaObjetos) {
		try {
			Document documento = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element raiz = documento.createElement(TAG_ARVORE);
			raiz.setAttribute(ATRIBUTO_ID, "arvore" + descritor.getId());
			raiz.setAttribute(ATRIBUTO_ROTULO, descritor.toString());
			documento.appendChild(raiz);
			// Without blocks, only records that have no parent record become top-level nodes.
			// Child records come in through the recursion in adicionarRegistro, so adding them
			// here too would show them twice.
			if (descritor.getListaMetadadosBloco().isEmpty()) {
				for (String id : descritor.getListaIdRegistros()) {
					MetadadosRegistro registro = descritor.getMetadadosRegistro(id);
					if (registro.getMetadadosRegistroPai() == null) {
						adicionarRegistro(documento, raiz, registro, "");
					}
				}
			}
			// A block node gets no acao attribute and no registro element, so it lists no records
			// to open. The record paths under it start with "bloco=ID".
			for (MetadadosBloco bloco : descritor.getListaMetadadosBloco()) {
				Element noBloco = documento.createElement(TAG_NO);
				noBloco.setAttribute(ATRIBUTO_ROTULO, "Bloco " + bloco.getId() + " - " + bloco.getDescricao());
				noBloco.setAttribute(ATRIBUTO_DADOS, "bloco=" + bloco.getId());
				raiz.appendChild(noBloco);
				for (MetadadosRegistro registro : bloco.getMetadadosRegistros()) {
					adicionarRegistro(documento, noBloco, registro, "bloco=" + bloco.getId());
				}
			}
			List<Object> arvores = new ArrayList<Object>();
			arvores.add(documento);
			return arvores;
		} catch (ParserConfigurationException e) {
			throw new ExcecaoVEPNaoChecada(e);
		}
	}

	/** Nó do registro (se exibido na edição) e, dentro dele, os nós dos registros filhos. */
	private static void adicionarRegistro(Document documento, Element pai, MetadadosRegistro registro, String caminhoPai) {
		// A record hidden in editing is skipped together with its whole subtree, because its
		// children are never reached.
		if (registro.getMetadadosEdicaoRegistro() != null && !registro.getMetadadosEdicaoRegistro().isExibir()) {
			return;
		}
		// Example: parent path "bloco=0/id=0000" and id 0001 give "bloco=0/id=0000/id=0001". With
		// an empty parent path (no blocks) the slash is left out, giving "id=0001".
		String caminho = (caminhoPai.isEmpty() ? "" : caminhoPai + "/") + "id=" + registro.getId();
		Element no = documento.createElement(TAG_NO);
		no.setAttribute(ATRIBUTO_ROTULO, registro.getId() + " - " + registro.getRotulo());
		no.setAttribute(ATRIBUTO_DADOS, caminho);
		no.setAttribute(ATRIBUTO_ACAO, "true");
		Element elementoRegistro = documento.createElement(TAG_REGISTRO);
		elementoRegistro.setAttribute(ATRIBUTO_ID, registro.getId());
		// criadorAbas, menu (a opção que os criadores de abas leem) e filtro.CAMPO dos "outros" do registro viram
		// propriedades do registro no nó.
		for (java.util.Map.Entry<String, String[]> outro : registro.getOutros().entrySet()) {
			boolean propriedade = outro.getKey().equals(br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao.PROPRIEDADE_CRIADOR_ABAS)
					|| outro.getKey().equals("menu")
					|| outro.getKey().startsWith(br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbaPorRegistro.PREFIXO_FILTRO);
			// Only the first value of a multi-valued entry becomes the attribute. A null or empty
			// array adds nothing.
			if (propriedade && outro.getValue() != null && outro.getValue().length > 0) {
				elementoRegistro.setAttribute(outro.getKey(), outro.getValue()[0]);
			}
		}
		no.appendChild(elementoRegistro);
		pai.appendChild(no);
		for (MetadadosRegistro filho : registro.getMetadadosRegistros()) {
			adicionarRegistro(documento, no, filho, caminho);
		}
	}
}
