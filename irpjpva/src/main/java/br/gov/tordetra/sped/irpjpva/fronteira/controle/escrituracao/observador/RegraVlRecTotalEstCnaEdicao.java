/*
 * Keeps a record's VL_REC_TOTAL_EST field equal to the sum of its VL_REC_NAO_REL_EST and
 * VL_REC_REL_EST fields, acting as a record observer. When either source field is edited, or when
 * the user navigates to a record, it recomputes the total with obterValorCalculado. It writes the
 * result both to the on-screen edit field and to the record's field model. On navigation it also
 * saves the record if it is already persisted. The other notifications do nothing.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class RegraVlRecTotalEstCnaEdicao implements IObservadorRegistro {
	
	@Inject
	private SessaoVep sessao;
	
	@Inject
	private FabricaObjetosVep fabricaObjetos;
	  
	@Inject
	protected IPersistencia persistencia;
	  

	public void parametrizar(Map<String, Object> parametros) {
	}

	public boolean isAtivo() {
		// Always reports inactive, and setAtivo does not change this.
		return false;
	}
	
	public void setAtivo(boolean ativo) {
	}

	public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}	

	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampoAlterado, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// Only edits to the two summed fields trigger a recalculation; any other field returns
		// before the panel or the record is touched.
		if (!nomeCampoAlterado.equals("VL_REC_NAO_REL_EST") && !nomeCampoAlterado.equals("VL_REC_REL_EST")) {
			return;
		}
		String vlRecTotalEst;
		vlRecTotalEst = obterValorCalculado(registro);
		// The panel is found from the edited component, so the total is refreshed on the same
		// screen where the edit happened.
		PainelRegistro painel = PainelRegistro.obterPainelAPartirDoComponente(campo);
	    JEditCampo editVlRecTotalEst = painel.obterCampoDaTela("VL_REC_TOTAL_EST");
	    // The value goes both to the visible field and to the record model; skipping either would
	    // leave the screen and the data out of step.
	    editVlRecTotalEst.getInformacao().setConteudo(vlRecTotalEst);
	    registro.getCampo("VL_REC_TOTAL_EST").setValor(vlRecTotalEst);
	}

	public void notificarPreAlteracao(Registro registroAlterado) {
	}
	
	public void notificarAlteracaoRegistro(Registro registroAlterado) {
	}

	public void notificarPreInclusaoRegistro(Registro registroNovo) {
	}

	public void notificarInclusaoRegistro(Registro registroNovo) {
	}

	public void notificarPreExclusaoRegistro(Registro registroExcluir) {
	}

	public void notificarExclusaoRegistro(Registro registroExcluido) {
	}

	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
		// Recomputing on navigation makes a record loaded with a stale or empty total show the
		// current sum.
		String vlRecTotalEst = obterValorCalculado(registroNovo);
		JEditCampo editVlRecTotalEst = painel.obterCampoDaTela("VL_REC_TOTAL_EST");
		editVlRecTotalEst.getInformacao().setConteudo(vlRecTotalEst);
		registroNovo.getCampo("VL_REC_TOTAL_EST").setValor(vlRecTotalEst);
		try {
			// Only records already stored are updated; a record not yet persisted keeps the
			// computed total in memory only.
			if (registroNovo.isPersistido()) {
				persistencia.getRegistroDAO().atualizar(registroNovo);
			}						
		} catch (ExcecaoAcessoPersistencia eap) {
			// Persistence failures are passed to the front-end handler instead of escaping from
			// the observer callback.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(eap);
		}
	}

	/**
	 * Sums the two fields and rounds half up to VL_REC_TOTAL_EST's decimals, e.g. with 2 decimals 10.4 + 5.2 gives "15,60".
	 * Both empty gives "" and not "0"; one empty counts as zero.
	 */
	private String obterValorCalculado(Registro registro) {
		String vlRecNaoRel = registro.getCampo("VL_REC_NAO_REL_EST").getValor();
		String vlRecRel    = registro.getCampo("VL_REC_REL_EST").getValor();
		if (vlRecRel.equals("") && vlRecNaoRel.equals("")) {
			return "";
		}					
		if (vlRecNaoRel.equals("")) {
			vlRecNaoRel = "0";
		}
		if (vlRecRel.equals("")) {
			vlRecRel = "0";
		}
		BigDecimal valorCalculado = UtilString.converteToBigDecimal(vlRecNaoRel).add(UtilString.converteToBigDecimal(vlRecRel));
		// The scale comes from the target field's metadata, so changing that field's decimal
		// places changes the rounding.
		valorCalculado = valorCalculado.setScale(registro.getCampo("VL_REC_TOTAL_EST").getMetadadosCampo().getCasasDecimais(),RoundingMode.HALF_UP);		
		return UtilString.converteBigDecimalToString(valorCalculado);
	}

	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {
	}

}
