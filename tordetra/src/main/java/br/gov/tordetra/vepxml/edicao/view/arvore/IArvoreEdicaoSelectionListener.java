package br.gov.tordetra.vepxml.edicao.view.arvore;

import javax.swing.event.TreeSelectionListener;

/** Ouvinte de seleção da árvore de edição, declarado no XML da árvore. */
public interface IArvoreEdicaoSelectionListener extends TreeSelectionListener {
}
