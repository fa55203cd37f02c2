/*
 * Builds the authentication-request form for a digital book, validates it, and hands itself to the
 * request controller. desenharPainelIntermediario adds a collection-document section and a
 * book-substitution section to the scrollable panel. The collection-document section is left out
 * when the state looked up from the NIRE is MG. The getters read those sections' widgets, so they
 * assume drawing has already run. isCamposPreenchidosCorretamente paints invalid labels red and
 * valid ones black. gerarRequerimento passes this object to gerarRequerimentoAutenticacao, so the
 * controller reads the user's input through the getters.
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
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.IInteracaoGerenciarRequerimentoAutenticacao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

import java.awt.Color;
import java.util.logging.Level;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public abstract class CmpPaineisReqAutenticacao extends CmpGerenciarRequerimentoBase implements IInteracaoGerenciarRequerimentoAutenticacao{

	/**
	 * Created only by desenharPainelIntermediario and only for non-MG bookkeepings, otherwise it
	 * stays null, which is why validation checks isEscrituracaoDeMG before touching it.
	 */
	private SecaoDocumentoArrecadacao secaoDocArrec;

	/**
	 * Created in desenharPainelIntermediario, but only when the bookkeeping must carry a request.
	 */
	private SecaoSubstituicaoLivro secaoSubstituicaoLivro;	

	public String getDocumentoArrecadacao() {
		return secaoDocArrec.getTxtDocArrec().getText();
	}
	public String getDataPagamento() {
		return secaoDocArrec.getTxtDataPgtoDocArrec().getText();
	}
	public boolean getIsLivroSubstituto() {
		return secaoSubstituicaoLivro.getChkBoxLivroSubstituto().isSelected();
	}
	public String getMotivoSubstituicao() {
		// Casts the combo's selected item, so the combo is expected to hold strings.
		return (String) secaoSubstituicaoLivro.getCmbMotivoSubstituicao().getSelectedItem();
	}
	

	public CmpPaineisReqAutenticacao(JPanel parent, int style, IControleAbrirRequerimento iControleAbrirRequerimento,
			PainelEditorEscrituracao editorEscrituracao) {
		super(parent, style,iControleAbrirRequerimento,editorEscrituracao);		
		this.setLayout(new MigLayout());
	}

	/**
	 * @See CmpGerenciarRequerimentoBase#desenharPainelIntermediario(JPanel)
	 */
	@Override
	protected void desenharPainelIntermediario(JPanel cmpDentroScrollable) {
		// Sections are built only when the bookkeeping must carry a request; otherwise nothing is
		// added to the panel here.
		if(escrituracao.deveConterRequerimento()) {
			try {
				// The state comes from an external-table lookup on the NIRE, and a
				// case-insensitive match on MG hides the collection-document section.
				if(ControleEscrituracao.getSingleton().obterSiglaUFDeNire(escrituracao.getNire()).equalsIgnoreCase("MG")) {
					//Eh escrita contabil de estabelecimento sediado em MG, entao nao exibe o docArrec
					isEscrituracaoDeMG = true;
				} else {
					isEscrituracaoDeMG = false;
				}
			} catch (ExcecaoLeituraTabelaExterna e) {
				// On a lookup failure the error is shown and logged, and isEscrituracaoDeMG keeps
				// whatever value it already had, so the section decision below uses that value.
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
			//Eh escrita contabil de estabelecimento sediado em MG, entao nao exibe o docArrec
			if(!isEscrituracaoDeMG) {
				secaoDocArrec = new SecaoDocumentoArrecadacao(cmpDentroScrollable);
				// span and growx make each section take a whole MigLayout row and stretch
				// horizontally.
				cmpDentroScrollable.add(secaoDocArrec, "span, growx");
			}
			secaoSubstituicaoLivro = new SecaoSubstituicaoLivro(cmpDentroScrollable);
			cmpDentroScrollable.add(secaoSubstituicaoLivro, "span, growx");
		}
	}

	/** {@inheritDoc}*/
	@Override
	protected void gerarRequerimento(IInteracaoGerenciarRequerimento interacaoGerenciarRequerimento,Escrituracao escrituracao) {
		// The controller is fetched from the factory on every call instead of being held in a
		// field.
		IControleGerenciarRequerimento controle = (IControleGerenciarRequerimento) FabricaControle.getSingleton().getServico(IControleGerenciarRequerimento.class);
		try {
			// Passing this lets the controller pull the typed values through the
			// IInteracaoGerenciarRequerimentoAutenticacao getters.
			controle.gerarRequerimentoAutenticacao(escrituracao, this);
		} catch (ExcecaoLeituraTabelaExterna e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/** {@inheritDoc} 
	 * @see br.gov.tordetra.sped.contabil.pva.fronteira.requerimento.CmpGerenciarRequerimentoBase#setTituloPainelRequerimento()*/
	@Override
	protected void setTituloPainelRequerimento() {
		super.getLblTituloPainelRequerimento().setText("Requerimento de Autenticação de Livro Digital");
	}

	@Override
	protected boolean isCamposPreenchidosCorretamente() {
		boolean secaoSubstituicaoOk = true;
		boolean secaoDocArrecOk = true;
		boolean dataDocArrec = true;
		boolean documentoArrecadacaoOk = true;
		
		// A reason is required only when the book is marked as a substitute; unchecking resets the
		// label to black so an earlier red mark does not linger.
		if(getIsLivroSubstituto()) {
			if(getMotivoSubstituicao().equals("")) {
				secaoSubstituicaoLivro.getLblMotivoSubstituicao().setForeground(Color.RED);
				secaoSubstituicaoOk = false;
			} else {
				secaoSubstituicaoLivro.getLblMotivoSubstituicao().setForeground(Color.BLACK);
				secaoSubstituicaoOk = true;
			}			
		} else {
			secaoSubstituicaoLivro.getLblMotivoSubstituicao().setForeground(Color.BLACK);
		}
		
		// For non-MG bookkeepings both a payment date accepted by Formatador.isDataValida and a
		// non-empty document identifier are required, each colouring its own label.
		if(!isEscrituracaoDeMG) {
			if(Formatador.isDataValida(getDataPagamento())){
				secaoDocArrec.getLblDataDePagamento().setForeground(Color.BLACK);
				secaoDocArrecOk = true;
			}else{
				secaoDocArrec.getLblDataDePagamento().setForeground(Color.RED);
				dataDocArrec = false;
				secaoDocArrecOk = false;
			}

			if(getDocumentoArrecadacao().isEmpty()){
				secaoDocArrec.getLblIdentificaoDocArrec().setForeground(Color.RED);
				documentoArrecadacaoOk = false;
			}else{
				secaoDocArrec.getLblIdentificaoDocArrec().setForeground(Color.BLACK);
				documentoArrecadacaoOk = true;
			}

			secaoDocArrecOk = secaoDocArrecOk && dataDocArrec;
		} 
		
		// MG bookkeepings have no collection-document section, so that part of the check passes
		// for them.
		if(isEscrituracaoDeMG) {
			secaoDocArrecOk = true;
		}

		// Every label above is coloured before the flags are combined, so all invalid fields are
		// marked in one pass instead of stopping at the first failure.
		return super.isLocalEDataPreenchidosCorretamente() && secaoDocArrecOk && secaoSubstituicaoOk && documentoArrecadacaoOk;
	}

}
