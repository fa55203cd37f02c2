/*
 * Holds the four collaborators of an escrituração opened for editing and builds the navigation
 * tree from an XML document. getArvoreEdicao turns the root element into NodoRegistro nodes
 * through the recursive criarNo, wraps them in an ArvoreEdicao and attaches a selection listener,
 * either the default one or a class named in the XML. fechar clears the static MemoriaNavegacao
 * state and then closes the persistence.
 */
package br.gov.tordetra.vepxml.edicao.fachada;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.arvore.FabricaArvoreDefinidaNoDescritor;
import br.gov.tordetra.vepxml.edicao.view.arvore.NodoRegistro;
import br.gov.tordetra.vepxml.edicao.view.arvore.SelecaoArvoreEdicaoListenerPadrao;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.MemoriaNavegacao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;
import org.w3c.dom.Document;

import br.gov.tordetra.vepxml.edicao.controller.listener.arvore.INavegacaoArvoreListener;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

/**
 * Escrituração aberta para edição: reúne a persistência, a fábrica de objetos, a sessão e o
 * descritor usados pelas telas de edição.
 */
public class EdicaoEscrituracao {

	private final IPersistencia persistencia;
	private final FabricaObjetosVep fabricaObjetos;
	private final SessaoVep sessao;
	private final DescritorEscrituracao descritor;

	public EdicaoEscrituracao(IPersistencia persistencia, FabricaObjetosVep fabricaObjetos, SessaoVep sessao,
			DescritorEscrituracao descritor) {
		this.persistencia = persistencia;
		this.fabricaObjetos = fabricaObjetos;
		this.sessao = sessao;
		this.descritor = descritor;
	}

	public IPersistencia getPersistencia() {
		return persistencia;
	}

	public FabricaObjetosVep getFabricaObjetos() {
		return fabricaObjetos;
	}

	public SessaoVep getSessao() {
		return sessao;
	}

	public DescritorEscrituracao getDescritor() {
		return descritor;
	}

	/** Monta a árvore de edição a partir do XML da árvore. */
	public ArvoreEdicao getArvoreEdicao(Document documentoArvore, INavegacaoArvoreListener navegacaoArvoreListener,
			boolean modoEdicao) {
		// The root element's id attribute names the tree component, and criarNo reads its child
		// record and node elements.
		Element raiz = documentoArvore.getDocumentElement();
		NodoRegistro noRaiz = criarNo(raiz);
		ArvoreEdicao arvore = new ArvoreEdicao(noRaiz, navegacaoArvoreListener, modoEdicao);
		arvore.setName(raiz.getAttribute(FabricaArvoreDefinidaNoDescritor.ATRIBUTO_ID));
		// The root is hidden and handles are shown, so the top-level node children appear as the
		// visible roots.
		arvore.setRootVisible(false);
		arvore.setShowsRootHandles(true);
		arvore.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// The listener attribute holds a fully qualified class name; a DOM getAttribute returns an
		// empty string when the attribute is absent, so the isEmpty check selects the default
		// listener.
		String classeListener = raiz.getAttribute(FabricaArvoreDefinidaNoDescritor.ATRIBUTO_LISTENER).trim();
		if (classeListener.isEmpty()) {
			// The exception handler comes from the IoC configuration; if none is mapped, or the
			// mapped object has another type, the default listener receives null.
			Object tratador = fabricaObjetos.getConfiguracao().getImplementacao(ITratadorExcecao.class);
			arvore.addTreeSelectionListener(new SelecaoArvoreEdicaoListenerPadrao(arvore, descritor, fabricaObjetos,
					tratador instanceof ITratadorExcecao ? (ITratadorExcecao) tratador : null));
		} else {
			try {
				// The named class must be a TreeSelectionListener with a public constructor that
				// takes a JTree; any reflection failure, such as a missing class, a missing
				// constructor or a constructor that throws, is rethrown unchecked.
				TreeSelectionListener listener = (TreeSelectionListener) Class.forName(classeListener).getConstructor(JTree.class)
						.newInstance(arvore);
				// The listener's @Inject fields are filled before it is attached, so they are
				// already set when the first selection event fires.
				fabricaObjetos.injetarAtributosDoObjeto(listener);
				arvore.addTreeSelectionListener(listener);
			} catch (ReflectiveOperationException e) {
				throw new ExcecaoVEPNaoChecada(e);
			}
		}
		// getRowCount grows as rows expand, and the loop re-reads it on each pass, so every level
		// ends up expanded: expanding row 0 with two children makes rows 1 and 2 visible, and
		// those are expanded in turn.
		for (int i = 0; i < arvore.getRowCount(); i++) {
			arvore.expandRow(i);
		}
		return arvore;
	}

	/** Nó da árvore a partir do elemento (a raiz ou um &lt;no&gt;) e dos seus nós filhos. */
	public static NodoRegistro criarNo(Element elemento) {
		// The maps are keyed by record id in document order; LinkedHashMap keeps that order for
		// the array of ids passed to NodoRegistro.
		Map<String, Map<String, String>> propriedades = new LinkedHashMap<String, Map<String, String>>();
		Map<String, String> outros = new LinkedHashMap<String, String>();
		List<Element> filhos = new ArrayList<Element>();
		NodeList nos = elemento.getChildNodes();
		for (int i = 0; i < nos.getLength(); i++) {
			// Text, comment and whitespace nodes between elements are skipped.
			if (!(nos.item(i) instanceof Element)) {
				continue;
			}
			Element filho = (Element) nos.item(i);
			if (FabricaArvoreDefinidaNoDescritor.TAG_REGISTRO.equals(filho.getTagName())) {
				Map<String, String> propriedadesRegistro = new LinkedHashMap<String, String>();
				NamedNodeMap atributos = filho.getAttributes();
				// Every attribute of a registro element except id becomes one of its properties; a
				// later element with the same id replaces the earlier properties but keeps the
				// earlier position.
				for (int j = 0; j < atributos.getLength(); j++) {
					if (!FabricaArvoreDefinidaNoDescritor.ATRIBUTO_ID.equals(atributos.item(j).getNodeName())) {
						propriedadesRegistro.put(atributos.item(j).getNodeName(), atributos.item(j).getNodeValue());
					}
				}
				propriedades.put(filho.getAttribute(FabricaArvoreDefinidaNoDescritor.ATRIBUTO_ID), propriedadesRegistro);
			} else if (FabricaArvoreDefinidaNoDescritor.TAG_NO.equals(filho.getTagName())) {
				// Child nodes are collected here and built after this node, so their order in the
				// XML is their order in the tree.
				filhos.add(filho);
			}
		}
		// Attributes other than label, data and action go into the extra map, so on the root this
		// includes id and listener.
		NamedNodeMap atributos = elemento.getAttributes();
		for (int j = 0; j < atributos.getLength(); j++) {
			String nome = atributos.item(j).getNodeName();
			if (!nome.equals(FabricaArvoreDefinidaNoDescritor.ATRIBUTO_ROTULO) && !nome.equals(FabricaArvoreDefinidaNoDescritor.ATRIBUTO_DADOS)
					&& !nome.equals(FabricaArvoreDefinidaNoDescritor.ATRIBUTO_ACAO)) {
				outros.put(nome, atributos.item(j).getNodeValue());
			}
		}
		// Data is null when the attribute is absent, which keeps that case apart from an explicit
		// empty value.
		String dados = elemento.hasAttribute(FabricaArvoreDefinidaNoDescritor.ATRIBUTO_DADOS)
				? elemento.getAttribute(FabricaArvoreDefinidaNoDescritor.ATRIBUTO_DADOS) : null;
		// The action flag is true only for the text "true" in any letter case; a missing attribute
		// gives an empty string and therefore false.
		NodoRegistro no = new NodoRegistro(elemento.getAttribute(FabricaArvoreDefinidaNoDescritor.ATRIBUTO_ROTULO), dados,
				propriedades.keySet().toArray(new String[0]), propriedades, outros,
				Boolean.parseBoolean(elemento.getAttribute(FabricaArvoreDefinidaNoDescritor.ATRIBUTO_ACAO)));
		for (Element filho : filhos) {
			// Recursion depth equals the nesting depth of the node elements.
			no.add(criarNo(filho));
		}
		return no;
	}

	/** Fecha a edição e a conexão com a persistência. */
	public void fechar() {
		MemoriaNavegacao.limpar();
		persistencia.fecharPersistencia();
	}
}
