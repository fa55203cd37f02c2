/*
 * Builds the substitution-request form for a digital book, checks the replaced book's receipt
 * number and hands itself to the request controller. desenharPainelIntermediario uses the state
 * looked up from the NIRE to decide whether to create the collection-guide section. It then
 * creates and adds the replaced-receipt section in every case. The getters read those sections'
 * text fields. gerarRequerimento passes this object to gerarRequerimentoSubstituicao, so the
 * controller reads the input through the getters.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.requerimento;

import br.gov.tordetra.sped.contabil.pva.fronteira.controle.requerimento.abrir.IControleAbrirRequerimento;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabil.pva.nucleo.controle.requerimento.gerenciar.IInteracaoGerenciarRequerimento;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.gerenciar.IControleGerenciarRequerimento;
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.IInteracaoGerenciarRequerimentoSubstituicao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

import java.awt.Color;
import java.util.logging.Level;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class CmpPaineisReqSubstituicao extends CmpGerenciarRequerimentoBase implements IInteracaoGerenciarRequerimentoSubstituicao{

	private static final long serialVersionUID = -4111357418697217710L;
	/**
	 * Created only for non-MG bookkeepings, so the guide getters rely on that case.
	 */
	private SecaoGuiaRecolhimento secaoGuiaRecolhimento;
	private SecaoNumeroReciboSubstituido secaoNumeroReciboSubstituido;	

	public CmpPaineisReqSubstituicao(JPanel parent, int style, IControleAbrirRequerimento iControleAbrirRequerimento,
			PainelEditorEscrituracao editorEscrituracao) {
		super(parent,style,iControleAbrirRequerimento,editorEscrituracao);
		this.setLayout(new MigLayout());
	}

	@Override
	protected void desenharPainelIntermediario(JPanel cmpDentroScrollable) {
		// Reset before the lookup so that a skipped or failed lookup counts as non-MG, unlike the
		// authentication form, which keeps the earlier value.
		this.isEscrituracaoDeMG = false;
		boolean deveConterRequerimento = escrituracao.deveConterRequerimento();
		// The state lookup runs only when the bookkeeping must carry a request; otherwise the
		// bookkeeping is treated as non-MG.
		if(deveConterRequerimento) {
			try {
				this.isEscrituracaoDeMG = ControleEscrituracao.getSingleton().obterSiglaUFDeNire(escrituracao.getNire()).equalsIgnoreCase("MG");
			} catch (ExcecaoLeituraTabelaExterna e) {
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
		
		//Se eh escrita contabil de estabelecimento sediado fora de MG, cria a secao da guia de recolhimento
		if(!this.isEscrituracaoDeMG) {
			secaoGuiaRecolhimento = new SecaoGuiaRecolhimento(cmpDentroScrollable);
		}
		// Unlike in the authentication form, this section is built whether or not a request is
		// required.
		secaoNumeroReciboSubstituido = new SecaoNumeroReciboSubstituido(cmpDentroScrollable);
		cmpDentroScrollable.add(secaoNumeroReciboSubstituido, "span, growx");
	}

	@Override
	protected void gerarRequerimento(IInteracaoGerenciarRequerimento interacaoGerenciarRequerimento,Escrituracao escrituracao) {
		IControleGerenciarRequerimento controle = (IControleGerenciarRequerimento) FabricaControle.getSingleton().getServico(IControleGerenciarRequerimento.class);
		try {
			// Passing this lets the controller read the receipt number, check digit and guide
			// fields through the getters.
			controle.gerarRequerimentoSubstituicao(escrituracao, this);
		} catch (ExcecaoLeituraTabelaExterna e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Reads the section built in desenharPainelIntermediario, so it must not be called before
	 * drawing.
	 */
	public String getNumeroReciboLivroSubstituido() {
		return secaoNumeroReciboSubstituido.getTxtNumRecSubstituido().getText();
	}
	
	public String getDataPagtoGuiaRecolhimento() {
		return secaoGuiaRecolhimento.getTxtDataPgtoGuiaRecolhimento().getText();
	}

	public String getIdGuiaRecolhimento() {
		return secaoGuiaRecolhimento.getTxtIdGuiaRecolhimento().getText();
	}

	public String getDvReciboSubstituido() {
		return secaoNumeroReciboSubstituido.getTxtDv().getText();
	}	

	/** {@inheritDoc}*/
	@Override
	protected boolean isCamposPreenchidosCorretamente() {
		boolean secaoNumeroReciboSubstituidoOk = true;
		boolean secaoGuiaRecolhimentoOk = true;
		boolean guiaRecolhimentoOk = true;

		// O numero do recibo substituido deve ter 40 caracteres e o DV informado deve conferir
		if(getNumeroReciboLivroSubstituido().length()!=40){
			secaoNumeroReciboSubstituido.getTabNumRec().setForeground(Color.RED);
			secaoNumeroReciboSubstituidoOk = false;
		}else if(!Formatador.calculaDV(getNumeroReciboLivroSubstituido()).equalsIgnoreCase(getDvReciboSubstituido())){
			secaoNumeroReciboSubstituido.getTabNumRec().setForeground(Color.RED);
			secaoNumeroReciboSubstituidoOk = false;
		} else{			
			secaoNumeroReciboSubstituido.getTabNumRec().setForeground(Color.BLACK);
			secaoNumeroReciboSubstituidoOk = true;
		}
		
		// Only the receipt-number check changes a flag in this method; the rest of the verdict
		// comes from the base class's local-and-date check.
		return super.isLocalEDataPreenchidosCorretamente() && secaoGuiaRecolhimentoOk && secaoNumeroReciboSubstituidoOk && guiaRecolhimentoOk;
	}

	/** {@inheritDoc} 
	 * @see br.gov.tordetra.sped.contabil.pva.fronteira.requerimento.CmpGerenciarRequerimentoBase#setTituloPainelRequerimento()*/
	@Override
	protected void setTituloPainelRequerimento() {
		super.getLblTituloPainelRequerimento().setText("Requerimento de Substituição de Livro Digital");
	}
	/**
	 * Returns the section itself, which is null until desenharPainelIntermediario has run.
	 */
	public SecaoNumeroReciboSubstituido getSecaoNumeroReciboSubstituido() {
		return secaoNumeroReciboSubstituido;
	}

}
