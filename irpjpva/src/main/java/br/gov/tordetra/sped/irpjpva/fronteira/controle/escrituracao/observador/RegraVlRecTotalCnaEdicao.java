/*
 * Keeps VL_REC_TOTAL equal to the sum of VL_REC_NAO_REL and VL_REC_REL in the register being
 * edited. When either addend changes on screen, the sum is computed from the Registro and written
 * both to the VL_REC_TOTAL component and to the record's field. When the user navigates to another
 * record, the same total is recomputed for it and, if that record is already persisted, saved
 * through the registro DAO. Every other observer callback is empty.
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

public class RegraVlRecTotalCnaEdicao implements IObservadorRegistro {

	@Inject
	private SessaoVep sessao;

	@Inject
	private FabricaObjetosVep fabricaObjetos;

	/**
	 * Injected by Guice; its registro DAO writes the recalculated total back when navigation lands
	 * on a persisted record.
	 */
	@Inject
	protected IPersistencia persistencia;

	/**
	 * This overload does nothing; the recalculation lives in the overload that receives the
	 * JEditCampo, because the panel is located from that component.
	 */
	@Override
	public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

	}

	@Override
	public void notificarAlteracaoRegistro(Registro registroAlterado) {

	}

	@Override
	public void notificarInclusaoRegistro(Registro registroNovo) {

	}

	@Override
	public void notificarPreExclusaoRegistro(Registro registroExcluir) {

	}

	@Override
	public void notificarPreAlteracao(Registro registroAlterado) {

	}

	@Override
	public void notificarPreInclusaoRegistro(Registro registroNovo) {

	}

	@Override
	public void notificarExclusaoRegistro(Registro registroExcluido) {

	}

	@Override
	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {

	}

	@Override
	public boolean isAtivo() {
		return false;
	}

	@Override
	public void setAtivo(boolean ativo) {

	}

	public void parametrizar(Map<String, Object> parametros) {

	}

	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampoAlterado, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// Any other field name returns at once, so the total is recomputed only when one of its
		// two addends changes.
		if (!nomeCampoAlterado.equals("VL_REC_NAO_REL") && !nomeCampoAlterado.equals("VL_REC_REL")) {
			return;
		}
		String vlRecTotal = obterValorCalculado(registro);
		PainelRegistro painel = PainelRegistro.obterPainelAPartirDoComponente(campo);
		JEditCampo editVlRecTotal = painel.obterCampoDaTela("VL_REC_TOTAL");
		// Both the screen component and the Registro field are set, so the displayed value and the
		// model hold the same total.
		editVlRecTotal.getInformacao().setConteudo(vlRecTotal);
		registro.getCampo("VL_REC_TOTAL").setValor(vlRecTotal);
	}

	@Override
	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
		// On navigation the total is recomputed for the newly shown record whatever its fields
		// hold, which corrects any stored total that no longer matches its addends.
		String vlRecTotal = obterValorCalculado(registroNovo);
		JEditCampo editVlRecTotal = painel.obterCampoDaTela("VL_REC_TOTAL");
		editVlRecTotal.getInformacao().setConteudo(vlRecTotal);
		registroNovo.getCampo("VL_REC_TOTAL").setValor(vlRecTotal);
		try {
			// Only records that already exist in storage are updated; a record not yet persisted
			// keeps the new total in memory only.
			if (registroNovo.isPersistido()) {
				persistencia.getRegistroDAO().atualizar(registroNovo);
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// A storage failure is handed to the front-end handler; the screen and the record
			// already hold the recomputed total.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Returns the sum rounded to VL_REC_TOTAL's decimals, or an empty string when both addends are empty.
	 */
	private String obterValorCalculado(Registro registro) {

		String vlRecNaoRel = registro.getCampo("VL_REC_NAO_REL").getValor();
		String vlRecRel = registro.getCampo("VL_REC_REL").getValor();

		// The total stays blank only when both addends are blank; a single blank addend counts as
		// zero, so blank plus 7 becomes 0 + 7.
		if (vlRecRel.equals("") && vlRecNaoRel.equals("")) {
			return "";
		}
		if (vlRecNaoRel.equals(""))
			vlRecNaoRel = "0";
		if (vlRecRel.equals(""))
			vlRecRel = "0";

		BigDecimal valorCalculado = UtilString.converteToBigDecimal(vlRecNaoRel).add(UtilString.converteToBigDecimal(vlRecRel));
		// Rounds half up to the field's decimal places, so with 2 decimals 10.4 + 5.1 gives 15.50.
		valorCalculado = valorCalculado.setScale(registro.getCampo("VL_REC_TOTAL").getMetadadosCampo().getCasasDecimais(), RoundingMode.HALF_UP);

		return UtilString.converteBigDecimalToString(valorCalculado);
	}

}
