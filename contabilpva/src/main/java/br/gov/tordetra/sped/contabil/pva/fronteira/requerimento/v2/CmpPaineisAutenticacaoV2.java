/*
 * Authentication-request panel set, version 2: it draws the inherited intermediate panel and, only
 * when the loaded bookkeeping's purpose is SUBSTITUTA_SEM_NIRE, adds a no-NIRE situation section
 * to the same scrollable container passed in by the caller.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.requerimento.v2;

import br.gov.tordetra.sped.contabil.pva.fronteira.controle.requerimento.abrir.IControleAbrirRequerimento;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.requerimento.CmpPaineisReqAutenticacao;
import br.gov.tordetra.sped.contabil.pva.fronteira.requerimento.SecaoSituacaoSemNire;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFinalidadeEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.v2.IInteracaoGerenciarRequerimentoAutenticacaoV2;

import javax.swing.JPanel;

public class CmpPaineisAutenticacaoV2 extends CmpPaineisReqAutenticacao implements IInteracaoGerenciarRequerimentoAutenticacaoV2 {
	
	private SecaoSituacaoSemNire secaoSituacaoSemNire;
	private PainelEditorEscrituracao editor;
	
	
	public CmpPaineisAutenticacaoV2(JPanel parent, int style,IControleAbrirRequerimento iControleAbrirRequerimento, PainelEditorEscrituracao editorEscrituracao) {
		super(parent, style,iControleAbrirRequerimento, editorEscrituracao);
		this.editor = editorEscrituracao;
	}

	protected void desenharPainelIntermediario(JPanel cmpDentroScrollable) {
		// The base drawing runs first, so the extra section is created only after the parent has
		// filled the container.
		super.desenharPainelIntermediario(cmpDentroScrollable);
		if(escrituracao.getFinalidade().equals(EnumFinalidadeEscrituracao.SUBSTITUTA_SEM_NIRE)) {
			secaoSituacaoSemNire=new SecaoSituacaoSemNire(cmpDentroScrollable);
		}
	}
	
	/**
	 * Returns true unconditionally, whatever purpose desenharPainelIntermediario found.
	 */
	public boolean isSubstituiSemNire() {
		return true;
	}
}
