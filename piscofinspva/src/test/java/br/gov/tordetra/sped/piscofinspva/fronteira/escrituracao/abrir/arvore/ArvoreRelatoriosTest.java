/*
 * Renders the report trees of three layouts from their XML resources and checks which action
 * commands their leaves carry, then checks that a mouse click on a leaf reaches its action.
 * desenhar builds a JTree through SwingEngine with the arvore tag bound to Arvore. folhas and
 * comandos walk that tree depth first to collect the leaf NoArvore objects and their commands,
 * which both tests compare.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.abrir.arvore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdom.input.DOMBuilder;
import org.junit.jupiter.api.Test;
import org.swixml.SwingEngine;

import br.gov.tordetra.comum.swing.arvore.Arvore;
import br.gov.tordetra.comum.swing.arvore.NoArvore;
import br.gov.tordetra.comum.xml.LerXML;
import br.gov.tordetra.sped.piscofinspva.fronteira.ppgd.acoes.arvore.AcoesArvoreRelatorios;

/**
 * Ao abrir: as árvores de relatórios que ArvoreRelatorios carrega por leiaute, desenhadas como
 * ela as desenha (SwingEngine com a tag "arvore" da Arvore): cada folha leva um comando de
 * AcoesArvoreRelatorios, o bloco I só a partir das árvores que o têm, e o clique numa folha chega à
 * ação com o seu comando.
 */
class ArvoreRelatoriosTest {

	private static JTree desenhar(String recurso) throws Exception {
		SwingEngine engine = new SwingEngine();
		// Unregisters the tag first, so the registration that follows replaces any existing
		// binding of arvore with Arvore.
		engine.getTaglib().unregisterTag("arvore");
		engine.getTaglib().registerTag("arvore", Arvore.class);
		try (InputStream entrada = ArvoreRelatorios.class.getResourceAsStream(recurso)) {
			// The XML is parsed to a DOM by LerXML, turned into a JDOM document by DOMBuilder, and
			// rendered. The rendered root must be a JTree or the cast fails.
			return (JTree) engine.render(new DOMBuilder().build(LerXML.obterUnicaInstancia().getDOM(entrada, true)));
		}
	}

	private static List<NoArvore> folhas(JTree arvore) {
		List<NoArvore> folhas = new ArrayList<>();
		for (Object no : Collections.list(((DefaultMutableTreeNode) arvore.getModel().getRoot()).depthFirstEnumeration())) {
			DefaultMutableTreeNode nodo = (DefaultMutableTreeNode) no;
			// A leaf holding any other kind of user object is skipped.
			if (nodo.isLeaf() && nodo.getUserObject() instanceof NoArvore) {
				folhas.add((NoArvore) nodo.getUserObject());
			}
		}
		return folhas;
	}

	private static List<String> comandos(JTree arvore) {
		List<String> comandos = new ArrayList<>();
		for (NoArvore folha : folhas(arvore)) {
			comandos.add(folha.getActionCommand());
		}
		return comandos;
	}

	@Test
	void cadaLeiauteTemASuaArvoreDeComandos() throws Exception {
		List<String> v1 = comandos(desenhar("/arvore/relatorio/arvore_relatorios_V1.xml"));
		List<String> v4005 = comandos(desenhar("/arvore/relatorio/arvore_relatorios_4005V1.xml"));
		List<String> v7004 = comandos(desenhar("/arvore/relatorio/arvore_relatorios_7004V1.xml"));
		assertTrue(v1.containsAll(List.of("VDADOSESCRITURACAO", "VPENDENCIAS", "VRECIBO", "VCOMPOSICAORECEITASPERIODOI200")));
		assertFalse(v1.contains("VRELATORIOTOTAISBLOCOSCFOP"));
		// Each later layout contains every command of the earlier one. One command marks each
		// step: the unused block M items report first appears in 4005, and the
		// suspended-requirement contributions in 7004.
		assertTrue(v4005.containsAll(v1) && v4005.contains("VRELATORIOITENSNAOUTILIZADOSBLOCOM"));
		assertFalse(v4005.contains("VCONTRIBUICOESEXIGIBILIDADESUSPENSA"));
		assertTrue(v7004.containsAll(v4005) && v7004.contains("VCONTRIBUICOESEXIGIBILIDADESUSPENSA"));
		// The count has one entry per NoArvore leaf, so duplicate commands are counted separately.
		assertEquals(28, v7004.size());
	}

	@Test
	void oCliqueNumaFolhaChegaAAcaoComOSeuComando() throws Exception {
		JTree arvore = desenhar("/arvore/relatorio/arvore_relatorios_7004V1.xml");
		List<String> recebidos = new ArrayList<>();
		// This action records the command of each event it receives instead of opening a report.
		NoArvore pendencias = new NoArvore(new AcoesArvoreRelatorios() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				recebidos.add(e.getActionCommand());
			}
		});
		pendencias.setText("Pendências");
		pendencias.setActionCommand("VPENDENCIAS");
		// The node is then looked up below as the root's last child.
		arvore.add(pendencias);
		// Gives the tree a size so getPathBounds can return the node's area. The tall height keeps
		// every row inside it.
		arvore.setSize(400, 2000);
		DefaultMutableTreeNode raiz = (DefaultMutableTreeNode) arvore.getModel().getRoot();
		TreePath caminho = new TreePath(((DefaultMutableTreeNode) raiz.getLastChild()).getPath());
		java.awt.Rectangle area = arvore.getPathBounds(caminho);
		for (java.awt.event.MouseListener ouvinte : arvore.getMouseListeners()) {
			// Calls each mouse listener directly with a single left click two pixels inside the
			// node's bounds, without showing a window.
			ouvinte.mouseClicked(new MouseEvent(arvore, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON1_DOWN_MASK,
					area.x + 2, area.y + 2, 1, false, MouseEvent.BUTTON1));
		}
		// Exactly one entry means the click reached the action once, carrying the node's own
		// command.
		assertEquals(List.of("VPENDENCIAS"), recebidos);
		assertTrue(folhas(arvore).stream().allMatch(folha -> folha.getActionCommand() != null));
	}
}
