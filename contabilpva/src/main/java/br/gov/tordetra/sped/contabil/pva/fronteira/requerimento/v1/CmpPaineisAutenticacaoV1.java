package br.gov.tordetra.sped.contabil.pva.fronteira.requerimento.v1;

import br.gov.tordetra.sped.contabil.pva.fronteira.controle.requerimento.abrir.IControleAbrirRequerimento;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.requerimento.CmpPaineisReqAutenticacao;
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.v1.IInteracaoGerenciarRequerimentoAutenticacaoV1;

import javax.swing.JPanel;

/**
 * Painéis do requerimento de autenticação, versão 1.
 */
public class CmpPaineisAutenticacaoV1 extends CmpPaineisReqAutenticacao implements IInteracaoGerenciarRequerimentoAutenticacaoV1 {

	/**
	 * Cria o painel e controle do requerimento
	 * @param parent Painel que conterá o requerimento
	 * @param style Estilo do painel
	 * @param iControleAbrirRequerimento Controle de Requerimento
	 * @param editorEscrituracao Painel editor da escrituração
	 */
	public CmpPaineisAutenticacaoV1(JPanel parent, int style, IControleAbrirRequerimento iControleAbrirRequerimento, PainelEditorEscrituracao editorEscrituracao) {
		super(parent, style, iControleAbrirRequerimento, editorEscrituracao);
	}

}
