/*
 * Version 1 substitution requirement panels: adds no behaviour of its own and passes every
 * constructor argument unchanged to CmpPaineisReqSubstituicao. It also declares
 * IInteracaoGerenciarRequerimentoSubstituicaoV1, so code written against that interface can use
 * these panels.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.requerimento.v1;

import br.gov.tordetra.sped.contabil.pva.fronteira.controle.requerimento.abrir.IControleAbrirRequerimento;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.requerimento.CmpPaineisReqSubstituicao;
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.v1.IInteracaoGerenciarRequerimentoSubstituicaoV1;

import javax.swing.JPanel;

/**
 * Painéis do requerimento de substituição, versão 1.
 */
public class CmpPaineisSubstituicaoV1 extends CmpPaineisReqSubstituicao implements IInteracaoGerenciarRequerimentoSubstituicaoV1 {
	
	/**
	 * The parent container, panel style, requirement control and bookkeeping editor go straight to
	 * the superclass, which builds the panels.
	 */
	public CmpPaineisSubstituicaoV1(JPanel parent, int style, IControleAbrirRequerimento iControleAbrirRequerimento, PainelEditorEscrituracao editorEscrituracao) {
		super(parent, style, iControleAbrirRequerimento, editorEscrituracao);
	}
}
