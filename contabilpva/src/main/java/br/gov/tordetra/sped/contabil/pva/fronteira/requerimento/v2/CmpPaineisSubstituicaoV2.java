/*
 * Substitution-request panel set, version 2: after the inherited intermediate panel is drawn, it
 * opens the bookkeeping file and reads the replaced NIRE and replaced receipt hash from record
 * 0000. It fills the receipt section with that number and its computed check digit, then locks
 * those fields. When the purpose is SUBSTITUTA_TROCA_NIRE it also adds a section for the previous
 * NIRE, which getNireSubstituido reads back later. File and bookkeeping errors are handed to the
 * frontier handler and logged rather than thrown.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.requerimento.v2;

import br.gov.tordetra.sped.contabil.pva.fronteira.controle.requerimento.abrir.IControleAbrirRequerimento;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.requerimento.CmpPaineisReqSubstituicao;
import br.gov.tordetra.sped.contabil.pva.fronteira.requerimento.SecaoSituacaoSubstituiOutroNire;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFinalidadeEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.v2.IInteracaoGerenciarRequerimentoSubstituicaoV2;

import java.util.logging.Level;

import javax.swing.JPanel;

public class CmpPaineisSubstituicaoV2 extends CmpPaineisReqSubstituicao implements IInteracaoGerenciarRequerimentoSubstituicaoV2{
	
	
	private SecaoSituacaoSubstituiOutroNire secaoSubstituiOutroNire;
	/**
	 * Held as a field so the finally block can close it; a new one is opened on each draw.
	 */
	private ArquivoDeEscrituracao arqEsc;
	private PainelEditorEscrituracao editor;
	
	public CmpPaineisSubstituicaoV2(JPanel parent, int style, IControleAbrirRequerimento iControleAbrirRequerimento, PainelEditorEscrituracao editorEscrituracao) {
		super(parent, style, iControleAbrirRequerimento, editorEscrituracao);
		this.editor = editorEscrituracao;
	}
	
	protected void desenharPainelIntermediario(JPanel cmpDentroScrollable) {
		super.desenharPainelIntermediario(cmpDentroScrollable);
		try {			
			arqEsc = new ArquivoDeEscrituracao(escrituracao.getLocalizacaoArquivo());
			// NIRE_SUBST is read for every purpose, though it is only shown for
			// SUBSTITUTA_TROCA_NIRE, so a failing read here also skips the receipt fields below.
			String nireAnterior = arqEsc.lerCampoObrigatorio("0000", "NIRE_SUBST", escrituracao.getDescritor());
			if(escrituracao.getFinalidade().equals(EnumFinalidadeEscrituracao.SUBSTITUTA_TROCA_NIRE)) {
				secaoSubstituiOutroNire=new SecaoSituacaoSubstituiOutroNire(cmpDentroScrollable,nireAnterior);				
				
			}
			
			String numeroReciboSubstituido = arqEsc.lerCampoObrigatorio("0000", "COD_HASH_SUB", escrituracao.getDescritor());
			super.getSecaoNumeroReciboSubstituido().getTxtNumRecSubstituido().setText(numeroReciboSubstituido);
			// The check digit is computed from the receipt number just read, not taken from the
			// file.
			super.getSecaoNumeroReciboSubstituido().getTxtDv().setText(Formatador.calculaDV(numeroReciboSubstituido));
			// Hiding the fetch-from-file button and making both fields read-only keeps the values
			// tied to what record 0000 holds.
			super.getSecaoNumeroReciboSubstituido().getBtnObterDenarquivo().setVisible(false);
			super.getSecaoNumeroReciboSubstituido().getTxtDv().setEditable(false);
			super.getSecaoNumeroReciboSubstituido().getTxtNumRecSubstituido().setEditable(false);		
			
		} catch (ExcecaoArquivo e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			// Returning here still runs the finally block, so the file is closed; the receipt
			// section stays as the parent drew it.
			return;				
		} catch (ExcecaoEscrituracaoInvalida e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			return;				
		} finally {
			if (arqEsc != null) {
				arqEsc.fecharArquivo();
			}
		}
		
	}

	public String getNireSubstituido() {
		if(secaoSubstituiOutroNire!=null) {			
			return secaoSubstituiOutroNire.getLblNireParametro().getText();
		}
		return "a";					
	}
	

}
